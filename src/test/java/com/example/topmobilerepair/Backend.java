/*
 * Shared test helpers. serve writes users and orders into one JSON file, replacing the date
 * placeholders, and starts BackendStandIn on it; the other helpers drive the app through
 * Robolectric. waitFor is the single sync point: every helper that depends on a network answer or
 * a fragment appearing polls through it. logIn feeds mainScreen, which is the starting point for
 * pick and openCalendar. row, badge, text and day read the resulting views. serve must run before
 * any login.
 */
package com.example.topmobilerepair;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.topmobilerepair.Activity.LoginActivity;
import com.example.topmobilerepair.Activity.MainActivity;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/** Test data for the backend stand-in, and the host's part: waiting for answers, signing in. */
final class Backend {

    /**
     * Fixed when the class loads and formatted in the default time zone.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    /** Another day of this month. */
    static final String OTHER_DAY = TODAY.substring(0, 8) + (TODAY.endsWith("-01") ? "02" : "01");
    /** The earlier and the later of TODAY and OTHER_DAY. */
    static final String FIRST = OTHER_DAY.compareTo(TODAY) < 0 ? OTHER_DAY : TODAY;
    static final String LAST = FIRST.equals(TODAY) ? OTHER_DAY : TODAY;

    /**
     * Two accounts, one per role. Tests log in with these passwords.
     */
    static final String USERS = "\"users\": ["
            + "{\"username\": \"admin\", \"password\": \"admin123\", \"role\": \"ROLE_ADMIN\"},"
            + "{\"username\": \"marko\", \"password\": \"marko123\", \"role\": \"ROLE_USER\"}]";

    /** Three orders today (0003 at 09:30, 0001 at 11:00, 0002 at 10:00) and one on another day. */
    static final String ORDERS = "\"workOrders\": ["
            + "{\"id\": 1, \"document_number\": \"0003\", \"created_by\": \"marko\", \"modified_by\": \"marko\","
            + " \"creation_date\": \"T08:00:00\", \"modified_at\": \"T09:30:00\", \"out_at\": \"T09:30:00\","
            + " \"customer_name\": \"Ana Petrovic\", \"customer_mobile\": \"0641234567\", \"customer_phone\": \"0111234567\","
            + " \"manufacturer_name\": \"Samsung\", \"phone_name\": \"Galaxy S21\", \"imei\": \"356938035643809\","
            + " \"bug\": \"Cracked screen\", \"work_description\": \"Screen replaced\", \"worked_by\": \"marko\","
            + " \"parts_money\": 60.0, \"total_money\": 110.0, \"agreed_price\": 100.0, \"paid\": true, \"battery\": true},"
            + "{\"id\": 2, \"document_number\": \"0001\", \"created_by\": \"admin\", \"creation_date\": \"T10:30:00\","
            + " \"modified_at\": \"T11:00:00\", \"customer_name\": \"Milan Jovanovic\", \"customer_mobile\": \"0659876543\","
            + " \"manufacturer_name\": \"Apple\", \"phone_name\": \"iPhone 12\", \"bug\": \"Does not charge\","
            + " \"status\": \"WAITING_PARTS\", \"parts_money\": 25.0, \"total_money\": 45.0, \"agreed_price\": 0.0, \"paid\": false},"
            + "{\"id\": 3, \"document_number\": \"0002\", \"created_by\": \"marko\", \"creation_date\": \"T09:00:00\","
            + " \"modified_at\": \"T10:00:00\", \"customer_name\": \"Jelena Nikolic\", \"manufacturer_name\": \"Motorola\","
            + " \"phone_name\": \"Moto G Stylus Power Edition 5G\", \"bug\": \"Water damage\", \"status\": \"STORNO\","
            + " \"parts_money\": 0.0, \"total_money\": 20.0, \"agreed_price\": 20.0, \"paid\": true},"
            + "{\"id\": 4, \"document_number\": \"0004\", \"created_by\": \"marko\", \"creation_date\": \"OTHER_T12:00:00\","
            + " \"modified_at\": \"OTHER_T12:00:00\", \"customer_name\": \"Petar Ilic\", \"manufacturer_name\": \"Nokia\","
            + " \"phone_name\": \"3310\", \"bug\": \"Keypad\", \"parts_money\": 5.0, \"total_money\": 30.0, \"agreed_price\": 30.0, \"paid\": false}]";

