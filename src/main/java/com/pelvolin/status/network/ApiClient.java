/*
 * Lazily builds one Retrofit on the first call, using AppConstants.baseUrl and a default Gson
 * converter, then returns that same instance on later calls.
 */
package com.pelvolin.status.network;

import com.pelvolin.status.util.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(AppConstants.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
