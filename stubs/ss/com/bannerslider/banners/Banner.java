// Stand-in for BannerSlider: its banners' images in a pager.
package ss.com.bannerslider.banners;

public abstract class Banner {
}
