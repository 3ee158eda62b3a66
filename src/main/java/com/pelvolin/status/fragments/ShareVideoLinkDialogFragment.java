/*
 * Bottom sheet with a paged tutorial, driven by the fragment lifecycle. newInstance stores the id,
 * title and image URL as arguments, and onCreate reads them back. onCreateView inflates and binds
 * the layout, onViewCreated fills the ViewPager and its dot indicator, and onActivityCreated
 * starts the Firebase Dynamic Links request. The request completes asynchronously and writes
 * shortLink and txtLink; until it succeeds, the share and copy actions show a retry toast.
 * setupDialog also inflates the layout as the dialog content and sets the sheet's peek height
 * after the first layout pass.
 */
package com.pelvolin.status.fragments;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.pelvolin.status.R;
import com.pelvolin.status.adapter.SlideAdapter;

/**
 * Bottom sheet that builds a short link for a video and lets the user share or copy it.
 */
public class ShareVideoLinkDialogFragment extends android.support.design.widget.BottomSheetDialogFragment {
  /**
   * Filled by ButterKnife.bind in onCreateView; updateDots rebuilds its children on each page
   * selection.
   */
  @BindView(R.id.layoutDots)
  LinearLayout dotsLayout;

  @BindView(R.id.txtLink)
  TextView txtLink;

  private SlideAdapter slideAdapter;

  /**
   * Recreated with four entries on every updateDots call, one per tutorial slide.
   */
  private TextView[] dots;

  /**
   * Read from the arguments in onCreate and used both as deep-link query parameters and as the
   * social preview title and image.
   */
  private String videoId,videoTitle,imageUrl;

  private ViewPager viewPager;
  /**
   * Stays null until the link request succeeds; both click handlers check it before use.
   */
  private String shortLink;

  /**
   * The keys ID, TITLE and IMG must match the ones onCreate reads.
   */
  public static ShareVideoLinkDialogFragment newInstance(String id, String title, String imgUrl) {
    ShareVideoLinkDialogFragment fragment = new ShareVideoLinkDialogFragment();
    Bundle args = new Bundle();
    args.putString("ID", id);
    args.putString("TITLE",title);
    args.putString("IMG",imgUrl);
    fragment.setArguments(args);
    return fragment;
  }

  private void setupSlides() {
    // The text array and the image array each have four entries, one per slide, which matches the
    // four dots updateDots draws.
    slideAdapter = new SlideAdapter(getActivity(),new String[]{"Want to share this video with friend? \n Click on SHARE VIDEO LINK button", "Share using any app", "Tell your friend to click on video link", "Yuhu !! Magic, after click on link your friend can directly watch video"},new String[]{"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Google%20Pixel%20(Quite%20Silver).png?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/2nd.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"
        , "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/3rd.png?alt=media&token=YOUR_DOWNLOAD_TOKEN","https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/final.png?alt=media&token=YOUR_DOWNLOAD_TOKEN"});
    viewPager.setAdapter(slideAdapter);
    // Draws the indicator for the first page right away, because no page-change event fires for
    // the initial page.
    updateDots(0);
  }

  private void setupPageListener() {
    // Only page selection updates the dots; the scroll callbacks are left empty.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int pos) {
        updateDots(pos);
      }

      @Override
      public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {}

