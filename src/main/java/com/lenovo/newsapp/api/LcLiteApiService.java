/*
 * Retrofit calls that need no login: fetch the app configuration, and log in.
 */
package com.lenovo.newsapp.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LcLiteApiService {

    String TAG = LcLiteApiService.class.getSimpleName();

    @GET("app-config")
    Call<AppConfig> appConfig();

    /**
     * The leading slash makes Retrofit resolve this path against the host root. The relative
     * app-config path resolves against the base URL instead.
     */
    @POST("/user/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);
}
