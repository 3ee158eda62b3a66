/*
 * Receives a loaded YouTubeResponse when a list of items is ready.
 */
package com.pelvolin.status.listeners;

import com.pelvolin.status.model.YouTubeResponse;

public interface ItemsListener {

    public void onItemsLoaded(YouTubeResponse response);

}
