/*
 * Shows one card per category item, with the category name as its title and a thumbnail that
 * Picasso loads from the item's path. Tapping a card opens MyListingActivity with the category as
 * both query and title, plus the item's online and portrait flags, then asks the app object to
 * show an interstitial ad. The adapter keeps the caller's list itself, so later changes to that
 * list show once the caller notifies the adapter.
 */
package com.pelvolin.status.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.pelvolin.status.MyListingActivity;
import com.pelvolin.status.R;
import com.pelvolin.status.model.StatusVideo;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty default is always replaced by the constructor argument, so the adapter shares the
     * caller's list rather than a copy.
     */
    ArrayList<StatusVideo> categories = new ArrayList<>();
    Context context;
    int viewType;
    SBApp app;

    public CategoryAdapter(Context context, ArrayList<StatusVideo> categories,int viewType,SBApp app) {
        this.context = context;
        this.categories = categories;
        this.viewType = viewType;
        this.app = app;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same card layout; the viewType argument is not consulted.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_category_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }


    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only CategoryViewHolder instances.
        final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

        categoryHolder.title.setText(this.categories.get(position).getVideoCategory());
        Picasso.with(this.context).load(this.categories.get(position).getPath()).into(categoryHolder.thumbnail, new com.squareup.picasso.Callback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
            }
        });


        // A new listener is set on every bind, so a recycled card opens the category it currently
        // shows.
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyListingActivity.class);
                Bundle extras = new Bundle();
                extras.putString("QUERY", categories.get(position).getVideoCategory());
                // FLAG and IS_FULL_SCREEN travel as the string "0", while the online and portrait
                // flags are ints, so the receiving activity must read each one with the matching
                // getter.
                extras.putString("FLAG", "0");
                extras.putString("IS_FULL_SCREEN", "0");
                extras.putInt("IS_FROM_ONLINE", categories.get(position).getIsFromOnline());
                extras.putInt("IS_PORTRAIT", categories.get(position).getIsPortrait());
                extras.putString("title", categories.get(position).getVideoCategory());
                intent.putExtras(extras);
                context.startActivity(intent);
                // The ad is requested after the activity start has been issued.
                app.showInterstitialAd();
            }
        });
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        LinearLayout content;
        ImageView thumbnail;
        TextView title;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.title = itemView.findViewById(R.id.tv_title);
            this.thumbnail = itemView.findViewById(R.id.icon);
            this.content = itemView.findViewById(R.id.content);
        }
    }


}
