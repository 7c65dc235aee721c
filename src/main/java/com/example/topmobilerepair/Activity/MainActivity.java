/*
 * Hosts the signed-in screen and picks its layout from the role in the shared Consts.user. Users
 * with ROLE_USER, ROLE_SERVICE or ROLE_POS get a single frame holding the work-orders fragment.
 * Every other role gets a two-tab ViewPager whose tab backgrounds swap on selection. Back first
 * pops the fragment back stack, and for ROLE_ADMIN and OWNER it slides the pager back in; with an
 * empty stack, exiting needs a second press within two seconds. The log-out menu item wipes the
 * "authInfo" preferences and the shared Consts state, then returns to LoginActivity in a fresh
 * task.
 */
package com.example.topmobilerepair.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.topmobilerepair.Consts;
import com.example.topmobilerepair.Fragments.WorkOrdersFragment;
import com.example.topmobilerepair.Models.ReportModel;
import com.example.topmobilerepair.Models.User;
import com.example.topmobilerepair.R;
import com.example.topmobilerepair.Utility.Service;
import com.example.topmobilerepair.Utility.ThemeManager;
import com.example.topmobilerepair.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    SharedPreferences loginSharedPref;
    SharedPreferences.Editor loginSharedPrefEditor;
    TextView dateToolbarTV;
    TextView userToolbarTV;
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView placeHolder;
    Toolbar toolbar;
    FrameLayout frame;
    /**
     * Set by the first back press on an empty back stack and cleared two seconds later by a posted
     * callback; while it is true, the next such press finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created in onCreate; until then toggleTheme and applyThemeMode do nothing.
     */
    ThemeManager themeManager;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_log_out) {
            Service service = new Service(MainActivity.this);
            // Service.logout is called before the clear below, so the preferences it receives
            // still hold this session's values.
            service.logout(loginSharedPref);

            loginSharedPrefEditor.clear();
            // Clearing removes every key, including the AccessToken that LoginActivity checks on
            // start, so the login form shows instead of an automatic return to this screen.
            loginSharedPrefEditor.commit();
            // The shared user, work-order list and report are reset so the next login starts from
            // empty state.
            Consts.user = new User();
            Consts.workOrderList.clear();

            Consts.report = new ReportModel();
            Toast.makeText(MainActivity.this, "Logged out.", Toast.LENGTH_SHORT).show();

            Intent switchToLoginIntent = new Intent(MainActivity.this, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK removes all activities of this task, so back from
            // the login form cannot reach this screen again.
            switchToLoginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(switchToLoginIntent);

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
        return super.getOnBackInvokedDispatcher();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize theme manager
        themeManager = new ThemeManager(this);
        
        setContentView(R.layout.activity_main);

        loginSharedPref = getSharedPreferences("authInfo", Context.MODE_PRIVATE);
        loginSharedPrefEditor = getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit();

        Calendar calendar = Calendar.getInstance();
        // The pattern gives a two-digit day and month and a four-digit year, in the default locale
        // and time zone; it is formatted once, when the activity is created.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = calendar.getTime();
        String todayDate = simpleDateFormat.format(date);

        frame = findViewById(R.id.main_frame_layout);
        viewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tablayout);

        toolbar = findViewById(R.id.toolbar);
        placeHolder = findViewById(R.id.image_place_holder);
        placeHolder.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // requireNonNull turns a missing action bar into an immediate exception;
        // setSupportActionBar just above supplies one from the toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_USE_LOGO);
        userToolbarTV = findViewById(R.id.user_tv);
        dateToolbarTV = findViewById(R.id.toolbar_date_to_tv);


        userToolbarTV.setText(Consts.user.getUsername());
        dateToolbarTV.setText(todayDate);

        // These three roles share the work-orders-only layout; ROLE_USER is also the role
        // LoginActivity assigns when a token has no usable role claim or cannot be decoded.
        if (Consts.user.getRoleName().equals("ROLE_USER") ||
                Consts.user.getRoleName().equals("ROLE_SERVICE") ||
                Consts.user.getRoleName().equals("ROLE_POS")) {

            frame.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);

            WorkOrdersFragment workOrdersFragment = WorkOrdersFragment.newInstance();
            // The fragment is added without a back stack entry, so back from here goes straight to
            // the double-press exit check.
            switchFragmentNoBackStack(R.id.main_frame_layout, workOrdersFragment);
        } else {


            // Every other role, including ROLE_ADMIN and OWNER, gets the tabbed pager, with its
            // pages built by ViewPagerAdapter from the support fragment manager.
            viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

            tabLayout = findViewById(R.id.tablayout);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The position is read from tabLayout, not from the callback's tab. The first
                    // tab removes the placeholder from the layout; any other tab leaves it
                    // invisible but still taking up its space.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        setTabBG(R.drawable.tab_left_select, R.drawable.tab_right_unselect);
                        placeHolder.setVisibility(View.GONE);
                    } else {
                        setTabBG(R.drawable.tab_left_unselect, R.drawable.tab_right_select);
                        placeHolder.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // Not used; nothing to do when a tab is unselected.
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Not used; nothing to do when a tab is reselected.
                }
            });

            // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection
            // and page swipes in step.
            tabLayout.setupWithViewPager(viewPager);
        }

        // Pop the back stack, or exit on double-press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onBackPressedModern();
            }
        });
    }

    /**
     * With entries on the fragment back stack, back pops one. If the user is ROLE_ADMIN or OWNER
     * and the frame is showing, it first slides the pager and tabs in from the left and the frame
     * out to the right over 400 ms. With an empty stack, the first press sets the flag and shows a
     * toast, and a second press before the 2000 ms reset finishes the activity. So presses at 0 s
     * and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
     */
    @SuppressLint("GestureBackNavigation")
    private void onBackPressedModern() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {

            if (Consts.user.getRoleName().equals("ROLE_ADMIN") || Consts.user.getRoleName().equals("OWNER")) {
                if (frame.getVisibility() == View.VISIBLE) {
                    // The start offsets use each view's current width, so the pager and tabs start
                    // exactly one width off-screen to the left and the frame ends one width to the
                    // right.
                    TranslateAnimation tAViewPager = new TranslateAnimation(-viewPager.getWidth(), 0, 0, 0);
                    TranslateAnimation tATabLayout = new TranslateAnimation(-tabLayout.getWidth(), 0, 0, 0);
                    TranslateAnimation tAFrame = new TranslateAnimation(0, frame.getWidth(), 0, 0);

                    tAViewPager.setDuration(400);
                    // fillAfter keeps each view at its end position when the animation stops,
                    // instead of snapping back to where it started.
                    tAViewPager.setFillAfter(true);
                    tATabLayout.setDuration(400);
                    tATabLayout.setFillAfter(true);
                    tAFrame.setDuration(400);
                    tAFrame.setFillAfter(true);

                    viewPager.startAnimation(tAViewPager);
                    tabLayout.startAnimation(tATabLayout);
                    frame.startAnimation(tAFrame);

                    viewPager.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    frame.setVisibility(View.GONE);
                }
            }

            fm.popBackStack();
            // The placeholder is hidden after every pop, whichever layout is showing.
            placeHolder.setVisibility(View.GONE);
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            new Handler(getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    /**
     * Replaces whatever fragment is in the container and commits without adding to the back stack,
     * so back cannot return to the replaced fragment.
     */
    public void switchFragmentNoBackStack(int containerId, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionWorkOrder = fragmentManager.beginTransaction();
        fragmentTransactionWorkOrder.replace(containerId, fragment);
        fragmentTransactionWorkOrder.commit();
    }

    /**
     * Swaps the drawables of the first two tab views only, on the basis that TabLayout's first
     * child is the strip holding them; a missing tab view is skipped.
     */
    private void setTabBG(int leftTabBackground, int rightTabBackground) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        View tabView1 = tabStrip.getChildAt(0);
        View tabView2 = tabStrip.getChildAt(1);

        if (tabView1 != null) {
            // The padding is read before the new background is set and restored afterwards,
            // because setting a background drawable can replace a view's padding with the
            // drawable's own.
            int paddingStart = tabView1.getPaddingStart();
            int paddingTop = tabView1.getPaddingTop();
            int paddingEnd = tabView1.getPaddingEnd();
            int paddingBottom = tabView1.getPaddingBottom();

            ViewCompat.setBackground(tabView1, AppCompatResources.getDrawable(tabView1.getContext(), leftTabBackground));

            ViewCompat.setPaddingRelative(tabView1, paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
        if (tabView2 != null) {
            int paddingStart = tabView2.getPaddingStart();
            int paddingTop = tabView2.getPaddingTop();
            int paddingEnd = tabView2.getPaddingEnd();
            int paddingBottom = tabView2.getPaddingBottom();

            ViewCompat.setBackground(tabView2, AppCompatResources.getDrawable(tabView2.getContext(), rightTabBackground));

            ViewCompat.setPaddingRelative(tabView2, paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    /**
     * Method to toggle between light and dark theme
     */
    public void toggleTheme() {
        if (themeManager != null) {
            themeManager.toggleTheme();
            recreate(); // Recreate activity to apply new theme
        }
    }
    
    /**
     * Method to set specific theme mode
     * @param mode theme mode
     */
    public void applyThemeMode(int mode) {
        if (themeManager != null) {
            themeManager.setThemeMode(mode);
            recreate(); // Recreate activity to apply new theme
        }
    }

}
