/*
 * Lists categories as rows that show a title and an image loaded with Picasso, and opens
 * StatusOpenActivity for a tapped row. Each click passes the category id under "category" and its
 * title under "title". StatusOpenActivity uses the id to query statuses and the title as its own
 * title. After launching, the adapter asks the application object to show an interstitial ad.
 */
package com.solradex.adapter;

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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.pelvolin.status.util.SBApp;
import com.solradex.R;
import com.solradex.StatusOpenActivity;
import com.solradex.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list with the list it is given and keeps a reference to
     * that list, so getItemCount reflects changes the caller makes to it.
     */
    ArrayList<Category> items = new ArrayList<>();
    int category;
    SBApp app;

    public CategoryAdapter(Context context, ArrayList<Category> items, int category, SBApp app) {
        this.context = context;
        this.items = items;
        this.category = category;
        this.app = app;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

        viewHolder.title.setText(items.get(position).getTitle());

        // Picasso loads the image asynchronously into the row's view, and both callbacks are
        // empty, so a failed load triggers no extra handling.
        Picasso.with(context)
                .load(items.get(position).getImage())
                .into(viewHolder.image, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });

        // The click handler looks up the category by the position captured at bind time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent intent = new Intent(context, StatusOpenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("category", items.get(position).getId());
                    bundle.putString("title",items.get(position).getTitle());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // The ad is requested after startActivity, so the status screen is launched
                    // first.
                    app.showInterstitialAd();

            }
        });

    }

    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row does not repeat
     * findViewById.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        FrameLayout frame;
        ImageView image;

        TextView title;

        CategoryViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.frame_1);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
