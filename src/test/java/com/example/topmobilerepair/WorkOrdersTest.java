package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.topmobilerepair.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkOrdersTest {

    @Before
    public void serve() throws Exception {
        Backend.serve();
    }

    @Test
    public void rowsShowTheDaysOrdersByRole() {
        MainActivity main = Backend.mainScreen("marko", "marko123");
        View ana = Backend.row(main, "0003");

        assertEquals("Ana Petrovic", Backend.text(ana, R.id.customer_name_card_tv));
        assertEquals("Samsung Galaxy S21", Backend.text(ana, R.id.model_card_tv));
        assertTrue(Backend.text(ana, R.id.modified_date_card_tv).endsWith(" 09:30"));
        assertEquals("m", Backend.text(ana, R.id.created_by_card_tv));
        assertEquals("Cracked screen", Backend.text(ana, R.id.bug_tv));
        assertEquals("110.00", Backend.text(ana, R.id.work_total_tv));
        assertFalse(ana.findViewById(R.id.parts_linear_layout).isShown());
        assertFalse(ana.findViewById(R.id.earned_linear_layout).isShown());
        assertEquals(Color.parseColor("#00b19d"), statusColor(ana));
        assertEquals(Color.parseColor("#ffaa00"), statusColor(Backend.row(main, "0001")));
        View storno = Backend.row(main, "0002");
        assertEquals(Color.parseColor("#ef5350"), statusColor(storno));
        assertFalse("no number to call", storno.findViewById(R.id.card_call_menu_button).isShown());
        assertEquals(3, Backend.badge(main));
    }

    @Test
    public void partsAndEarnedShowForOtherRoles() {
        MainActivity main = Backend.mainScreen("admin", "admin123");
        View ana = Backend.row(main, "0003");

        assertEquals("60.00", Backend.text(ana, R.id.work_parts_tv));
        assertEquals("50.00", Backend.text(ana, R.id.work_earned_tv));
        assertTrue(ana.findViewById(R.id.earned_linear_layout).isShown());
    }

    @Test
    public void longNamesAreCutAtTheirLimit() {
        MainActivity main = Backend.mainScreen("marko", "marko123");

        // "Motorola Moto G Stylus Power Edition 5G": 39 characters.
        assertEquals("Motorola Moto G Stylus Power E", Backend.text(Backend.row(main, "0002"), R.id.model_card_tv));
        Backend.row(main, "0002").performClick();
        Backend.waitFor(() -> main.findViewById(R.id.details_device_tv) != null);
        assertEquals("Motorola Moto G Styl", Backend.text(main.getWindow().getDecorView(), R.id.details_device_tv));
    }

    @Test
    public void aDayWithoutOrdersShowsTheEmptyText() throws Exception {
        Backend.serve(Backend.USERS, "\"workOrders\": []");
        MainActivity main = Backend.mainScreen("marko", "marko123");

        assertTrue(main.findViewById(R.id.no_workorders_tv).isShown());
        assertEquals(0, Backend.badge(main));
    }

    @Test
    public void aTappedRowOpensItsDetailsAndBackReturns() {
        MainActivity main = Backend.mainScreen("marko", "marko123");

        Backend.row(main, "0003").performClick();
        Backend.waitFor(() -> main.findViewById(R.id.details_document_num_tv) != null);
        View details = main.getWindow().getDecorView();
        assertEquals("0003", Backend.text(details, R.id.details_document_num_tv));
        assertEquals("Ana Petrovic", Backend.text(details, R.id.details_customer_name_tv));
        assertEquals("0641234567", Backend.text(details, R.id.details_customer_mobile_tv));
        assertEquals("0111234567", Backend.text(details, R.id.details_customer_phone_tv));
        assertEquals("356938035643809", Backend.text(details, R.id.details_imei_tv));
        assertEquals("Screen replaced", Backend.text(details, R.id.details_work_description_tv));
        assertEquals("100.00", Backend.text(details, R.id.details_agreed_price_tv));
        assertEquals("50.00", Backend.text(details, R.id.details_earned_money_tv));
        assertTrue(((CheckBox) details.findViewById(R.id.details_battery_cb)).isChecked());
        assertTrue(((CheckBox) details.findViewById(R.id.details_paid_cb)).isChecked());
        assertFalse(((CheckBox) details.findViewById(R.id.details_bag_cb)).isChecked());

        main.getOnBackPressedDispatcher().onBackPressed();
        Backend.waitFor(() -> main.findViewById(R.id.details_document_num_tv) == null
                && main.findViewById(R.id.work_orders_fragment_recycler_view) != null);
    }

    @Test
    public void theCallButtonAsksForThePermissionThenCalls() {
        MainActivity main = Backend.mainScreen("marko", "marko123");

        clickPopupItem(main, "0001", "Call mobile");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("no call yet", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickPopupItem(main, "0003", "Call landline");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0111234567", call.getDataString());
    }

    @Test
    public void pullToRefreshReloadsTheDay() throws Exception {
        MainActivity main = Backend.mainScreen("marko", "marko123");
        Backend.serve(Backend.USERS, "\"workOrders\": [{\"document_number\": \"0009\", \"created_by\": \"marko\","
                + " \"modified_at\": \"T12:00:00\", \"customer_name\": \"Iva\", \"total_money\": 5.0, \"parts_money\": 1.0, \"agreed_price\": 5.0}]");
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshView);

        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();

        Backend.waitFor(() -> Consts.workOrderList.size() == 1);
        assertEquals("Iva", Backend.text(Backend.row(main, "0009"), R.id.customer_name_card_tv));
        assertFalse(refresh.isRefreshing());
    }

    private static int statusColor(View row) {
        return ((ColorDrawable) row.findViewById(R.id.card_status_bar).getBackground()).getColor();
    }

    /** Opens the row's call menu and taps the item with the given title. */
    private static void clickPopupItem(MainActivity main, String documentNumber, String title) {
        Backend.row(main, documentNumber).findViewById(R.id.card_call_menu_button).performClick();
        Backend.waitFor(() -> popupList() != null);
        ListView list = popupList();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static ListView popupList() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return findList(windows.get(windows.size() - 1));
    }

    private static ListView findList(View view) {
        if (view instanceof ListView && ((ListView) view).getChildCount() > 0) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }
}
