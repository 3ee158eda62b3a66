/*
 * Binds each VideoEntry of the given list into an item_video_entry card. Glide loads the thumbnail
 * from the entry's url, the title is set, and the new mark is shown or hidden. A click listener
 * set on every bind hands the card and the entry to the CardClickListener. The list is kept by
 * reference, so the caller's changes show after a notify call.
 */
package com.pelvolin.status.adapter;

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
import com.pelvolin.status.listeners.CardClickListener;
import com.pelvolin.status.model.VideoEntry;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;

/**
 * Rows of the videos stored in the database: thumbnail, title and a "new" mark for entries whose
 * isNew is "1". A tap reports the row's card and entry to the listener.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoEntryViewHolder> {

    private final Context context;
    private final CardClickListener listener;
    ArrayList<VideoEntry> videos;
    SBApp app;

    public VideoListAdapter(Context context, ArrayList<VideoEntry> videos, CardClickListener listener, SBApp app) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.app = app;
    }

    @Override
    public VideoEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoEntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoEntryViewHolder holder, int position) {
        // The entry is final so the click listener created below captures this row's entry.
        final VideoEntry entry = videos.get(position);

        // centerCrop fills the thumbnail's bounds. ARGB_8888 decodes full colour, and
        // DiskCacheStrategy.ALL keeps both the fetched and the transformed image on disk.
        RequestOptions options = new RequestOptions().centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loading into holder.thumbnail cancels any earlier request on that recycled view, so a
        // late image from a previous entry does not land here.
        Glide.with(context)
                .load(entry.getUrl())
                .apply(new RequestOptions().apply(options).priority(Priority.HIGH))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);

        holder.title.setText(entry.getTitle());
        // isNew is text, so "1" is compared as a string.
        if ("1".equals(entry.getIsNew())) {
            // Both branches set the visibility because holders are reused; without the GONE
            // branch, a recycled row would keep an old entry's mark.
            holder.newMark.setVisibility(View.VISIBLE);
        } else {
            holder.newMark.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a reused row reports its current entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardClick(holder.card, entry);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class VideoEntryViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final ImageView thumbnail;
        private final TextView title;
        private final TextView newMark;

        VideoEntryViewHolder(View itemView) {
            super(itemView);
            // The root of item_video_entry must be a CardView, or this cast throws
            // ClassCastException.
            this.card = (CardView) itemView;
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.title = itemView.findViewById(R.id.title);
            this.newMark = itemView.findViewById(R.id.tv_new);
        }
    }
}
