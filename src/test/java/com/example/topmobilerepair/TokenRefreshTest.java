package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Activity.MainActivity;
import com.example.topmobilerepair.RetrofitToken.APIService;
import com.example.topmobilerepair.RetrofitToken.TokenInterceptor;
import com.example.topmobilerepair.Utility.Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("authInfo", Context.MODE_PRIVATE);

    @Before
    public void serve() throws Exception {
        Backend.serve();
    }

    @Test
    public void aRefusedAccessTokenIsRefreshedAndTheDayMonthAndRangeLoad() {
        Intent mainIntent = Backend.logIn("marko", "marko123");
        refuseAccessToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RecyclerView list = main.findViewById(R.id.work_orders_fragment_recycler_view);

        Backend.waitFor(() -> Consts.workOrderList.size() == 3);
        assertTrue(prefs.getString("AccessToken", "").length() > 20);

        refuseAccessToken();
        Backend.pick(main, R.id.month_btn);
        Backend.waitFor(() -> list.getAdapter() instanceof DailyBreakdownAdapter && list.getChildCount() == 2);
        assertTrue(prefs.getString("AccessToken", "").length() > 20);

        Backend.pick(main, R.id.today_btn);
        Backend.waitFor(() -> list.getAdapter() instanceof WorkOrdersRecyclerViewAdapter && Consts.workOrderList.size() == 3);
        refuseAccessToken();
        Consts.report = null;
        DialogFragment calendar = Backend.openCalendar(main);
        Backend.day(calendar, Backend.FIRST).performClick();
        Backend.day(calendar, Backend.LAST).performClick();
        calendar.getView().findViewById(R.id.txtSave).performClick();
        Backend.waitFor(() -> list.getAdapter() instanceof DailyBreakdownAdapter && list.getChildCount() == 2);
        assertTrue(prefs.getString("AccessToken", "").length() > 20);
    }

    @Test
    public void aRefusedRefreshClearsTheSessionAndShowsLogin() {
        Intent mainIntent = Backend.logIn("marko", "marko123");
        prefs.edit().putString("AccessToken", "stale").putString("RefreshToken", "revoked").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();

        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void retrofitGetsATokenAndTheInterceptorSendsTheStoredOne() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor(context)).build();
        APIService api = new Retrofit.Builder().baseUrl(Consts.BASE_URL + "/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);

        Consts.oAuthToken = api.getToken("marko", "marko123", "app", "secret", "password").execute().body();
        new Service(context).saveData(prefs.edit());

        Request overview = new Request.Builder().url(Consts.SERVICE_GET_REPORT_DAILY + "?date=" + Backend.TODAY).build();
        assertEquals(200, client.newCall(overview).execute().code());
        assertEquals(200, client.newCall(overview).execute().code());
        assertEquals(3600, prefs.getLong("ExpiryTime", 0));
    }

    /** Stores an access token that the backend refuses. */
    private void refuseAccessToken() {
        prefs.edit().putString("AccessToken", "stale").commit();
    }
}
