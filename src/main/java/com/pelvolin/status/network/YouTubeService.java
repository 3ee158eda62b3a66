/*
 * Retrofit endpoints resolved against the client's base URL: a search by query with an int
 * portrait flag, and a category list looked up by package name.
 */
package com.pelvolin.status.network;

import com.pelvolin.status.model.CategoryResponse;
import com.pelvolin.status.model.YouTubeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YouTubeService {


    @GET(" getYouTubeDataLimited.php")
    Call<YouTubeResponse> searchYouTube(@Query("q")String query ,@Query("flag")int isPortrait);

    @GET("getVideoStatusOnlineCategory.php")
    Call<CategoryResponse> getStatusCategories(@Query("pkg")String packageName);

}
