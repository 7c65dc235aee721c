package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Activity.MainActivity;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void serve() throws Exception {
        Backend.serve();
    }

    @Test
    public void goodCredentialsSaveTheTokensFillTheUserAndOpenTheMainScreen() {
        Intent next = Backend.logIn("admin", "admin123");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("authInfo", Context.MODE_PRIVATE);
        assertTrue(prefs.getString("AccessToken", "").length() > 20);
        assertEquals(36, prefs.getString("RefreshToken", "").length());
        assertEquals(3600, prefs.getLong("ExpiryTime", 0));
        assertEquals("admin", Consts.user.getUsername());
        assertEquals("ROLE_ADMIN", Consts.user.getRoleName());
    }
}
