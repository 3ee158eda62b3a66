/*
 * Builds a new Retrofit service on each call, with 30-second connect, read and write timeouts and
 * a Gson converter. Unlike ApiClient it caches nothing, so every call makes a new OkHttpClient and
 * Retrofit.
 */
package com.pelvolin.status.network;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ServiceFactory {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // If the base URL has path segments it must end in '/', otherwise Retrofit.Builder throws
        // IllegalArgumentException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();

        return retrofit.create(serviceClass);
    }

}
