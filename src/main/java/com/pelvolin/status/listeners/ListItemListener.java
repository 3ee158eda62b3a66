/*
 * Callback for a changed query text and for a chosen video at a given index.
 */
package com.pelvolin.status.listeners;

import com.pelvolin.status.model.YouTubeVideo;

public interface ListItemListener {

    public void onQueryChanged(String query);

    public void onItemSelected(int index,YouTubeVideo video);
}
