/*
 * Callback for a card click that carries a YouTubeVideo and its row index.
 */
package com.pelvolin.status.listeners;

import android.support.v7.widget.CardView;

import com.pelvolin.status.model.YouTubeVideo;

public interface CardItemListener {

    void onCardItemClick(CardView cardView,YouTubeVideo model,int row);
}
