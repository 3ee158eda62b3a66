/*
 * Shows related videos as cards with a thumbnail and a plain title; taps go to a CardItemListener
 * along with the card view, the video and the layout type. The layout type, fixed at construction,
 * picks square cards for 1 and small ones otherwise. Each thumbnail first tries the video's
 * maxresdefault image and, if that fails, posts a hqdefault load through the Handler.
 */
package com.pelvolin.status.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.GlideException;
import com.pelvolin.status.R;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.model.YouTubeVideo;

import java.util.ArrayList;

public class RelatedFileAdapter extends RecyclerView.Adapter {

    ArrayList<YouTubeVideo> videos;
    /**
     * Shared base options: centre crop, ARGB_8888 decoding and disk caching of all variants. Each
     * load copies them into a new RequestOptions before setting HIGH priority.
     */
    final com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
            .centerCrop()
            .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
    private final Context context;
    /**
     * Bound to the looper of the thread that constructs the adapter; the thumbnail fallback is
     * posted to it.
     */
    Handler handler = new Handler();
    int layoutType;
    private final CardItemListener listener;

    public RelatedFileAdapter(Context context, ArrayList<YouTubeVideo> videos, CardItemListener listener, int layoutType) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.layoutType = layoutType;
    }

    private void bindItem(final RelatedViewHolder holder, final int position) {
        // Falls back to the lower resolution thumbnail when the max resolution one fails to load.
        com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + this.videos.get(position).getId() + "/maxresdefault.jpg").apply(new com.bumptech.glide.request.RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Glide does not allow starting a new load inside a request listener, so the
                // fallback runs after this callback returns. It reads the id through the position
                // captured at bind time.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadHqThumbnail(holder, videos.get(position).getId());
                    }
                });
                // True marks the failure as handled, so Glide does not hand it on to the target.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // False lets Glide set the image and run the cross-fade.
                return false;
            }
        }).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
        // The title is set as plain text, without HTML parsing.
        holder.title.setText(this.videos.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along, but createRelatedViewHolder chooses by layoutType alone.
        return createRelatedViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RelatedViewHolder) holder, position);
    }

    public void bindViewHolder(final RelatedViewHolder holder, final int position) {
        bindItem(holder, position);
        // Replaced on every bind, so a recycled card reports the video it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RelatedFileAdapter.this reaches the adapter's fields, since plain this here is
                // the click listener.
                RelatedFileAdapter.this.listener.onCardItemClick(holder.card, RelatedFileAdapter.this.videos.get(position), RelatedFileAdapter.this.layoutType);
            }
        });
    }


    /**
     * Loads the lower resolution image with the same base options and no listener.
     */
    public void loadHqThumbnail(final RelatedViewHolder holder, String videoId) {
        com.bumptech.glide.Glide.with(this.context).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg").apply(new com.bumptech.glide.request.RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
    }

    public RelatedViewHolder createRelatedViewHolder(ViewGroup parent, int viewType) {
        // Only layoutType 1 gives square cards; any other value, including 0, gives small ones.
        if(layoutType == 1){
            return new RelatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_square_children_view, parent, false));
        } else {
            return new RelatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_small_children_view, parent, false));
        }

    }

    /**
     * Caches each card's views once per inflated card; card is the view passed to the listener.
     */
    class RelatedViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final View container;
        private final ImageView thumbnail;
        private final TextView subtitle;
        private final TextView title;

        RelatedViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.container = itemView.findViewById(R.id.container);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.channelTitle);
            this.card = itemView.findViewById(R.id.card_view);

        }
    }

}
