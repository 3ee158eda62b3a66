package com.pelvolin.status.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the video id from a watch link (youtube.com/watch?v=ID or youtu.be/ID), asks YouTube's
 * video info for the video's formats on a background thread and hands them, keyed by itag, to
 * onExtractionComplete on the main thread. ytFiles and videoMeta are null when the video can't be
 * had: a link without an id, an HTTP error or a failed read.
 */
public abstract class YouTubeExtractor {

    private static final String INFO_URL = "http://www.youtube.com/get_video_info?video_id=";
    private static final Pattern ID_PATTERN = Pattern.compile("(?:youtube\\.com/watch\\?(?:.*&)?v=|youtu\\.be/)([a-zA-Z0-9_-]+)");

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /**
     * Returns at once; the callback follows on the main thread. The info lists every format the
     * video has, so parseDashManifest changes nothing; webm formats are left out unless
     * includeWebM.
     */
    public void extract(final String youtubeLink, boolean parseDashManifest, final boolean includeWebM) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SparseArray<YtFile> ytFiles = null;
                VideoMeta videoMeta = null;
                Matcher matcher = ID_PATTERN.matcher(youtubeLink);
                if (matcher.find()) {
                    try {
                        JSONObject info = new JSONObject(readUrl(INFO_URL + matcher.group(1)));
                        JSONObject details = info.getJSONObject("videoDetails");
                        JSONArray formats = info.getJSONArray("formats");
                        SparseArray<YtFile> files = new SparseArray<>();
                        for (int i = 0; i < formats.length(); i++) {
                            JSONObject format = formats.getJSONObject(i);
                            String ext = format.getString("ext");
                            if (!includeWebM && ext.equals("webm")) {
                                continue;
                            }
                            int itag = format.getInt("itag");
                            files.put(itag, new YtFile(new YtFormat(itag, ext, format.optInt("height", -1)), format.getString("url")));
                        }
                        videoMeta = new VideoMeta(details.getString("videoId"), details.optString("title"));
                        ytFiles = files;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final SparseArray<YtFile> result = ytFiles;
                final VideoMeta meta = videoMeta;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onExtractionComplete(result, meta);
                    }
                });
            }
        }).start();
    }

    private static String readUrl(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
