package com.pelvolin.status.fragments;

import a.ac;

import android.util.Base64;
import android.util.Log;

import c.l;

import com.pelvolin.status.listeners.ResultListener;
import com.pelvolin.status.model.YouTubeResponse;
import com.pelvolin.status.network.ApiClient;
import com.pelvolin.status.network.DownloadService;
import com.pelvolin.status.network.ServiceFactory;
import com.pelvolin.status.network.YouTubeService;
import com.pelvolin.status.util.AppConstants;
import com.pelvolin.status.util.AppUtils;

public class VideoApiClient {

  private c.b_2<ac> pendingCall;
  private final DownloadService apiService;
  private final YouTubeService mainService;

  private final YouTubeService alternateService;

  private String baseUrlEncoded= "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
  byte[] baseUrlBytes =Base64.decode(baseUrlEncoded,0);
  String baseUrl=new String(baseUrlBytes);

  private String alternateUrlEncoded= "aHR0cDovL3d3dy53aGF0c2FwcHZpZC5jb20vYXBpL3YxLw==";
  byte[] alternateUrlBytes =Base64.decode(alternateUrlEncoded,0);
  String alternateUrl=new String(alternateUrlBytes);

  public VideoApiClient() {
    apiService = ApiClient.getRetrofit().a(DownloadService.class);
    mainService = ServiceFactory.createService(YouTubeService.class,baseUrl);
    alternateService= ServiceFactory.createService(YouTubeService.class,alternateUrl);
  }

  public void cancelRequests() {
    // Cancel requests.
    if (pendingCall != null) {
      pendingCall.a();
    }
  }

  public void fetchVideo(String search,
                                 final ResultListener listener,
                                 int id) {

    if (AppUtils.isNetworkAvailable()) {

      mainService.searchYouTube(search,1)
              .a(new c.d<YouTubeResponse>() {
                @Override
                  public void a(c.b_2<YouTubeResponse> call, l<YouTubeResponse> result) {
                  if (result.a()) {
                    Log.e("Fabric","onResponse: ****************************"+String.valueOf(result.b()));
                    listener.onResultsLoaded(
                            result.b());
                  } else {
                    listener.onStatusMessage("Please try again, pull to refresh");
                  }
                }

                @Override
                public void a(c.b_2<YouTubeResponse> call, Throwable throwable) {
                  handleException();
                }

                private void handleException() {
                  listener.onStatusMessage("Don't keep calm, Please try again");
                }
              });
    } else {
      listener.onStatusMessage(AppConstants.noConnectionMessage);
    }
  }



}
