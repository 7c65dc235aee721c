/*
 * Shows a report as eight numeric text fields and a pie chart. onCreateView inflates the layout,
 * and onViewCreated finds the text views through init, styles the chart and renders the shared
 * Consts.report through showReport. showReport can be called again later to redraw with another
 * report. It does nothing until the chart has been found, and it writes to the text views that
 * init must already have set.
 */
package com.example.topmobilerepair.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.topmobilerepair.Consts;
import com.example.topmobilerepair.Models.ReportModel;
import com.example.topmobilerepair.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment{

    private TextView total, profit, debt, storno, parts, partsUncharged, partsCharged, cantBeDone ;
    /**
     * Stays null until onViewCreated runs, and showReport uses that to tell whether the views are
     * ready.
     */
    private PieChart chart;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // init reads from getView(), which already returns the inflated view at this point, so the
        // text views are set before showReport runs below.
        init();
        chart = view.findViewById(R.id.pieChart1);
        chart.getDescription().setEnabled(false);
        // MPAndroidChart takes both radii as percentages of the chart radius, so a thin
        // translucent ring shows between 45% and 50% around the hole.
        chart.setHoleRadius(45f);
        chart.setTransparentCircleRadius(50f);

        showReport(Consts.report);
    }

    public void showReport(ReportModel reportModel) {
        if (chart != null && reportModel!=null) {
            // The pattern "#" prints whole numbers only, rounding half to even by default: 12.4
            // and 12.5 both show "12", while 13.5 shows "14".
            DecimalFormat df = new DecimalFormat("#");
            float profit_f;
            float total_f;
            float parts_f;
            float storno_f;
            float cant_be_done_f;
            float debt_f;
            float parts_uncharged_f;
            float parts_charged_f;

            // Any report field may be null, and a null becomes 0 so that the formatting and the
            // zero checks below work on plain floats.
            profit_f = reportModel.getProfit() != null ? reportModel.getProfit() : 0f;
            total_f = reportModel.getTotal() != null ? reportModel.getTotal() : 0f;
            parts_f = reportModel.getParts() != null ? reportModel.getParts() : 0f;
            storno_f = reportModel.getStorno() != null ? reportModel.getStorno() : 0f;
            cant_be_done_f = reportModel.getCantBeDone() != null ? reportModel.getCantBeDone() : 0f;
            debt_f = reportModel.getDebt() != null ? reportModel.getDebt() : 0f;
            parts_uncharged_f = reportModel.getPartsUncharged() != null ? reportModel.getPartsUncharged() : 0f;
            parts_charged_f = reportModel.getPartsCharged() != null ? reportModel.getPartsCharged() : 0f;

            total.setText(df.format(total_f));
            profit.setText(df.format(profit_f));
            debt.setText(df.format(debt_f));
            storno.setText(df.format(storno_f));
            parts.setText(df.format(parts_f));
            partsUncharged.setText(df.format(parts_uncharged_f));
            partsCharged.setText(df.format(parts_charged_f));
            cantBeDone.setText(df.format(cant_be_done_f));

            // Only these four values decide whether a chart is drawn. A report whose only non-zero
            // values are cant-be-done, debt or charged/uncharged parts still gets a cleared chart.
            if (profit_f == 0 && total_f == 0 && parts_f == 0 && storno_f == 0) {
                chart.clear();
            } else {
                // Profit, Total and Parts are always added, even when one of them is 0, and the
                // two optional slices follow only when non-zero.
                ArrayList<PieEntry> values = new ArrayList<>();
                values.add(new PieEntry(profit_f, "Profit"));
                values.add(new PieEntry(total_f, "Total"));
                values.add(new PieEntry(parts_f, "Parts"));
                if (cant_be_done_f != 0) {
                    values.add(new PieEntry(cant_be_done_f, "Cant be done"));
                }
                if (storno_f != 0) {
                    values.add(new PieEntry(storno_f, "Storno"));
                }
                PieDataSet dataSet = new PieDataSet(values, "");
                dataSet.setValueTextSize(12f);
                // Colors are matched to entries by position, so each optional color is added under
                // the same condition as its entry. Changing one condition without the other would
                // put colors on the wrong slices.
                List<Integer> colors = new ArrayList<>();
                colors.add(Color.parseColor("#5CB85C"));
                colors.add(Color.parseColor("#337AB7"));
                colors.add(Color.parseColor("#F0AD4E"));
                if (cant_be_done_f != 0) {
                    colors.add(Color.parseColor("#7266ba"));
                }
                if (storno_f != 0) {
                    colors.add(Color.parseColor("#ef5350"));
                }

                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                chart.setData(data);
                chart.setEntryLabelTextSize(12f);
                chart.invalidate();
            }
        }
    }

    private void init() {
        // Views are looked up only when the fragment has a root view; otherwise the fields stay
        // null.
        if (getView() != null) {
            total = getView().findViewById(R.id.total_tv);
            profit = getView().findViewById(R.id.profit_tv);
            parts = getView().findViewById(R.id.parts_tv);
            partsCharged = getView().findViewById(R.id.parts_charged_tv);
            partsUncharged = getView().findViewById(R.id.parts_uncharged_tv);
            debt = getView().findViewById(R.id.debt_tv);
            storno = getView().findViewById(R.id.storno_tv);
            cantBeDone = getView().findViewById(R.id.cant_be_done_tv);
        }
    }
}
