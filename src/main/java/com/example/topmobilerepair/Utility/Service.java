/*
 * Sends authenticated Volley requests for logout and for daily and monthly reports, and pushes the
 * results into shared state in Consts and into the views passed in. Before each request, loadData
 * copies the stored tokens from SharedPreferences into Consts, and each getHeaders override
 * reloads them. Because of that reload, a token saved later by saveData is the one sent. Report
 * responses are parsed with one shared Gson into Consts.report, forwarded to any
 * DashboardFragment, and then used to fill the adapter, badge and empty-state text. On a 401, a
 * RefreshTokenRequest is started with the same arguments. The class also holds fragment-switching,
 * keyboard and badge helpers.
 */
package com.example.topmobilerepair.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.topmobilerepair.Activity.MainActivity;
import com.example.topmobilerepair.Consts;
import com.example.topmobilerepair.DailyBreakdownAdapter;
import com.example.topmobilerepair.Fragments.DashboardFragment;
import com.example.topmobilerepair.Models.DailyBreakdownItem;
import com.example.topmobilerepair.Models.ReportModel;
import com.example.topmobilerepair.Models.WorkOrderModel;
import com.example.topmobilerepair.R;
import com.example.topmobilerepair.RefreshTokenRequest;
import com.example.topmobilerepair.WorkOrdersRecyclerViewAdapter;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

// There are two types of request you do via Volley - JsonObjectRequest and StringRequest.
// JsonObjectRequest can be used when sending parameter and creating request as JsonObject
// StringRequest can be used for regular request, where you put parameters in Map ,add it to URL and create a regular request.
public class Service {

    /**
     * Used for every Volley queue, ProgressDialog, resource lookup and dashboard lookup; it is
     * null when the no-argument constructor was used.
     */
    private Context context;

    public Service(Context context) {
        this.context = context;
    }
    /**
     * Leaves context null, so only helpers that take their own Activity or views (showToast,
     * switchFragmentWithArgs, setupKeyboardHide, hideSoftKeyboard, saveData) work; anything
     * building a queue fails in Objects.requireNonNull.
     */
    public Service () {}

