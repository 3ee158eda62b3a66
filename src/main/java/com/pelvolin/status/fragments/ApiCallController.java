package com.pelvolin.status.fragments;

import com.pelvolin.status.listeners.DownloadCallback;

/**
 * Holds a download callback and cancels pending API requests.
 */
public class ApiCallController {
  private final DownloadCallback callback;

  private final VideoApiClient apiClient = new VideoApiClient();

  public ApiCallController(DownloadCallback callback) {
    this.callback = callback;
  }

  public void cancel() {
    apiClient.cancelRequests();
  }
}
