/*
 * Drives LoginActivity against the served users. A good login stores the tokens in the authInfo
 * preferences and fills Consts.user, and a stored token skips the form on the next start. An empty
 * field, an unknown user and a wrong password each show their own message, and back finishes the
 * screen. Data is served fresh before each test.
 */
package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Activity.MainActivity;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("authInfo", Context.MODE_PRIVATE);

    @Before
    public void serve() throws Exception {
        Backend.serve();
    }

    @Test
    public void goodCredentialsSaveTheTokensFillTheUserAndOpenTheMainScreen() {
        Intent next = Backend.logIn("admin", "admin123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Token values differ between runs, so only their lengths are checked.
        assertTrue(prefs.getString("AccessToken", "").length() > 20);
        assertEquals(36, prefs.getString("RefreshToken", "").length());
        assertEquals(3600, prefs.getLong("ExpiryTime", 0));
        assertEquals("admin", Consts.user.getUsername());
        assertEquals("ROLE_ADMIN", Consts.user.getRoleName());
    }

    @Test
    public void aSavedTokenSkipsTheForm() {
        Backend.logIn("marko", "marko123");
        // Clearing the name shows that the second start fills it again.
        Consts.user.setUsername(null);

        // The new LoginActivity finds the saved token, finishes at once and starts the main
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("marko", Consts.user.getUsername());
        assertEquals("ROLE_USER", Consts.user.getRoleName());
    }

    @Test
    public void failuresShowTheirMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View invalid = login.findViewById(R.id.invalid_user_tv);
        View notExist = login.findViewById(R.id.user_not_exist_tv);

        // An empty password is refused before any request, so no dialog appears.
        attempt(login, "marko", "");
        assertTrue(invalid.isShown());
        assertNull("no request for an empty field", ShadowDialog.getLatestDialog());

        attempt(login, "nobody", "secret");
        // This needs the server's answer, so the test waits. The message from the previous attempt
        // is hidden again.
        Backend.waitFor(notExist::isShown);
        assertFalse(invalid.isShown());

        attempt(login, "marko", "wrong");
        // After a wrong password, nothing is started and no access token is stored.
        Backend.waitFor(invalid::isShown);
        assertFalse(notExist.isShown());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs.getString("AccessToken", ""));
    }

    @Test
    public void backOnTheLoginScreenClosesTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.getOnBackPressedDispatcher().onBackPressed();

        assertTrue(login.isFinishing());
    }

    private static void attempt(LoginActivity login, String username, String password) {
        ((TextInputEditText) login.findViewById(R.id.input_username)).setText(username);
        ((TextInputEditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }
}
