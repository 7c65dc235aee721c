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
 * intercept is synchronized, so concurrent calls cannot interleave the read and write of
 * ExpiryTime in the shared preferences.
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
        // The stored value is read as seconds and added to the current time. The (int) cast keeps
        // only the low 32 bits of a larger long.
        c.add(Calendar.SECOND, (int) expiryTime);
        loginSharedPrefEditor.putLong("ExpiryTime", c.getTimeInMillis());
        loginSharedPrefEditor.commit();

        // Checking the time with the current time
        long expireTime = loginSharedPref.getLong("ExpiryTime", 0);
        Calendar cNow = Calendar.getInstance();
        Date dateCalNow = cNow.getTime();// current time
        cNow.setTimeInMillis(expireTime);//expire time
        Date dateCalExp = cNow.getTime();

        // Date.compareTo returns exactly -1 only when now is strictly before the stored expiry.
        // Only then is the Authorization header replaced.
        if (dateCalNow.compareTo(dateCalExp) == -1){
            String newaccessToken = "newaccess";
            newRequest = chain.request().newBuilder().header("Authorization", newaccessToken).build();

        }

        return chain.proceed(newRequest);
    }
}
