package com.pelvolin.status.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.p;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.g_2;
import com.pelvolin.status.R;

/**
 * The page count comes from titles, so images must be at least as long as titles. Otherwise
 * images[position] throws ArrayIndexOutOfBoundsException.
 */
public class SlideAdapter extends p {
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
    public int b() {
        Log.e("pages", "" + this.titles.length);
        return this.titles.length;
    }

    @Override
    public boolean a(View view, Object object) {
        Log.e("status", String.valueOf(view == object));
        // An identity check works because the object returned per page is the inflated view
        // itself.
        return view == object;
    }


    @Override
    public Object a(ViewGroup container, int position) {
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");

        View imageLayout = this.inflater.inflate(R.layout.slide_layout, container, false);
        ((TextView) imageLayout.findViewById(2131296790)).setText(this.titles[position]);
        // Image load errors are swallowed, so the slide is still added with its title.
        try {
            com.a.a.g.e requestOptions = new com.a.a.g.e()

                    .e()
                    .a(com.a.a.c.b_2.PREFER_ARGB_8888)
                    .b(com.a.a.c.b.i.a);
            com.a.a.c_2.b(context).a(this.images[position]).a(new com.a.a.g.e().a(requestOptions).a(g_2.HIGH)).a(com.a.a.c.d.c.c_2.c()).a((ImageView) imageLayout.findViewById(R.id.image));
        } catch (Exception e) {
        }

        // The view is added to the container and also returned as the page's key object.
        container.addView(imageLayout);
        return imageLayout;
    }

    /**
     * The cast requires the root of slide_layout to be a RelativeLayout; otherwise removal throws
     * ClassCastException.
     */
    @Override
    public void a(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
