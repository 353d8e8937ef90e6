package com.fenrevo.fancyclockwidgets.ApiAdModels;

import app.ads.api.AdsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sends the package name to api.php and returns the ads response.
 */
public interface ApiAdInterface {
    @FormUrlEncoded
    @POST("api.php")
    Call<AdsResponse> getAll(@Field("package") String package_name);
}
