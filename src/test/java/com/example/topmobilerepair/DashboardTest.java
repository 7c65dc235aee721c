/*
 * Logs in as admin, opens the dashboard tab and checks its figures for today's three orders. It
 * then switches the period to the month from the work-order tab and waits for the dashboard to
 * recompute.
 */
package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.example.topmobilerepair.Activity.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void theDashboardShowsTheReportsFiguresAndRedrawsForAnotherPeriod() throws Exception {
        Backend.serve();
        MainActivity main = Backend.mainScreen("admin", "admin123");
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(1).select();
        // The dashboard fragment is created on first selection, so the test waits for its views
        // and a non-empty total.
        Backend.waitFor(() -> main.findViewById(R.id.total_tv) != null && !Backend.text(dashboard(main), R.id.total_tv).isEmpty());
        View dashboard = dashboard(main);

        // Today: 0003 (110, parts 60, paid), 0001 (45, parts 25, unpaid), 0002 (20, storno, paid).
        assertEquals("175", Backend.text(dashboard, R.id.total_tv));
        // Parts are 60 + 25 = 85, and profit is total minus parts: 175 - 85 = 90.
        assertEquals("85", Backend.text(dashboard, R.id.parts_tv));
        assertEquals("90", Backend.text(dashboard, R.id.profit_tv));
        // Debt is the unpaid 0001's total of 45, and storno is 0002's 20, which still counts in
        // the total.
        assertEquals("45", Backend.text(dashboard, R.id.debt_tv));
        assertEquals("20", Backend.text(dashboard, R.id.storno_tv));
        // Charged parts are the 60 of the paid 0003, since the paid 0002 has no parts. Uncharged
        // parts are the 25 of the unpaid 0001.
        assertEquals("60", Backend.text(dashboard, R.id.parts_charged_tv));
        assertEquals("25", Backend.text(dashboard, R.id.parts_uncharged_tv));
        assertEquals("0", Backend.text(dashboard, R.id.cant_be_done_tv));

        // The month, picked on the work-order tab, adds 0004 (30, parts 5, unpaid).
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).select();
        Backend.pick(main, R.id.month_btn);
        // The month total is 175 + 30 = 205, and debt is 45 + 30 = 75.
        Backend.waitFor(() -> Backend.text(dashboard, R.id.total_tv).equals("205"));
        assertEquals("75", Backend.text(dashboard, R.id.debt_tv));
    }

    private static View dashboard(MainActivity main) {
        // The window's root view, so text can find any figure view below it.
        return main.findViewById(R.id.pieChart1).getRootView();
    }
}
