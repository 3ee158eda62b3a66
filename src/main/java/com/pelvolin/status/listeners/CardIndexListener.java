/*
 * Callback for a card click that carries a SearchItem and its row index.
 */
package com.pelvolin.status.listeners;

import android.support.v7.widget.CardView;

import com.pelvolin.status.model.SearchItem;

public interface CardIndexListener {

    void onCardSnippetClick(CardView cardView,SearchItem model,int row);
}
