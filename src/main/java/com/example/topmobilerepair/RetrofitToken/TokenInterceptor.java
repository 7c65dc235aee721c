package com.example.topmobilerepair.RetrofitToken;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * intercept is synchronized, so concurrent calls are handled one at a time.
 */
public class TokenInterceptor implements Interceptor {

    Context ctx;

    SharedPreferences loginSharedPref;
    SharedPreferences.Editor loginSharedPrefEditor;

    public TokenInterceptor(Context ctx) {
        // Creating the constructor for TokenInterceptor
        this.ctx = ctx;

        loginSharedPref = ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE);
        loginSharedPrefEditor = ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit();
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Request newRequest = chain.request();

        // Get the Time for Auth Expiry
        long expiryTime = loginSharedPref.getLong("ExpiryTime",0);

        // Setting the Access Token's expiry time
        Calendar c = Calendar.getInstance();
        // The stored value is the token's lifetime in seconds, as Service.saveData wrote it; it is
        // only read here, so the next call reads the same value.
        c.add(Calendar.SECOND, (int) expiryTime);

        // Checking the time with the current time
        Calendar cNow = Calendar.getInstance();
        Date dateCalNow = cNow.getTime();// current time
        Date dateCalExp = c.getTime();//expire time

        // Date.compareTo returns exactly -1 only when now is strictly before the expiry.
        // Only then is the stored access token sent in the Authorization header.
        if (dateCalNow.compareTo(dateCalExp) == -1){
            String newaccessToken = "Bearer " + loginSharedPref.getString("AccessToken", "");
            newRequest = chain.request().newBuilder().header("Authorization", newaccessToken).build();

        }

        return chain.proceed(newRequest);
    }
}
