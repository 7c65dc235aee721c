/*
 * Declares the Retrofit call that posts username, password, client id, client secret and grant
 * type as form fields to uaa/oauth/token and parses the reply into an OAuthToken.
 */
package com.example.topmobilerepair.RetrofitToken;

import com.example.topmobilerepair.Models.OAuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIService {
    @FormUrlEncoded
    @POST("uaa/oauth/token")
    Call<OAuthToken> getToken(@Field("username") String username, @Field("password") String password,
                           @Field("client_id") String clientID, @Field("client_secret") String clientSecret,
                           @Field("grant_type") String grantType);
}
