/*
 * Binds video items to cards that show a thumbnail, the HTML-decoded title, a like button backed
 * by OfflineVideoDatabase and a row of action buttons. Button taps go to a ListItemListener as
 * numeric codes, while a tap on the card itself goes to a CardItemListener. View type 1 is the
 * video card, and type 0 is a footer that promotes an app from RemoteConfig.items, picked in turn
 * through the static appIndex shared by every instance. Thumbnails first try the video id's
 * maxresdefault image with hqdefault as a preview, and on failure post a separate hqdefault load
 * through the Handler.
 */
package com.pelvolin.status.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.like.LikeButton;
import com.pelvolin.status.R;
import com.pelvolin.status.listeners.CardItemListener;
import com.pelvolin.status.listeners.ListItemListener;
import com.pelvolin.status.model.AppInfo;
import com.pelvolin.status.model.YouTubeVideo;
import com.pelvolin.status.util.OfflineVideoDatabase;
import com.pelvolin.status.util.RemoteConfig;
import com.pelvolin.status.util.SBApp;

import java.util.ArrayList;

public class ListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the same list here and in listItems; binding and counting read
     * listItems.
     */
    ArrayList<YouTubeVideo> videos;
    /**
     * Base options shared by every load: centre crop, ARGB_8888 decoding and disk caching of all
     * variants. Each load copies them into a new RequestOptions before adding HIGH priority, so
     * this instance is never changed.
     */
    final RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_ARGB_8888)
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    Context context;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * adapter; the thumbnail fallback runs there.
     */
    Handler handler = new Handler();
    int[] colors = new int[]

            {
                    Color.parseColor("#f44336"),
                    Color.parseColor("#e91e63"),
                    Color.parseColor("#9c27b0"),
                    Color.parseColor("#2196f3"),
                    Color.parseColor("#4caf50"),
                    Color.parseColor("#795548"),
                    Color.parseColor("#607d8b")
            };
    CardItemListener cardListener;
    int layoutType;
    /**
     * Static, so the footer rotation position is shared by all ListingAdapter instances and
     * outlives any one of them.
     */
    static int appIndex = 0;
    SBApp app;
    ArrayList<YouTubeVideo> listItems;
    /**
     * One database helper per adapter, used to read and change the like state of each bound video.
     */
    OfflineVideoDatabase offlineDatabase;
    ListItemListener listListener;

    public ListingAdapter(Context context, ArrayList<YouTubeVideo> videos,
                          CardItemListener cardListener, SBApp app,
                          ListItemListener listListener, int layoutType) {
        this.context = context;
        this.videos = videos;
        this.cardListener = cardListener;
        this.app = app;
        this.listItems = videos;
        this.listListener = listListener;
        this.offlineDatabase = new OfflineVideoDatabase(context);
        this.layoutType = layoutType;
    }

    /**
     * Takes a package name and reports whether the package manager knows it; NameNotFoundException
     * means not installed and gives false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = this.context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds the footer. Type 1 builds the video card, square when layoutType is 1 and
        // small for any other value. Any other type yields null.
        switch (viewType) {
            case 0:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false));
            case 1:
                if (layoutType == 1) {
                    return new ListingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_square_list_view, parent, false));
                } else {
                    return new ListingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_small_list_view, parent, false));
                }

            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // One row per video; no extra row is counted for a footer.
        return this.listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder takes the video card branch for
        // each row.
        return 1;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        final ListingViewHolder listingHolder;
        // The holder's own type decides the branch, so the cast on each side matches what
        // onCreateViewHolder built.
        if (holder.getItemViewType() == 0) {
            // When RemoteConfig.items is null, nothing in the footer is touched and it keeps
            // whatever an earlier bind set.
            if (RemoteConfig.items != null) {
                if (RemoteConfig.items.size() > 0) {

                    // Each footer shows the next promoted app, wrapping around after the last one.
                    if (appIndex == (RemoteConfig.items.size() - 1)) {
                        // The last index is shown and then reset below; e.g. with three apps,
                        // successive binds show 0, 1, 2, then 0 again.
                        final AppInfo appInfo = RemoteConfig.items.get(appIndex);

                        FooterViewHolder footer = (FooterViewHolder) holder;
                        // Title and subtitle both receive the app name.
                        footer.subtitleView.setText(appInfo.getName());
                        footer.titleView.setText(appInfo.getName());
                        footer.rateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Opens the store details page for the promoted package
                                    // through a market URI; if nothing handles it, a long toast
                                    // appears instead.
                                    context.startActivity(new Intent("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + appInfo.getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                                }
                            }
                        });

                        // The promoted app's photo fills the footer icon using the shared base
                        // options.
                        Glide.with(context).
                                load(appInfo.getPhoto())
                                .apply(new RequestOptions().apply(requestOptions)
                                        .priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(footer.iconView);

                        // Tapping anywhere on the footer does the same as the button.
                        footer.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    context.startActivity(new Intent("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + appInfo.getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                                }
                            }
                        });

                        appIndex = 0;
                    } else {
                        // Same binding as the last-item branch; only the index update after it
                        // differs.
                        final AppInfo appInfo = RemoteConfig.items.get(appIndex);
                        FooterViewHolder footer = (FooterViewHolder) holder;
                        footer.subtitleView.setText(appInfo.getName());
                        footer.titleView.setText(appInfo.getName());
                        footer.rateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    context.startActivity(new Intent("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + appInfo.getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                                }
                            }
                        });


                        Glide.with(context).load(appInfo.getPhoto())
                                .apply(new RequestOptions().apply(requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(footer.iconView);

                        footer.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    context.startActivity(new Intent("android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + appInfo.getPackageName())));
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                                }
                            }
                        });

                        // Advances to the next app for the next footer bind, e.g. from 0 to 1 when
                        // more than one app is listed.
                        appIndex = appIndex + 1;
                    }
                } else {

                    // With an empty list, the footer instead points at this app's own store page
                    // via context.getPackageName(); title, subtitle and icon are not set here.
                    final FooterViewHolder footer = (FooterViewHolder) holder;
                    footer.rateButton.setText("Rate App !");
                    footer.rateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                            }
                        }
                    });
                    footer.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=" + context.getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                            }
                        }
                    });

                }
            }
        } else {
            // Held as final so the Glide and click callbacks below can reach the bound video after
            // this method returns.
            final YouTubeVideo video = this.listItems.get(position);
            // The hqdefault request serves as a lower resolution preview while maxresdefault
            // loads; the listener handles failure of the main request.
            Glide.with(this.context).load("https://img.youtube.com/vi/" + video.getId() + "/maxresdefault.jpg").apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).thumbnail(Glide.with(this.context).load("https://img.youtube.com/vi/" + video.getId() + "/hqdefault.jpg")).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The ImageView target reads its current request from the view, so after a
                    // rebind it returns the newer request and the comparison below fails.
                    final com.bumptech.glide.request.Request failedRequest = target.getRequest();
                    // Glide does not allow starting a new load from inside a request listener, so
                    // the fallback is posted to run after this callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when the holder has meanwhile been bound to another video,
                            // whose own request then holds the thumbnail.
                            if (target.getRequest() == failedRequest) {
                                loadHqThumbnail((ListingViewHolder) holder, video.getId());
                            }
                        }
                    });
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // False lets Glide put the image into the view with the cross-fade.
                    return false;
                }
            }).transition(DrawableTransitionOptions.withCrossFade()).into(((ListingViewHolder) holder).thumbnail);
            listingHolder = (ListingViewHolder) holder;

            listingHolder.title.setText(Html.fromHtml(this.listItems.get(position).getTitle()));
            // Both text views show the title, parsed as HTML so entities such as &amp; appear as
            // their characters.
            listingHolder.description.setText(Html.fromHtml(this.listItems.get(position).getTitle()));
            // The like state is set only when the stored count for this id is exactly 1, and
            // cleared otherwise, since the holder may have shown a liked video before.
            if (this.offlineDatabase.countFavouriteById(this.listItems.get(position).getId()) == 1) {
                listingHolder.likeButton.setLiked(true);
            } else {
                listingHolder.likeButton.setLiked(false);
            }

            // Set again on every bind, so a recycled button writes to the video it now shows.
            listingHolder.likeButton.setOnLikeListener(new com.like.OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Stores the favourite with the published time converted to a string and "1"
                    // as the last field.
                    offlineDatabase.insertFavourite(video.getId(), video.getUrl(), video.getTitle(), video.getChannelTitle(), String.valueOf(video.getPublishedAt()), "1");
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    offlineDatabase.deleteFavourite(video.getId());
                }
            });

            listingHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the card view, the item at the bind-time position and the layout
                    // type.
                    cardListener.onCardItemClick(((ListingViewHolder) holder).card, listItems.get(position), layoutType);
                }
            });

            listingHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each app-specific button checks its app's package first; when the package is
                    // missing, the message goes to onQueryChanged and no selection is reported.
                    if (!isAppInstalled("com.whatsapp")) {
                        listListener.onQueryChanged("Whatsapp is not installed !");
                    } else {
                        // Each button reports its own code with the item; these three use 1, 2 and
                        // 4.
                        listListener.onItemSelected(1, listItems.get(position));
                    }
                }
            });
            listingHolder.instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isAppInstalled("com.instagram.android")) {
                        listListener.onQueryChanged("Instagram is not installed !");
                    } else {
                        listListener.onItemSelected(2, listItems.get(position));
                    }
                }
            });
            listingHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isAppInstalled("com.facebook.katana")) {
                        listListener.onQueryChanged("Facebook is not installed !");
                    } else {
                        listListener.onItemSelected(4, listItems.get(position));
                    }
                }
            });
            listingHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Share and more report codes 8 and 10 without any install check.
                    listListener.onItemSelected(8, listItems.get(position));
                }
            });
            listingHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listListener.onItemSelected(10, listItems.get(position));
                }
            });

        }
    }

    /**
     * Fallback when maxresdefault fails: loads hqdefault with the same base options but without a
     * listener, so a second failure is not retried.
     */
    public void loadHqThumbnail(final ListingViewHolder holder, String videoId) {
        Glide.with(this.context).load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg").apply(new RequestOptions().apply(this.requestOptions).priority(Priority.HIGH)).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);
    }

    /**
     * Caches the footer views; rateButton gets the click that opens the store page.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iconView;
        Button rateButton;
        TextView subtitleView;
        TextView titleView;

        FooterViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tv_app_name);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.iconView = itemView.findViewById(R.id.icon);
            this.rateButton = itemView.findViewById(R.id.cta);
            this.container = itemView.findViewById(R.id.promo_container);
        }
    }

    /**
     * Caches the video card's views once per inflated card; card is the view handed to the card
     * listener.
     */
    class ListingViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView channelTitle;
        TextView description;
        ImageView thumbnail;
        ImageView moreButton;
        ImageView shareButton;
        ImageView facebookButton;
        ImageView instagramButton;
        ImageView whatsappButton;
        TextView title;
        LikeButton likeButton;

        ListingViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.likeButton = itemView.findViewById(R.id.like_button);
            this.whatsappButton = itemView.findViewById(R.id.whatsapp_button);
            this.instagramButton = itemView.findViewById(R.id.instagram_button);
            this.facebookButton = itemView.findViewById(R.id.facebook_button);
            this.shareButton = itemView.findViewById(R.id.share_button);
            this.moreButton = itemView.findViewById(R.id.more_button);
            this.title = itemView.findViewById(R.id.title);
            this.description = itemView.findViewById(R.id.desc);
            this.channelTitle = itemView.findViewById(R.id.channelTitle);
            this.card = itemView.findViewById(R.id.main_card);

        }
    }

}
