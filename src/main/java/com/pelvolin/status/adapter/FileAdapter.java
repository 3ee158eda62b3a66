/*
 * Lists local media file paths as striped rows, each with a Glide thumbnail, the full path as its
 * title and a type icon shown for anything whose extension is not exactly ".jpg". Tapping a row
 * opens OfflineVideoPlayActivity with the row position, the whole path list and the tapped path
 * under imagePath or videoPath, chosen by that same extension. It then asks the app object for an
 * interstitial ad. RecyclerView's create and bind callbacks delegate to createFileViewHolder and
 * bindViewHolder, and bindViewHolder runs bindItem before it attaches the click listener.
 */
package com.pelvolin.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.pelvolin.status.OfflineVideoPlayActivity;
import com.pelvolin.status.R;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;
import java.util.Calendar;

public class FileAdapter extends RecyclerView.Adapter {

    ArrayList<String> files;
    private final Context context;
    SBApp app;

    public FileAdapter(Context context, ArrayList<String> files, SBApp app) {
        this.context = context;
        this.files = files;
        this.app = app;
    }

    
    private void bindItem(FileViewHolder holder, int position) {
        // Stripes follow the adapter position, so positions 0 and 2 are mauve and position 1 is
        // almost black, and a recycled row is recoloured on every bind.
        if (position % 2 == 0) {
            holder.background.setBackgroundColor(this.context.getResources().getColor(R.color.mauve));
        } else {
            holder.background.setBackgroundColor(this.context.getResources().getColor(R.color.almostBlack));
        }
        // The extension keeps its leading dot, e.g. "/x/clip.mp4" gives ".mp4". Each path needs a
        // dot, since lastIndexOf returns -1 otherwise and substring(-1) throws.
        String extension = this.files.get(position).substring(this.files.get(position).lastIndexOf("."));
        Log.e("JiaoZiVideoPlayer", "onClick: extension" + extension);

        // The check is exact and case-sensitive, so ".JPG" or ".jpeg" files count as videos and
        // show the type icon.
        if (extension.equals(".jpg")) {
            Log.e("JiaoZiVideoPlayer", "onClick: ----jpg-----");
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            Log.e("JiaoZiVideoPlayer", "onClick: ----mp4-----");
            holder.typeIcon.setVisibility(View.VISIBLE);

        }

        try {
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    
                    .centerCrop()
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // Loading into the holder's ImageView replaces any request still pending for it from
            // an earlier binding; the base options are copied into a fresh RequestOptions with
            // HIGH priority.
            com.bumptech.glide.Glide.with(context).load(files.get(position)).apply(new com.bumptech.glide.request.RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
        } catch (Exception e) {

        }


        Calendar instance = Calendar.getInstance();
        holder.name.setText(files.get(position));
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter does not override getItemViewType, so RecyclerView asks for the default type
        // 0, which createFileViewHolder inflates.
        return createFileViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FileViewHolder) holder, position);
    }

    public void bindViewHolder(final FileViewHolder holder, final int position) {
        bindItem(holder, position);
        // The click listener is replaced on every bind and captures that bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String extension = files.get(position).substring(files.get(position).lastIndexOf("."));
                    Log.e("JiaoZiVideoPlayer", "onClick: extension" + extension);

                    if (extension.equals(".jpg")) {
                        Log.e("JiaoZiVideoPlayer", "onClick: ----jpg-----");
                        // Image and video launches differ only in the extra key that carries the
                        // tapped path; both pass the position as id and the full list as items.
                        context.startActivity(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("id", position).putStringArrayListExtra("items", files)
                                .putExtra("imagePath", files.get(position))
                        );
                        app.showInterstitialAd();
                    } else {
                        Log.e("JiaoZiVideoPlayer", "onClick: ----mp4-----");
                        context.startActivity(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("id", position).putStringArrayListExtra("items", files)
                                .putExtra("videoPath", files.get(position))
                        );
                        app.showInterstitialAd();
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    public FileViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case 0:
                return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_list_view, parent, false));

            case 6:
                return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_list_view, parent, false));

            default:
                return null;
        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final View background;
        private final ImageView typeIcon;

        private final TextView name;

        FileViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            // This container view is the one that receives the stripe colour in bindItem.
            this.background = itemView.findViewById(R.id.container);
            this.typeIcon = itemView.findViewById(R.id.type_icon);
            this.name = itemView.findViewById(R.id.title);
        }
    }
}
