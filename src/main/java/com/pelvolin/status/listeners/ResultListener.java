/*
 * Receives loaded search results as a YouTubeResponse, or a status message string.
 */
package com.pelvolin.status.listeners;

import com.pelvolin.status.model.YouTubeResponse;

public interface ResultListener {

    public void onResultsLoaded(YouTubeResponse response);
    public void onStatusMessage(String message);
}
