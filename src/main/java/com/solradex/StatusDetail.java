/*
 * Shows the statuses passed in the launching intent as swipeable pages, opening at the given
 * index, with buttons to favourite, copy, share as an image, send to WhatsApp and cycle the page
 * background. The favourite icon follows the current page: onCreate sets it for the start page,
 * the page listener refreshes it on each swipe, and onClick updates it after a toggle, each time
 * by looking up the status id as a string in FavouriteStore. A two-step tutorial shows until it is
 * finished or cancelled once, and pressing back shows an interstitial ad through the application
 * object.
 */
package com.solradex;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTarget;
import com.pelvolin.status.util.PreferenceHelper;
import com.pelvolin.status.util.SBApp;
import com.solradex.model.Status;
import com.solradex.data.FavouriteStore;

import java.util.ArrayList;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StatusDetail extends AppCompatActivity implements View.OnClickListener {
	LinearLayout whatsappButton, copyButton, shareButton, favouriteButton,backgroundButton;
	ImageView favouriteIcon;
	ArrayList<Status> posts;
	int startPosition;
	StatusDetail.PostPagerAdapter pagerAdapter;
	PreferenceHelper prefs;
	/**
	 * backgroundIndex is static, so it keeps its place in the background cycle across instances of
	 * this activity, even though a new instance starts with the layout's own background until the
	 * first tap.
	 */
	static int backgroundIndex=0,shareIndex=0;
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_status_detail);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getIntent().getStringExtra("title"));
		setSupportActionBar(toolbar);
		// Set early because onBackPressed and the share button both call into it.
		app = (SBApp) getApplication();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Runs after setContentView, since the tutorial targets the background and share views
		// found by id.
		showTutorial();
		progressDialog = new ProgressDialog(this);
		favouriteIcon = (ImageView) findViewById(R.id.favouriteIcon);
		whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
		favouriteButton = (LinearLayout) findViewById(R.id.favourite);
		backgroundButton = (LinearLayout) findViewById(R.id.background);
		shareButton = (LinearLayout) findViewById(R.id.share);
		copyButton = (LinearLayout) findViewById(R.id.copy);
		whatsappButton.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);

		// Expects the statuses as a serializable list under posts and the start page under id,
		// which defaults to the first page.
		posts = (ArrayList<Status>) getIntent().getSerializableExtra("posts");
		startPosition = getIntent().getIntExtra("id", 0);


		pagerAdapter = new StatusDetail.PostPagerAdapter(this, posts);
		pager = (ViewPager) findViewById(R.id.pager);
		FavouriteStore store = new FavouriteStore(this);
		pager.setAdapter(pagerAdapter);
		// Selecting the start page first makes getCurrentItem return it in the favourite check
		// below.
		pager.setCurrentItem(startPosition);
		// Here only a count of exactly 1 shows the filled icon, while onPageSelected accepts any
		// count of 1 or more.
		if (store.getFavouriteCount(String.valueOf(posts.get(pager.getCurrentItem()).getId())) == 1) {

			favouriteIcon.setImageResource(R.drawable.ic_favorite_selected);
		} else {
			favouriteIcon.setImageResource(R.drawable.ic_favorite_unselected);
		}
		// One icon serves every page, so it is refreshed on each page selection, and the scroll
		// callbacks are left empty.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				FavouriteStore store = new FavouriteStore(StatusDetail.this);

				if (store.getFavouriteCount(String.valueOf(posts.get(i).getId())) >= 1)
					favouriteIcon.setImageResource(R.drawable.ic_favorite_selected);
				else
					favouriteIcon.setImageResource(R.drawable.ic_favorite_unselected);

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}
	public void showTutorial() {
		prefs = new PreferenceHelper(this);
		// On first run the key is unset and reads 0, so the tutorial shows.
		if (prefs.getInt("share_image") == 0) {

			new TapTargetSequence(StatusDetail.this)
					.targets(
							TapTarget.forView(findViewById(R.id.background),"Tap to change background","You Can change the background by tapping this button.")
									.outerCircleColor(R.color.custom_showcase).outerCircleAlpha(0.96f)
									.targetCircleColor(R.color.custom_showcase_void).titleTextSize(22).titleTextColor(R.color.custom_showcase_void).descriptionTextSize(16)
									.descriptionTextColor(R.color.custom_showcase_void).textColor(R.color.custom_showcase_void).textTypeface(Typeface.SANS_SERIF)
									.dimColor(R.color.white).drawShadow(true).cancelable(true).tintTarget(false).transparentTarget(false).targetRadius(18),
							TapTarget.forView(findViewById(R.id.share),"Share Status Image","You Can Share Image Of Status From Here ,Just Tap On Button")
									.outerCircleColor(R.color.custom_showcase).outerCircleAlpha(0.96f)
									.targetCircleColor(R.color.custom_showcase_void).titleTextSize(22).titleTextColor(R.color.custom_showcase_void).descriptionTextSize(16)
									.descriptionTextColor(R.color.custom_showcase_void).textColor(R.color.custom_showcase_void).textTypeface(Typeface.SANS_SERIF)
									.dimColor(R.color.white).drawShadow(true).cancelable(true).tintTarget(false).transparentTarget(false).targetRadius(18)).listener(new TapTargetSequence.Listener() {
				@Override
				public void onSequenceCanceled(TapTarget lastTarget) {
					// Cancelling and finishing both store 1, so the tutorial stops appearing once
					// either has happened.
					prefs.setInt("share_image", 1);
				}

				@Override
				public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

				}

				@Override
				public void onSequenceFinish() {
					prefs.setInt("share_image", 1);
				}
			}).start();

			}
	}
	@Override
	public void onBackPressed() {
		// The ad call comes before super.onBackPressed, which finishes the activity.
		app.showInterstitialAd();
		super.onBackPressed();
	}
	/**
	 * Builds each page on demand as a vertical LinearLayout holding one centred, white, scrollable
	 * TextView with the status text.
	 */
	public class PostPagerAdapter extends PagerAdapter {
		Context context;
		LayoutInflater inflater;
		ArrayList<Status> posts;
		Typeface typeface;
		public PostPagerAdapter(Context context, ArrayList<Status> posts) {
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			this.posts = posts;
		}
		@Override
		public int getCount() {
			// A null list gives an empty pager instead of a NullPointerException.
			if (posts != null)
				return posts.size();
			return 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			// The font is loaded from assets again each time a page is created.
			typeface = Typeface.createFromAsset(context.getAssets(), "KGFallForYouBold.ttf");
			LinearLayout ll = new LinearLayout(StatusDetail.this);
			TextView textView = new TextView(StatusDetail.this);
			textView.setTextSize(22);
			textView.setTypeface(typeface);
			// The backtick string on its own line frames the text above and below, and copy, share
			// and WhatsApp send the same framing.
			textView.setText(getString(R.string.backtick) + "\n" + posts.get(i).getText() + "\n" + getString(R.string.backtick));
			textView.setGravity(Gravity.CENTER);
			textView.setVerticalScrollBarEnabled(true);
			textView.setMovementMethod(new ScrollingMovementMethod());
			textView.setTextColor(Color.parseColor("#ffffff"));
			textView.setTypeface(typeface);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(params);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.addView(textView);
			// The page must be added to the container and returned, because isViewFromObject
			// matches views against this returned object.
			container.addView(ll);
			return ll;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same LinearLayout that instantiateItem added.
			container.removeView((LinearLayout) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			// Reference comparison: a page view matches only the exact object instantiateItem
			// returned for it.
			return view == (LinearLayout) o;
		}
	}
	private ViewPager pager;
	// Even entries are colours, odd entries are drawable resources
	int[] colors = {Color.parseColor("#e91e63"), R.drawable.bgone, Color.parseColor("#2196f3"), R.drawable.bgtwo, Color.parseColor("#00bcd4"), R.drawable.bgthree, Color.parseColor("#4caf50"), R.drawable.bgfour,Color.parseColor("#ffc107"), R.drawable.bgfive,
			Color.parseColor("#ff9800"), R.drawable.bgsix};
	private ProgressDialog progressDialog;
	SBApp app;

	@Override
	public void onClick(View view) {
		Intent intent;
		String shareBody = "\n\n" + getString(R.string.app_name) + " \n" + getResources().getString(R.string.app_name)
				+ " App\n\nDownload app now to make awesome image !\n\n https://play.google.com/store/apps/details?id=" + getPackageName().toLowerCase(Locale.ENGLISH);
		switch (view.getId()) {
			case R.id.background:
				// Steps through colors one entry per tap and wraps after the last one. From index
				// 0 a tap moves to 1, which is odd, so bgone is set as a resource. From index 11
				// it wraps to 0, which is even, so the first colour is set. Because the index is
				// incremented before use, entry 0 appears only after a full cycle.
				if (backgroundIndex == colors.length -1) {
					backgroundIndex=0;
					if (backgroundIndex % 2 == 0)
						pager.setBackgroundColor(colors[backgroundIndex]);
					else
						pager.setBackgroundResource(colors[backgroundIndex]);
				} else {
					backgroundIndex++;
					if (backgroundIndex % 2 == 0)
						pager.setBackgroundColor(colors[backgroundIndex]);
					else
						pager.setBackgroundResource(colors[backgroundIndex]);
				}
				break;
			// Toggles the current status: a count of exactly 1 removes it, and anything else adds
			// it with its text, the value "1" and its id. The icon and toast change only when the
			// store call returns true.
			case R.id.favourite:
				FavouriteStore store = new FavouriteStore(StatusDetail.this);
				if (store.getFavouriteCount(String.valueOf(posts.get(pager.getCurrentItem()).getId())) == 1) {
					if (store.removeFavourite(String.valueOf(posts.get(pager.getCurrentItem()).getId()))) {
						favouriteIcon.setImageResource(R.drawable.ic_favorite_unselected);
						Toast.makeText(this, "Removed from favourite", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (store.addFavourite(posts.get(pager.getCurrentItem()).getText(), "1", String.valueOf(posts.get(pager.getCurrentItem()).getId()))) {
						favouriteIcon.setImageResource(R.drawable.ic_favorite_selected);
						Toast.makeText(this, "Added to favourite", Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case R.id.copy:
				// On API levels below Honeycomb the copy button does nothing.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text",
							getString(R.string.backtick) + "\n" + posts.get(pager.getCurrentItem()).getText()+ "\n" + getString(R.string.backtick));
					if ((clip.toString() != "")) {
						clipboard.setPrimaryClip(clip);
						android.widget.Toast toast = android.widget.Toast.makeText(getApplicationContext(), "Text Copied in clipboard", android.widget.Toast.LENGTH_SHORT);
						toast.show();
					}
				}
				break;
			case R.id.share:
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/*");
				// The string saveViewAsImage returns for the pager is parsed as the stream URI,
				// and the read-permission flag lets the chosen app open that URI.
				intent.putExtra(Intent.EXTRA_STREAM,Uri.parse(app.saveViewAsImage(pager)));
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.backtick) + "\n" + posts.get(pager.getCurrentItem()).getText()+ "\n" + getString(R.string.backtick));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					// A missing handler raises ActivityNotFoundException, which is caught so the
					// activity stays open.
					startActivity(Intent.createChooser(intent, "Share Love DP"));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(StatusDetail.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.whatsapp:
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Limiting the intent to the com.whatsapp package makes startActivity throw
				// ActivityNotFoundException when that app is absent, and the catch turns this into
				// a toast.
				intent.setPackage("com.whatsapp");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.backtick) + "\n" + posts.get(pager.getCurrentItem()).getText() + "\n" + getString(R.string.backtick));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(StatusDetail.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}

}
