/*
 * Shows each status as a card of white-on-black HTML text framed by the signature string. Each
 * card has buttons for three specific apps, a generic share button, and a card tap that opens the
 * status in StatusDetail. The adapter does not share anything itself. The three app buttons first
 * use PackageManager to check that the target package is installed, then call the listener:
 * onTextResult with a message if it is missing, otherwise onExternalItemSelected with a type code.
 * StatusOpenActivity implements that listener. Every position uses the same view type and layout.
 */
package com.solradex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.status.listeners.ExternalItemListener;
import com.pelvolin.status.util.SBApp;
import com.solradex.R;
import com.solradex.StatusDetail;
import com.solradex.model.Status;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only view type this adapter produces.
     */
    private static final int FEED_POST_TYPE = 1;
    static int sharePosition;
    static int shareType;
    Context context;
    ExternalItemListener listener;
    /**
     * posts and items refer to the same list object from the constructor. items is read for
     * display and sharing, and posts is sent whole to StatusDetail.
     */
    ArrayList<Status> posts;
    ArrayList<Status> items;
    SBApp app;
    int[] colors = {Color.parseColor("#e91e63"), Color.parseColor("#2196f3"), Color.parseColor("#00bcd4"), Color.parseColor("#4caf50"), Color.parseColor("#ffc107"), Color.parseColor("#ff9800"), Color.parseColor("#ff5722")};

    public ShareAdapter(Context context, ArrayList<Status> items, SBApp app, ExternalItemListener listener) {
        this.context = context;
        this.posts = items;
        this.app = app;
        this.items = items;
        this.listener = listener;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the PackageManager does not know,
     * and this method maps that to false. It returns true only when the lookup succeeds.
     */
    private boolean isInstalled(String name) {
        try {
            context.getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {

            return FEED_POST_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case FEED_POST_TYPE:
                return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_preview_share, parent, false));


        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            case FEED_POST_TYPE:
                onBindPosts((ShareViewHolder) holder, position);
                break;

            default:
                break;
        }
    }

    private void onBindPosts(final ShareViewHolder viewHolder, final int position) {

        final int index = position;
        // Colors are set on every bind, because holders are recycled from other rows.
        viewHolder.text.setBackgroundColor(Color.BLACK);
        viewHolder.text.setTextColor(Color.WHITE);

        // The text is parsed as HTML, so markup inside a status is rendered, and each <br/> starts
        // a new line. For the status "Hi" and signature S, the view shows S, Hi and S on three
        // lines.
        viewHolder.text.setText(Html.fromHtml(context.getString(R.string.status_signature) + "<br/>" + items.get(index).getText() + "<br/>" + context.getString(R.string.status_signature)));


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        viewHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Because of this check, onExternalItemSelected receives code 1 only when the
                // package was found. Otherwise the listener gets a text message to display
                // instead.
                if (!isInstalled("com.whatsapp")) {
                    listener.onTextResult("Whatsapp is not installed !");
                } else {
                    listener.onExternalItemSelected(1, items.get(position));
                }
            }
        });

        viewHolder.instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isInstalled("com.instagram.android")) {
                    listener.onTextResult("Instagram is not installed !");
                } else {
                    // Code 2 selects the second pinned-package branch in StatusOpenActivity.
                    listener.onExternalItemSelected(2, items.get(position));
                }
            }
        });

        viewHolder.facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isInstalled("com.facebook.katana")) {
                    listener.onTextResult("Facebook is not installed !");
                } else {
                    // Code 4 selects the third pinned-package branch. Code 3 is not used by any
                    // button.
                    listener.onExternalItemSelected(4, items.get(position));
                }
            }
        });

        viewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No installation check is made here. Code 8 matches no specific case in
                // StatusOpenActivity, so it falls to the chooser branch.
                listener.onExternalItemSelected(8, items.get(position));
            }
        });


        // Opens StatusDetail with the row position under "id" and the whole list under "posts".
        // The ArrayList goes through the Serializable overload of putExtra, so every Status in it
        // must be serializable when the intent is sent.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, StatusDetail.class);
                intent.putExtra("id",position);
                intent.putExtra("posts",posts);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Caches the row's views. The generic share button is the view with id more.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder {

        View root;
        ImageView image, whatsapp, instagram, facebook, share, copy;
        CardView card;
        TextView text;


        ShareViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.bg);
            root = itemView.findViewById(R.id.root);

            whatsapp = (ImageView) itemView.findViewById(R.id.whatsapp);
            instagram = (ImageView) itemView.findViewById(R.id.instagram);
            facebook = (ImageView) itemView.findViewById(R.id.facebook);
            share = (ImageView) itemView.findViewById(R.id.more);
            copy = (ImageView) itemView.findViewById(R.id.copy);
            text = (TextView) itemView.findViewById(R.id.text);


            card = (CardView) itemView.findViewById(R.id.card);
        }
    }



}
