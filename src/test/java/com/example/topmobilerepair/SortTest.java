package com.example.topmobilerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioButton;

import com.example.topmobilerepair.Activity.MainActivity;
import com.example.topmobilerepair.Models.WorkOrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SortTest {

    private MainActivity main;

    @Before
    public void openTheList() throws Exception {
        Backend.serve();
        main = Backend.mainScreen("marko", "marko123");
    }

    @Test
    public void eachSortReloadsTheListInItsOrder() {
        sort(R.id.doc_number_rb, R.id.desc_tv, "0003", "0002", "0001");
        sort(R.id.doc_number_rb, R.id.asc_tv, "0001", "0002", "0003");
        // Modified at 09:30, 10:00 and 11:00.
        sort(R.id.date_mod_rb, R.id.asc_tv, "0003", "0002", "0001");
        sort(R.id.date_mod_rb, R.id.desc_tv, "0001", "0002", "0003");
    }

    @Test
    public void aDirectionWithNoOptionAsksForOneAndStaysOpen() {
        Dialog dialog = openDialog();

        dialog.findViewById(R.id.asc_tv).performClick();
        assertEquals("Please select sort option.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.desc_tv).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());
    }

    private Dialog openDialog() {
        shadowOf(main).clickMenuItem(R.id.action_sort_by);
        return ShadowDialog.getLatestDialog();
    }

    private void sort(int option, int direction, String... expected) {
        Dialog dialog = openDialog();
        ((RadioButton) dialog.findViewById(option)).setChecked(true);
        dialog.findViewById(direction).performClick();
        assertFalse(dialog.isShowing());
        Backend.waitFor(() -> documentNumbers().equals(List.of(expected)));
    }

    private static List<String> documentNumbers() {
        return Consts.workOrderList.stream().map(WorkOrderModel::getDocumentNumber).collect(Collectors.toList());
    }
}
