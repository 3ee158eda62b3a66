/*
 * Displays a query's list of videos in a RecyclerView and lets each one be played, downloaded or
 * shared. onCreate reads the arguments set by newInstance, and onCreateView binds the views and
 * calls loadListing. loadListing picks the layout manager, then fills the shared videos list from
 * the cached JSON file, from the server through the presenter, or from a bundled asset. Server
 * results arrive in onItemsLoaded, which appends them, rewrites the cache and refreshes the
 * adapter. refreshMode is the flag shared between a pull to refresh and the loaders: it forces a
 * server call and makes the next load clear videos first.
 */
package com.pelvolin.status.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvolin.status.R;
import com.pelvolin.status.RegularVideoPlay;
import com.pelvolin.status.adapter.AdInterleavingAdapter;
import com.pelvolin.status.adapter.AdapterWrapper;
import com.pelvolin.status.adapter.CompositeAdapter;
import com.pelvolin.status.adapter.FooterAdapter;
import com.pelvolin.status.adapter.ListingAdapter;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.listeners.ItemsListener;
import com.pelvolin.status.listeners.ListItemListener;
import com.pelvolin.status.listeners.TitleListener;
import com.pelvolin.status.model.YouTubeResponse;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.util.AppUtils;
import com.pelvolin.status.util.SBApp;
import com.pelvolin.status.util.SpaceItemDecoration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the video list for one query, as a two-column grid when isPortrait is 1 and a
 * single-column list otherwise. In online mode, fetched items are cached as <query>.json in the
 * app folder on external storage, and later loads read that cache; a pull to refresh asks the
 * server again. In offline mode the list is read from the bundled asset of the same name.
 */
