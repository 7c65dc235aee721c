/*
 * Runs a token refresh off the main thread, then either replays the overview request that needed
 * it or ends the session. doInBackground POSTs the refresh token as JSON and returns the response
 * body only on HTTP 200, also keeping it in the body field. onPostExecute runs on the main thread:
 * it parses that body into Consts.oAuthToken, persists it through Service.saveData and re-issues
 * the daily or monthly overview, depending on which constructor built the task. Any other outcome
 * clears the authInfo preferences and restarts LoginActivity as a new task.
 */
package com.example.topmobilerepair;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Models.OAuthToken;
import com.example.topmobilerepair.Utility.Service;
import com.google.android.material.badge.BadgeDrawable;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token-refresh round-trip: POSTs the stored RefreshToken to
 * Consts.SERVICE_REFRESH_TOKEN and, on HTTP 200, replaces Consts.oAuthToken
 * with the JSON body (saved to shared prefs).
 *
 * The date and monthly constructors keep the original overview request,
 * which is fired again after a successful refresh.
 */
public class RefreshTokenRequest extends AsyncTask<String, Void, String> {

    /**
     * Used only to persist the new token; the replay builds a fresh Service bound to the context.
     */
    private final Service service = new Service();

    private Context context;
    private BadgeDrawable badge;
    private SharedPreferences loginSharedPref;
    private WorkOrdersRecyclerViewAdapter adapter;
    private TextView noWorkOrdersTV;
    private RecyclerView recyclerView;
    /**
     * Set only on a 200 response and read in onPostExecute; it stays null on every failure path.
     */
    private String body;

    // Original-request state replayed after successful refresh.
    private boolean retryMonthlyOverview;
    /**
     * Read only when retryMonthlyOverview is true.
     */
    private int retryYear, retryMonth;
    private String retrySortStr;
    /**
     * Non-null only when the daily constructor built the task. It is checked before the monthly
     * flag.
     */
    private String retryDailyDate;
    private Consumer<String> retryOnDaySelected;

    /**
     * With this constructor nothing is replayed after a successful refresh. A failed refresh still
     * clears the session and opens the login screen.
     */
    public RefreshTokenRequest(Context context) {
        // Request without retry state
        this.context = context;
    }

    public RefreshTokenRequest(Context context, BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV, RecyclerView recyclerView, int year, int month, String sortStr, Consumer<String> onDaySelected) {
        this.context = context;
        this.badge = badge;
        this.loginSharedPref = loginSharedPref;
        this.adapter = adapter;
        this.noWorkOrdersTV = noWorkOrdersTV;
        this.recyclerView = recyclerView;
        // Marks a monthly replay; retryDailyDate stays null, so onPostExecute takes the monthly
        // branch.
        this.retryMonthlyOverview = true;
        this.retryYear = year;
        this.retryMonth = month;
        this.retrySortStr = sortStr;
        this.retryOnDaySelected = onDaySelected;
    }

    public RefreshTokenRequest(Context context, BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV, RecyclerView recyclerView, String date, String sortStr) {
        this.context = context;
        this.badge = badge;
        this.loginSharedPref = loginSharedPref;
        this.adapter = adapter;
        this.noWorkOrdersTV = noWorkOrdersTV;
        this.recyclerView = recyclerView;
        // A null date here makes onPostExecute skip the replay, because retryMonthlyOverview stays
        // false.
        this.retryDailyDate = date;
        this.retrySortStr = sortStr;
    }

    @Override
    protected String doInBackground(String... refreshTokens) {
        // Only the first argument is read, so execute must be given at least one value or this
        // index throws.
        String refreshToken = refreshTokens[0];
        if (refreshToken == null || refreshToken.isEmpty()) {
            // Can't refresh without a RefreshToken on hand -- the null result
            // is handled in onPostExecute.
            Log.e("RefreshTokenRequest", "No stored RefreshToken to refresh with - aborting.");
            return null;
        }
        try {
            // The request body has a single field, giving {"refreshToken":"..."}.
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("refreshToken", refreshToken);

            URL url = new URL(Consts.SERVICE_REFRESH_TOKEN);
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setRequestMethod("POST");
            request.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            request.setDoOutput(true);

            // Closing the stream finishes the request body before getResponseCode reads the reply.
            try (DataOutputStream wr = new DataOutputStream(request.getOutputStream())) {
                wr.write(jsonParam.toString().getBytes(StandardCharsets.UTF_8));
            }

            // Only exactly 200 counts as success; any other status, including 201 or 204, takes
            // the error path.
            int code = request.getResponseCode();
            if (code == 200) {
                try (BufferedReader in = new BufferedReader(
                        new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8))) {
                    StringBuilder total = new StringBuilder();
                    // readLine drops line breaks, so the stored body is the lines joined without
                    // separators, which JSON parsing does not need.
                    for (String line; (line = in.readLine()) != null; ) {
                        total.append(line);
                    }
                    body = total.toString();
                    return body;
                }
            }
            // Non-200: dump the error body to logcat so the failure reason
            // surfaces here instead of as a silent null-result + sign-in bounce.
            String errorBody = "";
            // getErrorStream can be null when the server sent no error body, and the log then
            // shows an empty message.
            if (request.getErrorStream() != null) {
                try (BufferedReader err = new BufferedReader(
                        new InputStreamReader(request.getErrorStream(), StandardCharsets.UTF_8))) {
                    StringBuilder total = new StringBuilder();
                    for (String line; (line = err.readLine()) != null; ) {
                        total.append(line);
                    }
                    errorBody = total.toString();
                }
            }
            Log.e("RefreshTokenRequest", "Refresh failed, HTTP " + code + ": " + errorBody);
        } catch (IOException | JSONException e) {
            Log.e("RefreshTokenRequest", "Refresh request threw", e);
        }
        // Reached after a non-200 reply or a thrown exception; the null result selects the logout
        // branch in onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Both checks pass only after a 200 reply, since body is assigned just before that return.
        if (s != null && body != null) {
            // The editor comes from context rather than from the loginSharedPref field, so a task
            // from the context-only constructor can save too.
            SharedPreferences.Editor loginSharedPrefEditor = context.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();

            //Save new oAuthToken
            Consts.oAuthToken = gson.fromJson(body, OAuthToken.class);
            // Placed after Consts.oAuthToken is replaced and before the replay, which relies on
            // the new token.
            service.saveData(loginSharedPrefEditor);

            // Replay the original request using the freshly-saved oAuthToken.
            if (retryDailyDate != null) {
                // The daily replay passes no day consumer; the monthly replay forwards
                // retryOnDaySelected as its last argument.
                new Service(context).getDailyOverview(badge, loginSharedPref, adapter,
                        noWorkOrdersTV, recyclerView, retryDailyDate, retrySortStr, null);
            } else if (retryMonthlyOverview) {
                new Service(context).getMonthlyOverview(badge, loginSharedPref, adapter,
                        noWorkOrdersTV, recyclerView, retryYear, retryMonth, retrySortStr,
                        null, retryOnDaySelected);
            }
        } else if (context != null) {
            // Refresh failed (no token sent, network, rejected refresh token).
            // Clear stored tokens + send the user back to LoginActivity.
            Log.e("RefreshTokenRequest", "Refresh failed - clearing session and returning to login.");
            // clear removes every key in authInfo, not only the tokens, and apply writes it
            // asynchronously.
            context.getSharedPreferences("authInfo", Context.MODE_PRIVATE)
                    .edit().clear().apply();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK drops the
            // existing back stack, so Back cannot return to the signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
