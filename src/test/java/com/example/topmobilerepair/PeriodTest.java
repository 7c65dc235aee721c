package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.topmobilerepair.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PeriodTest {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openTheList() throws Exception {
        Backend.serve();
        main = Backend.mainScreen("marko", "marko123");
        list = main.findViewById(R.id.work_orders_fragment_recycler_view);
    }

    @Test
    public void monthShowsADayPerRowAndATappedDayShowsItsOrders() {
        Backend.pick(main, R.id.month_btn);
        Backend.waitFor(() -> list.getAdapter() instanceof DailyBreakdownAdapter && list.getChildCount() == 2);

        assertEquals(4, Backend.badge(main));
        View first = list.getChildAt(0);
        assertEquals(display(Backend.FIRST), Backend.text(first, R.id.breakdown_date_tv));
        assertEquals(Backend.FIRST.equals(Backend.TODAY) ? "3 orders" : "1 order", Backend.text(first, R.id.breakdown_count_tv));
        assertEquals(Backend.FIRST.equals(Backend.TODAY) ? "175.00" : "30.00", Backend.text(first, R.id.breakdown_total_tv));

        list.getChildAt(Backend.FIRST.equals(Backend.TODAY) ? 1 : 0).performClick();
        Backend.waitFor(() -> list.getAdapter() instanceof WorkOrdersRecyclerViewAdapter && Consts.workOrderList.size() == 1);
        assertEquals("0004", Consts.workOrderList.get(0).getDocumentNumber());

        Backend.pick(main, R.id.today_btn);
        Backend.waitFor(() -> Consts.workOrderList.size() == 3);
        assertEquals("For " + display(Backend.TODAY), Backend.text(main.getWindow().getDecorView(), R.id.toolbar_date_to_tv));
    }

    @Test
    public void aCustomDayShowsThatDaysOrders() {
        DialogFragment calendar = Backend.openCalendar(main);
        Backend.day(calendar, Backend.OTHER_DAY).performClick();
        calendar.getView().findViewById(R.id.txtSave).performClick();

        Backend.waitFor(() -> Consts.workOrderList.size() == 1 && list.getChildCount() == 1);
        assertEquals("0004", Consts.workOrderList.get(0).getDocumentNumber());
        assertFalse(calendar.isAdded());
    }

    @Test
    public void aPickedDayStaysAfterDetailsAndBack() {
        DialogFragment calendar = Backend.openCalendar(main);
        Backend.day(calendar, Backend.OTHER_DAY).performClick();
        calendar.getView().findViewById(R.id.txtSave).performClick();
        Backend.row(main, "0004").performClick();
        Backend.waitFor(() -> main.findViewById(R.id.details_document_num_tv) != null);

        main.getOnBackPressedDispatcher().onBackPressed();
        Backend.waitFor(() -> main.findViewById(R.id.details_document_num_tv) == null
                && main.findViewById(R.id.work_orders_fragment_recycler_view) != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !loading.isShowing());
        assertEquals(1, Consts.workOrderList.size());
        assertEquals("0004", Consts.workOrderList.get(0).getDocumentNumber());
        assertEquals(display(Backend.OTHER_DAY), Backend.text(main.getWindow().getDecorView(), R.id.toolbar_date_to_tv));
    }

    @Test
    public void aCustomRangeAsksForItsReportAndShowsTheStartMonth() {
        Consts.report = null;
        DialogFragment calendar = Backend.openCalendar(main);
        Backend.day(calendar, Backend.FIRST).performClick();
        Backend.day(calendar, Backend.LAST).performClick();
        assertEquals(display(Backend.FIRST) + " – " + display(Backend.LAST), Backend.text(calendar.getView(), R.id.txtSelectedPeriod));
        calendar.getView().findViewById(R.id.txtSave).performClick();

        Backend.waitFor(() -> list.getAdapter() instanceof DailyBreakdownAdapter && list.getChildCount() == 2);
        assertEquals(4, (int) Consts.report.getWorkOrdersNumber());
        assertEquals(display(Backend.FIRST), Backend.text(main.getWindow().getDecorView(), R.id.toolbar_date_from_tv));
    }

    @Test
    public void eachLoadStopsItsRequestQueue() {
        Set<Thread> before = volleyThreads();
        Backend.pick(main, R.id.today_btn);
        Backend.waitFor(() -> Consts.workOrderList.size() == 3);
        DialogFragment calendar = Backend.openCalendar(main);
        Backend.day(calendar, Backend.FIRST).performClick();
        Backend.day(calendar, Backend.LAST).performClick();
        calendar.getView().findViewById(R.id.txtSave).performClick();
        Backend.waitFor(() -> list.getAdapter() instanceof DailyBreakdownAdapter && list.getChildCount() == 2);

        Backend.waitFor(() -> {
            Set<Thread> started = volleyThreads();
            started.removeAll(before);
            return started.isEmpty();
        });
    }

    @Test
    public void cancelChangesNothing() {
        DialogFragment calendar = Backend.openCalendar(main);
        Backend.waitFor(() -> Consts.workOrderList.isEmpty() && list.getChildCount() == 0);
        Backend.day(calendar, Backend.OTHER_DAY).performClick();
        calendar.getView().findViewById(R.id.txtCancel).performClick();
        Backend.waitFor(() -> !calendar.isAdded());

        Backend.waitFor(() -> Consts.workOrderList.size() == 3 && list.getChildCount() > 0);
        assertTrue(list.getAdapter() instanceof WorkOrdersRecyclerViewAdapter);
        assertEquals("For " + display(Backend.TODAY), Backend.text(main.getWindow().getDecorView(), R.id.toolbar_date_to_tv));
    }

    /** The live threads of Volley's request queues. */
    private static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")) threads.add(thread);
        }
        return threads;
    }

    private static String display(String date) {
        return date.substring(8) + "." + date.substring(5, 7) + "." + date.substring(0, 4);
    }
}