      @Override
      public void onPageScrollStateChanged(int pos) {}
    });
  }

  private void createShortLink() {
    // appendQueryParameter percent-encodes each value, so a title that contains spaces or
    // ampersands stays one parameter.
    Uri.Builder builder = new Uri.Builder();
    builder.scheme("https")
        .authority("videoshare.example")
        .appendPath("deeplink")
        .appendQueryParameter("id",videoId)
        .appendQueryParameter("img",imageUrl)
        .appendQueryParameter("title",videoTitle);

    // buildShortDynamicLink returns a Task that runs asynchronously; the listener below fires
    // once, with either success or failure.
    com.google.firebase.dynamiclinks.FirebaseDynamicLinks
        .getInstance().createDynamicLink()
        .setLink(builder.build())
        .setDomainUriPrefix("YOUR_LINK_PREFIX.page.link")
        .setAndroidParameters(new com.google.firebase.dynamiclinks.DynamicLink.AndroidParameters.Builder().setMinimumVersion(1)
            .build())
        .setSocialMetaTagParameters(new com.google.firebase.dynamiclinks.DynamicLink.SocialMetaTagParameters.Builder()
            .setTitle(videoTitle)
            .setDescription("Click to watch Video On App, Enjoy App.")
            .setImageUrl(Uri.parse(imageUrl))
            .build())
        .buildShortDynamicLink()
        .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.dynamiclinks.ShortDynamicLink>() {
          @Override
          public void onComplete(Task<com.google.firebase.dynamiclinks.ShortDynamicLink> task) {
            // On failure only the exception is logged, and shortLink stays null, so share and copy
            // keep showing the retry toast.
            if (task.isSuccessful()) {
              Uri mInvitationUrl = task.getResult()
                  .getShortLink();
              Uri sh = task.getResult()
                  .getPreviewLink();

              Log.e("short link",mInvitationUrl.toString());
              // The qualified this reaches the fragment's field from inside the anonymous
              // listener.
              ShareVideoLinkDialogFragment.this.shortLink = mInvitationUrl.toString();
              txtLink.setText(mInvitationUrl.toString());
            }else
              {
                Log.e("short_link","onComplete: " + task.getException());
              }
          }
        });
  }


  private void updateDots(int currentPage) {
    // For currentPage 2, all four dots first get colorInactive[2], and then dot 2 is repainted
    // with colorActive[2]. Both color arrays are indexed by page, so each needs at least four
    // entries.
    dots = new TextView[4];

    int[] colorActive =
        getResources().getIntArray(R.array.array_dot_active);
    int[] colorInactive =
        getResources().getIntArray(R.array.array_dot_inactive);

    // Clearing first keeps exactly four dots, instead of adding four more on each page change.
    dotsLayout.removeAllViews();
    for (int i = 0; i < dots.length; i++) {
      dots[i] = new TextView(getActivity());
      dots[i].setText(Html.fromHtml("&#8226;"));
      dots[i].setTextSize(35);
      dots[i].setTextColor(colorInactive[currentPage]);
      dotsLayout.addView(dots[i]);
    }

    // With length four this check always passes; currentPage must be between 0 and 3, or the index
    // throws.
    if (dots.length > 0) {
      dots[currentPage].setTextColor(colorActive[currentPage]);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // ButterKnife.bind fills dotsLayout and txtLink and attaches both click handlers; the
    // ViewPager is then looked up by hand.
    View v = inflater.inflate(R.layout.fragment_info,null);
    ButterKnife.bind(this,v);
    viewPager = (ViewPager) v.findViewById(R.id.viewpager2);
    return v;
  }

  @Override
  public void setupDialog(Dialog dialog, int style) {
    super.setupDialog(dialog,style);
    // Inflates fragment_info as the dialog's own content view and measures it for the peek height.
    final View contentView =  View.inflate(getContext(),R.layout.fragment_info,null);
    dialog.setContentView(contentView);

    //This part to set the dialog height
    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View)contentView.getParent()).getLayoutParams();
    // The cast assumes the parent's layout params are CoordinatorLayout params; the behavior is
    // type-checked before use.
    CoordinatorLayout.Behavior behavior = params.getBehavior();

    if( behavior != null && behavior instanceof BottomSheetBehavior ) {

      final BottomSheetBehavior behaviour = (BottomSheetBehavior) behavior;
      contentView.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // The listener removes itself on the first call, so the peek height is set once,
              // after layout has given contentView a real measured height.
              contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              behaviour.setPeekHeight(contentView.getMeasuredHeight());
            }
          });
    }

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    // Both steps need viewPager, which onCreateView sets; the slides go in before the page
    // listener is attached.
    setupSlides();
    setupPageListener();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is null unless setArguments ran, so this needs a fragment built by newInstance.
    videoId = getArguments().getString("ID");
    videoTitle = getArguments().getString("TITLE");
    imageUrl = getArguments().getString("IMG");

  }

  @OnClick(R.id.btnShareLink)
  public void btnShareLink(View view){
    // With no link yet, a toast asks the user to retry; in both cases the sheet is dismissed
    // afterward.
    if (shortLink!=null) {
      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("text/plain");

      share.putExtra(Intent.EXTRA_SUBJECT,
          "Cool!! click to watch video ");
      share.putExtra(Intent.EXTRA_TEXT,shortLink);

      // createChooser shows the system app picker every time instead of using a default app.
      startActivity(Intent.createChooser(share,"Share using..."));
    } else {
      Toast.makeText(getActivity(),"Please try again",Toast.LENGTH_SHORT)
          .show();
    }
    dismiss();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Started once the views and arguments are ready; the result writes txtLink whenever it
    // returns.
    createShortLink();
  }

  @OnClick(R.id.txtLink)
  public void txtLinkClick(View view){
    if (shortLink == null) {
      Toast.makeText(getActivity(),"Please try again",Toast.LENGTH_SHORT)
          .show();
      return;
    }
    // Puts the link on the primary clip as plain text, replacing the previous clip.
    ClipboardManager clipboard = (ClipboardManager) getActivity()
        .getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Whatsapp Video status",shortLink);
    clipboard.setPrimaryClip(clip);
    Toast.makeText(getActivity(),"Link copied",Toast.LENGTH_SHORT)
        .show();
  }

}
