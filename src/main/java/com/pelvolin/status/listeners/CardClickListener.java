/*
 * Callback for a click on a card, passing the CardView and its VideoEntry.
 */
package com.pelvolin.status.listeners;

import android.support.v7.widget.CardView;

import com.pelvolin.status.model.VideoEntry;

public interface CardClickListener {

    void onCardClick(CardView cardView,VideoEntry model);
}
