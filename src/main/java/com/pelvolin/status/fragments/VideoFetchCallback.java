package com.pelvolin.status.fragments;

import com.pelvolin.status.listeners.ItemsListener;
import com.pelvolin.status.listeners.ResultListener;
import com.pelvolin.status.listeners.TitleListener;
import com.pelvolin.status.model.YouTubeResponse;

/**
 * Notifies the listener when either a result has been received or a status update
 * needs to be given.
 */
public class VideoFetchCallback implements ResultListener {

  private final VideoApiClient apiClient = new VideoApiClient();
  private ItemsListener listener;
  private TitleListener messageSink;

  public VideoFetchCallback(ItemsListener summarySettable) {
    this.listener = summarySettable;
    if (summarySettable instanceof TitleListener) this.messageSink = (TitleListener) summarySettable;
  }

  public VideoFetchCallback(TitleListener messageSink) {
    this.messageSink = messageSink;
  }



  @Override
  public void onResultsLoaded(YouTubeResponse result) {
    listener.onItemsLoaded(result);
  }

  @Override
  public void onStatusMessage(String message) {
    messageSink.onTitleSelected(message);
  }


  /**
   * Starts a video request and reports the outcome to this callback.
   */
  public void fetchVideo(String search,int id) {
    apiClient.fetchVideo(search, this,id);
  }
}
