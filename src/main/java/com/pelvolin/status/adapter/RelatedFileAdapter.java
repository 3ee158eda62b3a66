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

import com.a.a.c.b.p;
import com.a.a.g_2;
import com.pelvolin.status.R;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.model.YouTubeVideo;

import java.util.ArrayList;

/**
 * Binds related videos: each row shows a thumbnail and a title, and a click reports the item
 * together with this adapter's layoutType.
 */
public class RelatedFileAdapter extends RecyclerView.a_2 {

    ArrayList<YouTubeVideo> videos;
    /**
     * Base options shared by every load. Each load combines them into a new options object with
     * HIGH priority.
     */
    final com.a.a.g.e requestOptions = new com.a.a.g.e()
            .e()
            .a(com.a.a.c.b_2.PREFER_ARGB_8888)
            .b(com.a.a.c.b.i.a);
    private final Context context;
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
        com.a.a.c_2.b(this.context).a("https://img.youtube.com/vi/" + this.videos.get(position).getId() + "/maxresdefault.jpg").a(new com.a.a.g.e().a(this.requestOptions).a(g_2.HIGH)).a(new com.a.a.g.d<Drawable>() {

            @Override
            public boolean a(p e, Object model, com.a.a.g.a.h<Drawable> target, boolean isFirstResource) {
                // The fallback load is posted through the handler, so it starts after the failure
                // callback has returned. The handler uses the looper of the thread that built this
                // adapter.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the position captured at bind time. The id is read from videos at
                        // that index when the posted task runs.
                        loadHqThumbnail(holder, videos.get(position).getId());
                    }
                });
                return true;
            }

            @Override
            public boolean a(Drawable resource, Object model, com.a.a.g.a.h<Drawable> target, com.a.a.c.a_2 dataSource, boolean isFirstResource) {
                return false;
            }
        }).a(com.a.a.c.d.c.c_2.c()).a(holder.thumbnail);
        holder.title.setText(this.videos.get(position).getTitle());
    }

    @Override
    public int a() {
        return this.videos.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.x a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    @Override
    public void a(android.support.v7.widget.RecyclerView.x holder, int position) {
        bindViewHolder((RelatedViewHolder) holder, position);
    }

    public void bindViewHolder(final RelatedViewHolder holder, final int position) {
        bindItem(holder, position);
        holder.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelatedFileAdapter.this.listener.onCardItemClick(holder.card, RelatedFileAdapter.this.videos.get(position), RelatedFileAdapter.this.layoutType);
            }
        });
    }


    /**
     * Loads the hqdefault image with no listener attached, so a failure here triggers no further
     * fallback.
     */
    public void loadHqThumbnail(final RelatedViewHolder holder, String videoId) {
        com.a.a.c_2.b(this.context).a("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg").a(new com.a.a.g.e().a(this.requestOptions).a(g_2.HIGH)).a(com.a.a.c.d.c.c_2.c()).a(holder.thumbnail);
    }

    public RelatedViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // layoutType 1 selects the square layout and any other value selects the small one.
        // viewType is not consulted.
        if(layoutType == 1){
            return new RelatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_square_children_view, parent, false));
        } else {
            return new RelatedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_small_children_view, parent, false));
        }

    }

    /**
     * Both layouts must contain the thumbnail and title ids, because binding dereferences those
     * views.
     */
    class RelatedViewHolder extends RecyclerView.x {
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
