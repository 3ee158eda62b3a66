/*
 * Shows SearchItem results as cards with a thumbnail and title, and reports card clicks together
 * with the item and a source id. RecyclerView calls onCreateViewHolder, which inflates
 * list_item_video into a VideoViewHolder. It then calls onBindViewHolder, which loads the
 * high-resolution thumbnail with Glide, sets the title and installs a click listener. The list is
 * stored by reference, so changes the caller makes to it appear only after the adapter is
 * notified.
 */
package com.pelvolin.status.fragments;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelvolin.status.R;
import com.pelvolin.status.listeners.CardIndexListener;
import com.pelvolin.status.model.SearchItem;

import java.util.ArrayList;

/**
 * Display the video results in a simple recycler view.
 */

public class VideoListAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final CardIndexListener clickListener;
    /**
     * Shared with the caller, not copied; getItemCount and the click handler read it when they
     * run.
     */
    ArrayList<SearchItem> items;

    /**
     * Returned unchanged with each click to clickListener.
     */
    int sourceId;

    public VideoListAdapter(Context context,
                            ArrayList<SearchItem> videos, CardIndexListener clickListener,int sourceId) {
        this.context = context;
        this.items = videos;
        this.clickListener = clickListener;
        this.sourceId = sourceId;
    }



    class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailView;
        private final TextView titleView;
        private final TextView durationView;
        private final View container;
        private final CardView cardView;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnailImageView);
            container = itemView.findViewById(R.id.container);
            titleView = (TextView) itemView.findViewById(R.id.titleTextView);
            durationView = (TextView) itemView.findViewById(R.id.durationTextView);
            // cardView, not the whole row, is the view handed to the click listener.
            cardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    private void bindViewHolder(VideoViewHolder holder, int position) {

        // centerCrop fills the ImageView and ARGB_8888 keeps full color depth.
        // DiskCacheStrategy.ALL caches both the source and the resized image, so a row that is
        // bound again loads from disk.
        RequestOptions options = new RequestOptions().centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide cancels any earlier load into the same ImageView, so a recycled holder does not
        // show the previous row's image. A null anywhere in the snippet-to-URL chain throws here.
        Glide.with(context)
                .load(items.get(position)
                        .getSnippet()
                        .getThumbnails()
                        .getHigh()
                        .getUrl())
                .apply(new RequestOptions().apply(options)
                        .priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnailView);

        holder.titleView.setText(items.get(position)
                .getSnippet()
                .getTitle());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates only VideoViewHolder instances.
        bindItemAt((VideoViewHolder)holder, position);
    }
    public void bindItemAt(final VideoViewHolder holder, final int position) {
        bindViewHolder(holder, position);
        // Each bind sets a new listener, which replaces the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up items at click time, using the position captured when the row was
                // bound.
                clickListener.onCardSnippetClick(holder.cardView,items.get(position),sourceId);
            }
        });

    }
    public VideoViewHolder newViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_video, viewGroup, false);
        return new VideoViewHolder(view);
    }
}