    private Backend() {
    }

    /** Serves the given users and orders; "T" and "OTHER_T" in dates stand for today and OTHER_DAY. */
    static void serve(String users, String orders) throws IOException {
        // Each call writes a new temp file, so every test gets its own data.
        Path file = Files.createTempFile("backend", ".json");
        // Placeholders are matched together with their opening quote, so only string values that
        // begin with T or OTHER_T change. For example, "T09:30:00" becomes TODAY followed by
        // T09:30:00.
        Files.writeString(file, "{" + users + ", " + orders.replace("\"OTHER_T", "\"" + OTHER_DAY + "T")
                .replace("\"T", "\"" + TODAY + "T") + "}");
        BackendStandIn.start(file.toString());
    }

    static void serve() throws IOException {
        serve(USERS, ORDERS);
    }

    /** Runs the main looper, a little time at a time, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock. idleFor advances the main looper by 10 ms and runs any
        // work that became due, and the real sleep lets work on other threads progress.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws an AssertionError, which ends the test.
        fail("condition not met within 10 s");
    }

    /** Logs in on the login screen and returns the started activity's intent. */
    static Intent logIn(String username, String password) {
        // setup takes the activity through create, start and resume, so the form is ready for
        // input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputEditText) login.findViewById(R.id.input_username)).setText(username);
        ((TextInputEditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first one found is stored
        // in the array.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The list row of the given order, laid out. */
    static View row(Activity activity, String documentNumber) {
        // Scrolling to the order's position gets its row bound, and the visible children are then
        // searched. The loop repeats until the row appears, which also covers a list that is still
        // loading.
        RecyclerView list = activity.findViewById(R.id.work_orders_fragment_recycler_view);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < Consts.workOrderList.size(); i++) {
                if (Consts.workOrderList.get(i).getDocumentNumber().equals(documentNumber)) list.scrollToPosition(i);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), R.id.document_id_tv).equals(documentNumber)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // Returns the card inside the row, not the row's root view.
        return row[0].findViewById(R.id.work_order_cv);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The number on the first tab's badge. */
    static int badge(Activity activity) {
        BadgeDrawable badge = ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(0).getBadge();
        // Returns -1 when the badge is hidden, so a hidden badge can be told apart from a count of
        // 0.
        return badge.isVisible() ? badge.getNumber() : -1;
    }

    /** Logs in and opens the main screen, its first list loaded. */
    static MainActivity mainScreen(String username, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, logIn(username, password)).setup().get();
        // Also ends when the empty-list message shows, so it works for a period with no orders.
        waitFor(() -> !Consts.workOrderList.isEmpty() || main.findViewById(R.id.no_workorders_tv).isShown());
        return main;
    }

    /** Opens the period menu and taps one of its choices. */
    static void pick(MainActivity main, int choice) {
        // The menu item opens the period dialog. The latest dialog is taken to be that picker, and
        // choice is a view id from its layout.
        shadowOf(main).clickMenuItem(R.id.action_date_range);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(choice).performClick();
    }

    static DialogFragment openCalendar(MainActivity main) {
        pick(main, R.id.custom_date_btn);
        // Waits until the fragment transaction that adds the calendar under this tag has
        // committed.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("TAG_RANGECALENDAR") != null);
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_RANGECALENDAR");
    }

    /** The calendar's cell of the given yyyy-MM-dd day of this month. */
    static View day(DialogFragment calendar, String date) {
        ViewGroup grid = calendar.getView().findViewById(R.id.calendarGrid);
        // Strips any leading zero so the number matches the cell text; for example, "05" becomes
        // "5".
        String number = String.valueOf(Integer.parseInt(date.substring(8)));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(number)) return grid.getChildAt(i);
        }
        throw new AssertionError("no day " + date);
    }
}