public class MyListingFragment extends BaseVideoFragment implements CardItemListener, ListItemListener, TitleListener {
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    com.google.android.gms.ads.AdView adView;
    @BindView(R.id.frm_main)
    LinearLayout frmMain;
    @BindView(R.id.rv_listing)
    RecyclerView rvListing;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rel_no_network_error)
    RelativeLayout relNoNetworkError;
    /**
     * Passed unchanged to both player activities as IS_FULL_SCREEN.
     */
    String isFullScreen;
    /**
     * 1 selects the two-column grid with spacing; any other value selects a single-column list,
     * including the default 0 that getInt returns when the argument is absent.
     */
    int isPortrait;
    GridLayoutManager gridLayoutManager;
    Gson gson = new Gson();
    int spanCount = 2;
    int visibilityGone = View.GONE;
    boolean isLoadable = true;
    /**
     * Raw text of the cache file from the last read; an empty string sends loadListing down the
     * fetch-from-server path.
     */
    String jsonData;
    /**
     * Supplies getNativeAdsManager to the ad-wrapping adapters; it is assigned in onCreateView
     * before loadListing first runs.
     */
    SBApp app;
    private View rootView;
    /**
     * Rebuilt on each successful load; onItemsLoaded calls notifyDataSetChanged on it after
     * appending to videos.
     */
    private ListingAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * query names both the cache file and the asset (query + ".json") and is forwarded to the
     * player, while flag is only forwarded.
     */
    private String query, flag;
    private int orientationState = 0;
    /**
     * The items behind the list. Loads from the cache or the asset replace this reference with a
     * freshly parsed list, while server results are appended to it.
     */
    private ArrayList<YouTubeVideo> videos = new ArrayList<YouTubeVideo>();
    private String searchText = "";
    /**
     * refreshMode is 1 only from a pull to refresh until the next loader consumes it. isFromOnline
     * 1 means server plus cache, and any other value means the bundled asset.
     */
    private int refreshMode = 0, isFromOnline;
    /**
     * Created in onCreate with this fragment as its ItemsListener; fetchVideo is called with the
     * query and isFromOnline.
     */
    private VideoFetchCallback presenter;
    private DownloadDialogFragment downloadDialog;

    /**
     * The argument keys here must match the ones onCreate reads; isPortrait and isFromOnline are
     * stored as ints and the rest as strings.
     */
    public static MyListingFragment newInstance(String query, String flag, String isFullScreen, int isFromOnline, int isPortrait) {
        MyListingFragment fragment = new MyListingFragment();
        Bundle args = new Bundle();
        args.putString("QUERY", query);
        args.putString("FLAG", flag);
        args.putString("IS_FULL_SCREEN", isFullScreen);
        args.putInt("IS_PORTRAIT", isPortrait);
        args.putInt("IS_FROM_ONLINE", isFromOnline);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Share On Social Media App according to Video
     *
     * @param appIndex target app: 1 WhatsApp, 2 Instagram, 4 Facebook, otherwise a chooser
     * @param outFile  downloaded video file to share
     */
    private void shareVideo(int appIndex, File outFile) {
        String shareBody;



        // The file is shared through a FileProvider content URI rather than a file path;
        // getUriForFile throws IllegalArgumentException if the file lies outside the provider's
        // configured paths.
        Uri videoContentUri = FileProvider.getUriForFile(
                getActivity(),
                "com.true.love.status.provider",
                outFile);
        // Every target gets the same text: the app name plus a store link built from the
        // lower-cased package name.
        shareBody = "\n\n" + getString(R.string.app_name)+" App" +
                "\n\nDownload app get awesome video status !\n\n" + " https://play.google.com/store/apps/details?id=" + getActivity().getPackageName().toLowerCase(Locale.ENGLISH);

        // Each known index pins the intent to one package. If that app is missing, startActivity
        // throws ActivityNotFoundException and a short toast is shown instead.
        if (appIndex == 1) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoContentUri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appIndex == 2) {
            try {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoContentUri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Instagram not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else if (appIndex == 4) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoContentUri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Facebook not installed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Any other appIndex, such as 3, lets the user pick the target in the system chooser.
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Whatsapp Video Status");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoContentUri);
                startActivity(Intent.createChooser(shareIntent, "Share Video Status"));
            } catch (ActivityNotFoundException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Something wrong !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /*
     * Swipe Refresh
     * */
    private void setupSwipeRefresh() {
        // A refresh proceeds only with a network. Otherwise the spinner is stopped at once,
        // because no load will run to stop it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable()) {
                    // Set before loadListing so that it bypasses the cache file and so that the
                    // next loader clears videos before filling them.
                    refreshMode = 1;
                    loadListing();
                } else {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(getActivity(), "No Internet Connection ", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Load video listing
     */
    private void loadListing() {
        // The spinner stays on for the whole load; the data paths turn it off again once items or
        // an error view are shown.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // every ninth item takes the full row
            @Override
            public int getSpanSize(int position) {
                // For example, positions 0 to 7 fill four rows of two. Position 8 gives (8 + 1) %
                // 9 == 0 and spans both columns, and the pattern repeats from position 9. The span
                // of 2 matches the grid's column count.
                if ((position + 1) % 9 == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });


        linearLayoutManager = new LinearLayoutManager(getActivity());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Keeps up to 20 scrolled-off item views bound to their data, so scrolling back to them
        // needs no rebind.
        rvListing.setItemViewCacheSize(20);

        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(getActivity(), R.dimen.space_list_item);

        rvListing.setDrawingCacheEnabled(true);
        // Only the grid gets the spacing decoration, and only once, as a refresh runs this again.
        if (isPortrait == 1) {
            if (rvListing.getItemDecorationCount() == 0) {
                rvListing.addItemDecoration(spaceItemDecoration);
            }
            rvListing.setLayoutManager(gridLayoutManager);
        } else {
            rvListing.setLayoutManager(linearLayoutManager);
        }
        // Online mode prefers the cache file unless a refresh is pending, and otherwise starts a
        // server fetch.
        if (isFromOnline == 1) {

            // This is the same file onItemsLoaded writes; query is used as the file name as it
            // stands. A refresh (refreshMode 1) skips it and asks the server.
            if (refreshMode == 0 && new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder) + "/" + query + ".json").exists()) {
                try {
                    // The file is read line by line and joined without separators, which suits
                    // JSON because line breaks carry no meaning there.
                    FileInputStream is = new FileInputStream(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder) + "/" + query + ".json");
                    InputStreamReader isr = new InputStreamReader(is);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    jsonData = sb.toString();

                    // An empty cache file counts as no cache. The current videos are shown through
                    // an ad-interleaving adapter, and a server fetch is started.
                    if (jsonData.isEmpty()) {
                        adapter = new ListingAdapter(getActivity(), videos, this, app, this, isPortrait);

                        AdapterWrapper adapterWrapper = AdInterleavingAdapter
                                .Builder
                                .create(getActivity().getString(R.string.header_ad_banner), adapter, app.getNativeAdsManager())
                                .enableSpanRow(false).build();
                        rvListing.setAdapter(adapterWrapper);
                        presenter.fetchVideo(query, isFromOnline);
                    } else {
                        // Parsing the JSON
                        try {

                            // This is the same UI reset that onItemsLoaded performs: hide the
                            // error view, stop the spinner, consume a pending refresh and make the
                            // list visible.
                            if (relNoNetworkError.getVisibility() == View.VISIBLE) {
                                relNoNetworkError.setVisibility(View.GONE);
                            }

                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);

                            }
                            if (refreshMode == 1) {
                                videos.clear();
                                refreshMode = 0;
                            }
                            if (rvListing.getVisibility() == View.GONE) {
                                rvListing.setVisibility(View.VISIBLE);
                            }

                            Gson gson = new Gson();

                            // The cache holds a bare JSON array, as onItemsLoaded writes it.
                            // Malformed text fails here with JSONException before Gson maps the
                            // array to YouTubeVideo objects.
                            JSONArray jsonArray = new JSONArray(jsonData);
                            Type listType = new TypeToken<List<YouTubeVideo>>() {
                            }.getType();
                            // This replaces the videos reference with the parsed list, so anything
                            // loaded earlier is dropped.
                            videos = gson.fromJson(jsonArray.toString(), listType);

                            // The order is randomized on every load from the cache.
                            Collections.shuffle(videos);
                            Collections.shuffle(videos);

                            // With no items, a toast is shown and whatever adapter the list
                            // already had stays in place.
                            if (videos.size() > 0) {
                                adapter = new ListingAdapter(getActivity(), videos, this, app, this, isPortrait);
                                AdapterWrapper adapterWrapper = AdInterleavingAdapter
                                        .Builder
                                        .create(getActivity().getString(R.string.header_ad_banner), adapter, app.getNativeAdsManager())
                                        .enableSpanRow(false).build();

                                FooterAdapter footerWrapper = FooterAdapter
                                        .FooterAdapterBuilder
                                        .with(getString(R.string.footer_ad_banner), adapter)
                                        .enableSpanRow(false).build();

                                // The list gets the composite adapter, built from both the header
                                // and footer ad ids around the ListingAdapter.
                                CompositeAdapter compositeAdapter = CompositeAdapter
                                        .Builder
                                        .with(getResources().getString(R.string.header_ad_banner), getResources().getString(R.string.footer_ad_banner), adapter, app.getNativeAdsManager())
                                        .enableSpanRow(false).build();
                                rvListing.setAdapter(compositeAdapter);
                            } else {
                                Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {

                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // This path covers no cache file or a pending refresh. The list gets an adapter
                // over the current videos at once, and the fetch results are expected back through
                // onItemsLoaded.
                adapter = new ListingAdapter(getActivity(), videos, this, app, this, isPortrait);
                AdapterWrapper adapterWrapper = AdInterleavingAdapter
                        .Builder
                        .create(getActivity().getString(R.string.header_ad_banner), adapter, app.getNativeAdsManager())
                        .enableSpanRow(false).build();

                FooterAdapter footerWrapper = FooterAdapter
                        .FooterAdapterBuilder
                        .with(getString(R.string.footer_ad_banner), adapter)
                        .enableSpanRow(false).build();

                CompositeAdapter compositeAdapter = CompositeAdapter
                        .Builder
                        .with(getResources().getString(R.string.header_ad_banner), getResources().getString(R.string.footer_ad_banner), adapter, app.getNativeAdsManager())
                        .enableSpanRow(false).build();

                rvListing.setAdapter(compositeAdapter);
                presenter.fetchVideo(query, isFromOnline);
            }

        } else {
            // Offline mode reads the bundled asset instead.
            loadOfflineListing();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_listing, container, false);
        ButterKnife.bind(this, rootView);
        app = (SBApp) getActivity().getApplication();
        // This must follow bind and the app assignment, because loadListing uses the bound views
        // and app.getNativeAdsManager().
        loadListing();
        setupSwipeRefresh();

        return rootView;
    }

    android.support.design.widget.BottomSheetDialogFragment shareDialog;

    @Override
    public void onItemSelected(int id, YouTubeVideo video) {
        // id 10 shares only the link through a bottom sheet. Every other id is an appIndex for
        // shareVideo and needs the video file on disk.
        if (id == 10) {
            shareDialog = ShareVideoLinkDialogFragment.newInstance(video.getId(), video.getTitle(), video.getUrl());
            shareDialog.setCancelable(true);
            shareDialog.show(getActivity().getSupportFragmentManager(), "link");
            return;
        }
        // mkdirs also creates any missing parent folders.
        File sdCard = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder));
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }
        // The name is the title directly followed by the id, e.g. title "Rain" and id "ab12" give
        // Rainab12.mp4. The same base name is handed to DownloadDialogFragment, together with the
        // id.
        File videoFile = new File(sdCard, video.getTitle() + video.getId() + ".mp4");
        if (videoFile.exists()) {
            shareVideo(id, videoFile);
        } else {
            Bundle action = new Bundle();
            action.putString("CLICK_VIDEO_SHARE", video.getId());
            downloadDialog = DownloadDialogFragment.newInstance("http://youtube.com/watch?v=" + video.getId(), video.getTitle() + video.getId(), id);
            downloadDialog.setCancelable(true);
            downloadDialog.show(getActivity().getSupportFragmentManager(), "showSpeed");
        }
    }

    @Override
    public void onCardItemClick(CardView v, YouTubeVideo video, int isFullscreen) {
        // isFullscreen 1 opens PlayVideo and any other value opens RegularVideoPlay. Both get the
        // same extras, with isFromFragment fixed at 4.
        if (isFullscreen == 1) {
            startActivity(new Intent(getActivity(), PlayVideo.class)
                    .putExtra("ID", video.getId())
                    .putExtra("TITLE", video.getTitle())
                    .putExtra("flag", flag)
                    .putExtra("IMG", video.getUrl())
                    .putExtra("query", query)
                    .putExtra("IS_FROM_ONLINE", isFromOnline)
                    .putExtra("IS_FULL_SCREEN", isFullScreen)
                    .putExtra("IS_PORTRAIT", isFullscreen)
                    .putExtra("isFromFragment", 4)
            );
        } else {
            startActivity(new Intent(getActivity(), RegularVideoPlay.class)
                    .putExtra("ID", video.getId())
                    .putExtra("TITLE", video.getTitle())
                    .putExtra("flag", flag)
                    .putExtra("IMG", video.getUrl())
                    .putExtra("query", query)
                    .putExtra("IS_FROM_ONLINE", isFromOnline)
                    .putExtra("IS_FULL_SCREEN", isFullScreen)
                    .putExtra("IS_PORTRAIT", isFullscreen)
                    .putExtra("isFromFragment", 4)
            );
        }
    }

    @Override
    public void onItemsLoaded(YouTubeResponse response) {
        super.onItemsLoaded(response);
        if (relNoNetworkError.getVisibility() == View.VISIBLE) {
            relNoNetworkError.setVisibility(View.GONE);

        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);

        }
        // A pending refresh clears videos before the new items are added, so the list is replaced
        // rather than extended.
        if (refreshMode == 1) {
            videos.clear();
            refreshMode = 0;
        }
        if (rvListing.getVisibility() == View.GONE) {
            rvListing.setVisibility(View.VISIBLE);
        }

        // Unlike the cache and asset loaders, this appends server results to the existing list.
        videos.addAll(response.getItems());
        // Only this response's items are serialized, as a JSON array; that is the format
        // loadListing reads back from the cache.
        String jsonString = gson.toJson(response.getItems());
        try {
            JSONObject json = new JSONObject();
            json.put("items", jsonString);
            /***********************************
             * Saving JSON Array in Directory
             * ************************************/
            File sdCard = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder));
            if (!sdCard.exists()) {
                sdCard.mkdirs();
            }
            // FileWriter truncates the file, so the cache holds just the latest response. For
            // example, a refresh that returns 10 items leaves a 10-item file.
            FileWriter file = new FileWriter(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_folder) + "/" + query + ".json");
            try {
                file.write(jsonString);
                file.flush();
            } finally {
                // close sits in finally so the file is released even if write throws.
                file.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when writing the cache failed, because IO errors there are only logged.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTitleSelected(String message) {
        // The presenter's status messages (no network, failed call) show in the no-network view.
        swipeRefresh.setRefreshing(false);
        ((TextView) relNoNetworkError.findViewById(R.id.txt_no_network)).setText(message);
        // The list itself is left as it was; only the spinner stops and the message view appears.
        relNoNetworkError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQueryChanged(String query) {
        // Shows the given text briefly, anchored to the main layout; the list is not reloaded.
        Snackbar.make(frmMain, query, Snackbar.LENGTH_LONG).show();
    }

    public void loadOfflineListing() {
        try {

            if (relNoNetworkError.getVisibility() == View.VISIBLE) {
                relNoNetworkError.setVisibility(View.GONE);

            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);

            }
            if (refreshMode == 1) {
                videos.clear();
                refreshMode = 0;
            }
            if (rvListing.getVisibility() == View.GONE) {
                rvListing.setVisibility(View.VISIBLE);
            }

            String s = PlayVideo.readAsset(query + ".json", getActivity());
            Gson gson = new Gson();
            // The asset wraps its list in an object under "items", unlike the cache file, which is
            // a bare array. On a read or parse failure, videos keeps its previous contents.
            JSONObject jsonObject = new JSONObject(s); /*Here we are parsing from where asset store json */
            JSONArray jsonArray = jsonObject.getJSONArray("items"); /*Here items is key */
            Type listType = new TypeToken<List<YouTubeVideo>>() {
            }.getType();
            videos = gson.fromJson(jsonArray.toString(), listType);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {

        }
        // duplicates the first entry when the list size is not a multiple of 5
        for (int i = 0; i < videos.size() % 5; i++) {

            // The loop bound is re-read after each insert. For example, with 7 items, 7 % 5 is 2,
            // and i = 0 inserts a copy at index 0, giving 8 items. Then i = 1 and 2 fail i % 5 ==
            // 0, and i = 3 ends the loop. An empty list skips the loop, so get(0) is never called
            // on it.
            if (i % 5 == 0) {
                videos.add(i, videos.get(i));
            }
        }
        Collections.shuffle(videos);
        Collections.shuffle(videos);
        if (videos.size() > 0) {
            adapter = new ListingAdapter(getActivity(), videos, this, app, this, isPortrait);
            AdapterWrapper adapterWrapper = AdInterleavingAdapter
                    .Builder
                    .create(getActivity().getString(R.string.header_ad_banner), adapter, app.getNativeAdsManager())
                    .enableSpanRow(false).build();

            FooterAdapter footerWrapper = FooterAdapter
                    .FooterAdapterBuilder
                    .with(getString(R.string.footer_ad_banner), adapter)
                    .enableSpanRow(false).build();

            CompositeAdapter compositeAdapter = CompositeAdapter
                    .Builder
                    .with(getResources().getString(R.string.header_ad_banner), getResources().getString(R.string.footer_ad_banner), adapter, app.getNativeAdsManager())
                    .enableSpanRow(false).build();


            rvListing.setAdapter(compositeAdapter);
        } else {
            Toast.makeText(getActivity(), "No Data Found !", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter and the argument fields are set here because onCreate runs before
        // onCreateView, whose loadListing needs them.
        presenter = new VideoFetchCallback((ItemsListener) this);
        setHasOptionsMenu(true);
        // This requires arguments on the fragment, as newInstance sets them.
        query = getArguments().getString("QUERY");
        flag = getArguments().getString("FLAG");
        isFullScreen = getArguments().getString("IS_FULL_SCREEN");
        isFromOnline = getArguments().getInt("IS_FROM_ONLINE");
        isPortrait = getArguments().getInt("IS_PORTRAIT");

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.search_view)
    public void onSearchClick(View v) {


    }

    @Override
    public void onExitFullScreen() {
        super.onExitFullScreen();
        if (getActivity() != null) {
            // Leaving full screen locks the activity to portrait; the null check skips this once
            // the fragment is detached.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onEnterFullScreen() {
        super.onEnterFullScreen();
        orientationState = 1;
        if (getActivity() != null) {
            // The full sensor orientation lets the sensor rotate the screen while in full screen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad view is destroyed only if one was assigned.
        if (adView != null) {
            adView.destroy();
        }
    }
}
