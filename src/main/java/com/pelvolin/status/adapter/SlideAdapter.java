/*
 * Feeds a ViewPager with slides that each show a title from titles and a Glide image from images
 * at the same index. Each page view is inflated, added to the pager and returned as its own key,
 * so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.pelvolin.status.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.pelvolin.status.R;

public class SlideAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    String[] images;
    String[] titles;

    public SlideAdapter(Context context, String[] titles, String[] images) {
        this.context = context;
        this.titles = titles;
        this.images = images;
    }

    @Override
    public int getCount() {
        Log.e("pages", "" + this.titles.length);
        // The page count follows titles, so images needs at least as many entries; a missing one
        // throws inside the try below and leaves that page without an image.
        return this.titles.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.e("status", String.valueOf(view == object));
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");

        // Inflated without attaching, since the view is added to the container explicitly below.
        View imageLayout = this.inflater.inflate(R.layout.slide_layout, container, false);
        ((TextView) imageLayout.findViewById(R.id.txt_title)).setText(this.titles[position]);
        try {
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()

                    .centerCrop()
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            com.bumptech.glide.Glide.with(context).load(this.images[position]).apply(new com.bumptech.glide.request.RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into((ImageView) imageLayout.findViewById(R.id.image));
        } catch (Exception e) {
        }

        container.addView(imageLayout);
        return imageLayout;
    }

    /**
     * The cast requires slide_layout's root view to be a RelativeLayout.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
