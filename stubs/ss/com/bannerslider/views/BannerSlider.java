// Stand-in for BannerSlider: its banners' images in a pager.
package ss.com.bannerslider.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;

public class BannerSlider extends FrameLayout {

    private final ViewPager pager;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
    }

    public void setBanners(final List<Banner> banners) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                // This stub casts every banner to RemoteBanner and loads its URL with Picasso, so
                // any other Banner subclass throws ClassCastException here, unlike the library,
                // which also shows drawable banners.
                Picasso.with(container.getContext()).load(((RemoteBanner) banners.get(position)).getUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