    public void showToast(Context context, String s){
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * The refresh token sent in the body and the access token in the header both come from Consts,
     * which loadData has just refreshed from the stored preferences. The outcome is only logged,
     * and stored tokens are left untouched.
     */
    public void logout(SharedPreferences loginSharedPref) {
        loadData(loginSharedPref);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("refreshToken", Consts.REFRESHTOKEN);
        } catch (JSONException e) {
            // If the JSON body cannot be built, no request is sent at all.
            return;
        }
        // Each call creates and starts its own Volley queue, stopped once its request is done.
        final RequestQueue requestQueue = Volley.newRequestQueue(Objects.requireNonNull(this.context));
        requestQueue.start();
        stopWhenDone(requestQueue);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Consts.SERVICE_LOGOUT, jsonParam, response -> {
                    Log.i("logout", "Server-side logout succeeded");
                }, error -> {
                    Log.e("logout", "Server-side logout failed: " + error);
                }
            ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + Consts.ACCESSTOKEN);
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    /** Stops the queue's threads once its request is done, since each call makes its own queue. */
    public static void stopWhenDone(RequestQueue requestQueue) {
        // The listener is called for every event on this queue, and the queue holds a single
        // request. The first REQUEST_FINISHED therefore means the work is done, whether it
        // succeeded or failed.
        requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop();
        });
    }

    /**
     * Always sets an arguments Bundle, even when it is empty, so the target fragment can read
     * getArguments() without a null check. The work order is only present under "workModel" when
     * one was given.
     */
    public void switchFragmentWithArgs(MainActivity mainActivity, Fragment fragment, WorkOrderModel detailDocument) {
        Bundle args = new Bundle();
        // Pass data to fragment using bundle
        if (detailDocument != null) {
            args.putSerializable("workModel", detailDocument);
        }
        fragment.setArguments(args);
        FragmentTransaction fragTrans = mainActivity.getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit. Adding the replacement to
        // the back stack lets the back button restore the previous fragment.
        fragTrans.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right)
                .replace(R.id.main_frame_layout, fragment).addToBackStack("back").commit();
    }

    /**
     * Only the given view gets a listener, not its children, and EditText views are skipped so
     * tapping a field still opens the keyboard.
     */
    public void setupKeyboardHide(final Activity activity, View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (activity != null) {
                        hideSoftKeyboard(activity);
                    }
                    // Returning false leaves the touch unconsumed, so the view's own click and
                    // scroll handling still runs after the keyboard is hidden.
                    return false;
                }
            });
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        // Hides the keyboard using the token of the window's root view, so it works whichever view
        // currently has focus; flag 0 requests no special behaviour.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        //noinspection ConstantConditions
        if(inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Date fields in report JSON are parsed with this pattern, which carries no zone, so they are
     * read in the device's default time zone.
     */
    private static final Gson GSON = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();

    /**
     * Does nothing unless context is a MainActivity. Otherwise every attached DashboardFragment is
     * given the report currently held in Consts.report.
     */
    private void notifyDashboard() {
        if (!(context instanceof MainActivity)) return;
        FragmentManager fm = ((MainActivity) context).getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DashboardFragment) {
                ((DashboardFragment) f).showReport(Consts.report);
            }
        }
    }

    /**
     * Fetches a report for the given range and only updates Consts.report and the dashboard; fm is
     * not read. On a 401, only a plain token refresh is started, with no retry of this request.
     */
    public void getReportData(FragmentManager fm, SharedPreferences loginSharedPref, String startDateTime, String endDateTime) {
        loadData(loginSharedPref);
        final RequestQueue requestQueue = Volley.newRequestQueue(Objects.requireNonNull(this.context));
        requestQueue.start();
        stopWhenDone(requestQueue);
        loadData(loginSharedPref);

        // Both arguments must start with a yyyy-MM-dd date. Strings shorter than ten characters
        // make substring throw before any request is made.
        String serviceUrl = buildReportUrl(startDateTime, endDateTime);

        // This is where I read the data in accordance with my method and add the request to the queue:
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                serviceUrl, null, response -> {
                    Log.i("onResponse", response.toString());
                    // The parse replaces the shared report object, so earlier readers of
                    // Consts.report keep the old instance.
                    Consts.report = GSON.fromJson(response.toString(), ReportModel.class);
                    notifyDashboard();
                }, error -> {
                    Log.e("onErrorResponse", error.toString());
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        RefreshTokenRequest refreshRequest = new RefreshTokenRequest(context);
                        refreshRequest.execute(loginSharedPref.getString("RefreshToken", ""));
                    }

                }
        ) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Reloading here makes the header use whatever access token is stored at send
                // time, not the one read when the request was built.
                loadData(loginSharedPref);
                headers.put("Authorization", "Bearer " + Consts.ACCESSTOKEN);
                return headers;
            }
        };
        requestQueue.add(jsonObjReq);
    }

    /** Choose between daily or monthly report endpoint based on the selected date span. */
    private String buildReportUrl(String startDateTime, String endDateTime) {
        // Only the first ten characters are compared, so times of day are ignored. Two values on
        // the same day choose the daily endpoint, and any other pair chooses the monthly endpoint.
        String startDate = startDateTime.substring(0, 10);
        String endDate   = endDateTime.substring(0, 10);
        if (startDate.equals(endDate)) {
            return Consts.SERVICE_GET_REPORT_DAILY + "?date=" + startDate;
        } else {
            String[] parts = startDate.split("-");
            String year = parts[0];
            // The monthly endpoint is built from the start date alone, so a span across months
            // reports the start month. Parsing drops the leading zero, so a month part of 03 is
            // sent as month=3.
            int month = Integer.parseInt(parts[1]);
            return Consts.SERVICE_GET_REPORT_MONTHLY + "?year=" + year + "&month=" + month;
        }
    }

    /** Convenience wrapper — loads today's date automatically. */
    public List<WorkOrderModel> getTodaysOverview(BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView tv, RecyclerView rv) {
        // Today is formatted in the device's default time zone and locale. With no refresh layout
        // passed, the loading dialog is always shown.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return getDailyOverview(badge, loginSharedPref, adapter, tv, rv, today, null);
    }

    /** Loads a single day's work orders from the daily report endpoint and populates the adapter. */
    public List<WorkOrderModel> getDailyOverview(BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV, RecyclerView workOrdersRV, String date, SwipeRefreshLayout swipeRefreshLayout) {
        // Passes a null sort, so the URL carries only the date parameter.
        return getDailyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, workOrdersRV, date, null, swipeRefreshLayout);
    }

    /** Loads a single day's work orders from the daily report endpoint and populates the adapter. */
    public List<WorkOrderModel> getDailyOverview(BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV,
                                                  RecyclerView workOrdersRV, String date, String sort, SwipeRefreshLayout swipeRefreshLayout) {
        // Reset adapter to the normal work-orders adapter — the monthly overview may have swapped it out.
        if (workOrdersRV.getAdapter() != adapter) workOrdersRV.setAdapter(adapter);

        // The access token is loaded into Consts before the request is built.
        loadData(loginSharedPref);
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppTheme_Login_Dialog);
        // The dialog is skipped while a pull-to-refresh spinner is already showing, so at most one
        // loading indicator is visible.
        if (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        final RequestQueue requestQueue = Volley.newRequestQueue(Objects.requireNonNull(this.context));
        requestQueue.start();
        stopWhenDone(requestQueue);
        String dailyUrl = Consts.SERVICE_GET_REPORT_DAILY + "?date=" + date;
        // The sort string is appended exactly as given after ?date=..., so it has to carry its own
        // leading separator.
        if (sort != null) dailyUrl += sort;

        JsonObjectRequest dailyReq = new JsonObjectRequest(Request.Method.GET,
                dailyUrl, null, response -> {
                    Log.i("onResponse", response.toString());
                    Consts.report = GSON.fromJson(response.toString(), ReportModel.class);
                    notifyDashboard();
                    // The shared list is cleared and refilled in place rather than replaced, so
                    // any holder of the reference returned below sees the new items. A null
                    // work-order list in the report leaves it empty.
                    Consts.workOrderList.clear();
                    if (Consts.report.getWorkOrders() != null) {
                        Consts.workOrderList.addAll(Consts.report.getWorkOrders());
                    }
                    if (Consts.workOrderList.isEmpty()) {
                        noWorkOrdersTV.setVisibility(View.VISIBLE);
                    } else {
                        noWorkOrdersTV.setVisibility(View.GONE);
                    }
                    // The server's total is preferred. If it is absent, the list length is used,
                    // so a report with no total and four work orders shows 4 on the badge.
                    int count = Consts.report.getWorkOrdersNumber() != null
                            ? Consts.report.getWorkOrdersNumber()
                            : Consts.workOrderList.size();
                    badge.setVisible(true);
                    badge.setNumber(count);
                    adapter.notifyDataSetChanged();
                    // The dialog may never have been shown when a refresh spinner was active,
                    // hence the isShowing check.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, error -> {
                    Log.e("onErrorResponse", error.toString());
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // On a 401, a RefreshTokenRequest gets every argument of this call, so it can
                    // refresh the token and reload the same day and sort. Any other failure only
                    // ends the loading indicators and is logged.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        Log.i("getDailyOverview", "401 - attempting token refresh and retry");
                        new RefreshTokenRequest(context, badge, loginSharedPref, adapter, noWorkOrdersTV, workOrdersRV, date, sort)
                                .execute(loginSharedPref.getString("RefreshToken", ""));
                    } else {
                        Log.e("getDailyOverview", "Failed with no networkResponse or non-401 status: " +
                                (error.networkResponse != null ? error.networkResponse.statusCode : "null"));
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                loadData(loginSharedPref);
                headers.put("Authorization", "Bearer " + Consts.ACCESSTOKEN);
                return headers;
            }
        };
        requestQueue.add(dailyReq);
        // Returned at once, before the response arrives. The list is still the previous content at
        // this point and is filled later on the main thread by the response handler.
        return Consts.workOrderList;
    }

    /** Overload without sort or refresh layout. */
    public List<WorkOrderModel> getMonthlyOverview(BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV,
                                                    RecyclerView dailyBreakdownRV, int year, int month, Consumer<String> onDayClick) {
        // Passes a null refresh layout, so the loading dialog is always shown.
        return getMonthlyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, dailyBreakdownRV, year, month, null, onDayClick);
    }

    public List<WorkOrderModel> getMonthlyOverview(BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV,
                                                    RecyclerView dailyBreakdownRV, int year, int month, SwipeRefreshLayout swipeRefreshLayout, Consumer<String> onDayClick) {
        // Passes a null sort, so the URL has only year and month.
        return getMonthlyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, dailyBreakdownRV, year, month, null, swipeRefreshLayout, onDayClick);
    }

    public List<WorkOrderModel> getMonthlyOverview(BadgeDrawable badge, SharedPreferences loginSharedPref, WorkOrdersRecyclerViewAdapter adapter, TextView noWorkOrdersTV,
                                                    RecyclerView dailyBreakdownRV, int year, int month, String sort, SwipeRefreshLayout swipeRefreshLayout,
                                                    Consumer<String> onDayClick) {
        loadData(loginSharedPref);
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.AppTheme_Login_Dialog);
        if (swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        final RequestQueue requestQueue = Volley.newRequestQueue(Objects.requireNonNull(this.context));
        requestQueue.start();
        stopWhenDone(requestQueue);
        // Month is sent as a plain int, and sort is appended exactly as given, the same way as in
        // the daily request.
        String monthlyUrl = Consts.SERVICE_GET_REPORT_MONTHLY + "?year=" + year + "&month=" + month;
        if (sort != null) monthlyUrl += sort;

        JsonObjectRequest monthlyReq = new JsonObjectRequest(Request.Method.GET,
                monthlyUrl, null, response -> {
                    Log.i("onResponse", response.toString());
                    Consts.report = GSON.fromJson(response.toString(), ReportModel.class);
                    notifyDashboard();
                    // A missing breakdown becomes an empty list, so the adapter below never
                    // receives null and the empty-state text is shown.
                    List<DailyBreakdownItem> days = Consts.report.getDailyBreakdown() != null
                            ? Consts.report.getDailyBreakdown() : new ArrayList<>();
                    // A new DailyBreakdownAdapter replaces whatever adapter the view had.
                    // getDailyOverview swaps its own adapter back for exactly this reason.
                    dailyBreakdownRV.setAdapter(new DailyBreakdownAdapter(days, onDayClick));
                    noWorkOrdersTV.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
                    // Unlike the daily case, there is no fallback to a list size: a missing total
                    // shows 0 on the badge.
                    int count = Consts.report.getWorkOrdersNumber() != null
                            ? Consts.report.getWorkOrdersNumber() : 0;
                    badge.setVisible(true);
                    badge.setNumber(count);
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, error -> {
                    Log.e("onErrorResponse", error.toString());
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        Log.i("getMonthlyOverview", "401 - attempting token refresh and retry");
                        // The refresh request receives year, month, sort and the day-click
                        // callback, so it can repeat this monthly load once the token is renewed.
                        new RefreshTokenRequest(context, badge, loginSharedPref, adapter, noWorkOrdersTV, dailyBreakdownRV, year, month, sort, onDayClick)
                                .execute(loginSharedPref.getString("RefreshToken", ""));
                    } else {
                        Log.e("getMonthlyOverview", "Failed with no networkResponse or non-401 status: " +
                                (error.networkResponse != null ? error.networkResponse.statusCode : "null"));
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                loadData(loginSharedPref);
                headers.put("Authorization", "Bearer " + Consts.ACCESSTOKEN);
                return headers;
            }
        };
        requestQueue.add(monthlyReq);
        // The shared work-order list is returned unchanged, because this response handler fills
        // only the daily breakdown view.
        return Consts.workOrderList;
    }

    /**
     * Consts.oAuthToken must be set before the call. The changes are written with apply, so they
     * land in memory at once and reach disk in the background.
     */
    public void saveData(SharedPreferences.Editor loginSharedPrefEditor){

        loginSharedPrefEditor.putString("AccessToken", Consts.oAuthToken.getAccessToken());
        loginSharedPrefEditor.putString("RefreshToken", Consts.oAuthToken.getRefreshToken());
        // The token lifetime is stored as given by the server, not as an absolute time.
        loginSharedPrefEditor.putLong("ExpiryTime", Consts.oAuthToken.getExpiresIn());
        loginSharedPrefEditor.apply();
    }

    /**
     * Missing keys give an empty token string and an expiry of 0.
     */
    private void loadData(SharedPreferences loginSharedPref) {
        Consts.ACCESSTOKEN = loginSharedPref.getString("AccessToken", "");
        Consts.REFRESHTOKEN = loginSharedPref.getString("RefreshToken", "");
        Consts.EXPIRYTIME = loginSharedPref.getLong("ExpiryTime", 0);

    }
    public void setBadge(BadgeDrawable badge, TabLayout tabLayout){
        badge.setBackgroundColor(this.context.getResources().getColor(R.color.iron));
        // The offsets move the badge 30 units left and 30 down from its default anchor, and it
        // starts visible with a count of 0.
        badge.setHorizontalOffset(-30);
        badge.setVerticalOffset(30);
        badge.setNumber(0);
        badge.setVisible(true);
    }
}
