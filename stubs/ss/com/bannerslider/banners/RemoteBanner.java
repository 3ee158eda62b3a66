// Stand-in for BannerSlider: its banners' images in a pager.
package ss.com.bannerslider.banners;

public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
