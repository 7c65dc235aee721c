package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashShowsTitleAndLogoOverIronThenOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(splash.getColor(R.color.iron), ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) root.getChildAt(0)).getDrawable()).getCreatedFromResId());
        TextView title = (TextView) root.getChildAt(1);
        assertEquals("evidencija POS", title.getText().toString());
        assertEquals(splash.getColor(R.color.white), title.getCurrentTextColor());

        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue("back on login leaves the app", splash.isFinishing());
    }
}
