/*
 * End-to-end checks of MainActivity after a login against freshly served data. A user sees the
 * list alone, and an admin gets two tabs whose backgrounds follow the selection. Logging out
 * clears local state and revokes the refresh token on the server. Back has to be pressed twice,
 * and the theme toggle recreates the activity in night mode and then back in day mode.
 */
package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void serve() throws Exception {
        Backend.serve();
    }

    @Test
    public void aUserSeesTheListAloneWithNameAndDate() {
        MainActivity main = Backend.mainScreen("marko", "marko123");

        // A user gets the single-frame layout, with the pager and tabs hidden.
        assertTrue(main.findViewById(R.id.main_frame_layout).isShown());
        assertFalse(main.findViewById(R.id.pager).isShown());
        assertFalse(main.findViewById(R.id.tablayout).isShown());
        assertEquals("marko", text(main, R.id.user_tv));
        // The default period is today.
        assertEquals("For " + new SimpleDateFormat("dd.MM.yyyy").format(new Date()), text(main, R.id.toolbar_date_to_tv));
        // All three of today's orders, including 0001, which was created by another user.
        assertEquals(3, Consts.workOrderList.size());
    }

    @Test
    public void anAdminSeesTwoTabsWhoseBackgroundsFollowTheSelection() {
        MainActivity main = Backend.mainScreen("admin", "admin123");
        TabLayout tabs = main.findViewById(R.id.tablayout);

        assertTrue(tabs.isShown());
        assertTrue(main.findViewById(R.id.pager).isShown());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Work orders", tabs.getTabAt(0).getText().toString());
        assertEquals("Dashboard", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        // The selected tab's background is colorPrimary and the other's is lightGray.
        assertEquals(main.getColor(R.color.lightGray), tabColor(tabs, 0));
        assertEquals(main.getColor(R.color.colorPrimary), tabColor(tabs, 1));
        tabs.getTabAt(0).select();
        assertEquals(main.getColor(R.color.colorPrimary), tabColor(tabs, 0));
        assertEquals(main.getColor(R.color.lightGray), tabColor(tabs, 1));
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndHere() throws Exception {
        MainActivity main = Backend.mainScreen("marko", "marko123");
        // Read before logging out, because logging out empties these preferences.
        String refreshToken = main.getSharedPreferences("authInfo", Context.MODE_PRIVATE).getString("RefreshToken", "");

        shadowOf(main).clickMenuItem(R.id.action_log_out);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the login screen replaces the whole task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertTrue(main.getSharedPreferences("authInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(Consts.user.getUsername());
        assertTrue(Consts.workOrderList.isEmpty());
        // Polls until a refresh with the old token is answered with 401.
        Backend.waitFor(() -> refreshStatus(refreshToken) == 401);
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        MainActivity main = Backend.mainScreen("marko", "marko123");

        main.getOnBackPressedDispatcher().onBackPressed();
        // The second press follows right away, inside the two-second window.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void toggleThemeSwitchesNightModeAndRebuildsTheScreen() {
        // The controller is kept because controller.get() returns the new instance after
        // recreation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                Backend.logIn("admin", "admin123")).setup();
        MainActivity main = controller.get();
        // Earlier tests' activities stay registered with AppCompat in this process: only this one
        // is to follow the night mode.
        ArraySet<WeakReference<AppCompatDelegate>> delegates =
                ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates");
        // Matches by identity, so entries whose reference was cleared (get() is null) are removed
        // too.
        delegates.removeIf(delegate -> delegate.get() != main.getDelegate());

        // waitFor ends when the controller holds a recreated instance.
        main.toggleTheme();
        Backend.waitFor(() -> controller.get() != main);
        MainActivity rebuilt = controller.get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, nightMode(rebuilt));
        assertTrue(rebuilt.findViewById(R.id.tablayout).isShown());
        // Returns to day mode by calling applyThemeMode directly.
        rebuilt.applyThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
        Backend.waitFor(() -> controller.get() != rebuilt);
        assertEquals(Configuration.UI_MODE_NIGHT_NO, nightMode(controller.get()));
        assertTrue(controller.get().findViewById(R.id.tablayout).isShown());
    }

    private static int nightMode(MainActivity main) {
        // Keeps only the night bits, giving UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        return main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int tabColor(TabLayout tabs, int position) {
        // Tab views are children of the TabLayout's first child. The background is read as a
        // GradientDrawable and its default colour returned.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
        return ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor();
    }

    /** The backend's answer to a refresh with the given token. */
    private static int refreshStatus(String refreshToken) {
        try {
            // Posts straight to the refresh URL without going through the app. A 401 comes back as
            // a status code, while connection errors fail the test.
            HttpURLConnection connection = (HttpURLConnection) new URL(Consts.SERVICE_REFRESH_TOKEN).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The token is inserted into the JSON body as is.
            connection.getOutputStream().write(("{\"refreshToken\": \"" + refreshToken + "\"}").getBytes(StandardCharsets.UTF_8));
            return connection.getResponseCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
