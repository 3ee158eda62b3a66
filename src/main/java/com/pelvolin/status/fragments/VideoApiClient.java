/*
 * Builds three Retrofit services in the constructor and sends searches through mainService.
 * fetchVideo checks connectivity, calls searchYouTube with the query and 1, and keeps the Call in
 * pendingCall so cancelRequests can stop it. A successful response delivers its body to the
 * ResultListener. An unsuccessful HTTP response, or a failure that is not a cancellation, sends a
 * status message instead.
 */
package com.pelvolin.status.fragments;

import android.util.Base64;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.pelvolin.status.listeners.ResultListener;
import com.pelvolin.status.model.YouTubeResponse;
import com.pelvolin.status.network.ApiClient;
import com.pelvolin.status.network.DownloadService;
import com.pelvolin.status.network.ServiceFactory;
import com.pelvolin.status.network.YouTubeService;
import com.pelvolin.status.util.AppConstants;
import com.pelvolin.status.util.AppUtils;

public class VideoApiClient {

  /**
   * Holds only the latest call; a new fetchVideo replaces it, so cancelRequests cancels just the
   * newest one.
   */
  private Call<YouTubeResponse> pendingCall;
  private final DownloadService apiService;
  private final YouTubeService mainService;

  private final YouTubeService alternateService;

  private String baseUrlEncoded= "aHR0cDovL3NoYXlvbmFjb25zdWx0YW50LmNvbS9iYXBzX3F1aXovd2Vic2VydmljZS8=";
  /**
   * Field initializers run before the constructor body, so both decoded base URLs exist by the
   * time the services are created.
   */
  byte[] baseUrlBytes =Base64.decode(baseUrlEncoded,0);
  String baseUrl=new String(baseUrlBytes);

  private String alternateUrlEncoded= "aHR0cDovL3d3dy53aGF0c2FwcHZpZC5jb20vYXBpL3YxLw==";
  byte[] alternateUrlBytes =Base64.decode(alternateUrlEncoded,0);
  String alternateUrl=new String(alternateUrlBytes);

  public VideoApiClient() {
    apiService = ApiClient.getRetrofit().create(DownloadService.class);
    mainService = ServiceFactory.createService(YouTubeService.class,baseUrl);
    alternateService= ServiceFactory.createService(YouTubeService.class,alternateUrl);
  }

  public void cancelRequests() {
    // Cancel requests.
    if (pendingCall != null) {
      pendingCall.cancel();
    }
  }

  public void fetchVideo(String search,
                                 final ResultListener listener,
                                 int id) {

    if (AppUtils.isNetworkAvailable()) {

      pendingCall = mainService.searchYouTube(search,1);
      pendingCall.enqueue(new Callback<YouTubeResponse>() {
                @Override
                  public void onResponse(Call<YouTubeResponse> call, Response<YouTubeResponse> result) {
                  // isSuccessful is true only for 2xx codes; any other code reaches the listener
                  // as a status message, not through onFailure.
                  if (result.isSuccessful()) {
                    Log.e("Fabric","onResponse: ****************************"+String.valueOf(result.body()));
                    listener.onResultsLoaded(
                            result.body());
                  } else {
                    listener.onStatusMessage("Please try again, pull to refresh");
                  }
                }

                @Override
                public void onFailure(Call<YouTubeResponse> call, Throwable throwable) {
                  // A cancelled call also ends in onFailure, so it is skipped here and cancelling
                  // sends no message.
                  if (!call.isCanceled()) {
                    handleException();
                  }
                }

                private void handleException() {
                  listener.onStatusMessage("Don't keep calm, Please try again");
                }
              });
    } else {
      // When offline, nothing is enqueued and pendingCall keeps its previous value.
      listener.onStatusMessage(AppConstants.noConnectionMessage);
    }
  }



}
