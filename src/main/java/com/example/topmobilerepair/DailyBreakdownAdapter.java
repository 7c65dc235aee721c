/*
 * Shows per-day summaries in a RecyclerView. onCreateViewHolder inflates a row layout and caches
 * its three text views in a ViewHolder. onBindViewHolder then fills those views from the item at
 * that position: it reformats the date, picks singular or plural for the order count and formats
 * the total. Tapping a row hands the item's unformatted date string to the consumer given to the
 * constructor.
 */
package com.example.topmobilerepair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.topmobilerepair.Models.DailyBreakdownItem;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * Renders one row per day of the daily breakdown.
 * The whole row body is the click target; tapping a row passes
 * its date to onDayClick.
 */
public class DailyBreakdownAdapter extends RecyclerView.Adapter<DailyBreakdownAdapter.ViewHolder> {

    /**
     * Stored by reference as passed in, so getItemCount and binding always read the caller's
     * current list.
     */
    private final List<DailyBreakdownItem> items;
    private final Consumer<String> onDayClick;
    /**
     * Always shows two decimal places with grouping, so a total of 1234.5 shows as 1,234.50; the
     * separators follow the default locale.
     */
    private final DecimalFormat totalFormat = new DecimalFormat("#,##0.00");
    /**
     * Each adapter owns its own pair of formatters because SimpleDateFormat holds mutable parsing
     * state; both use the default time zone.
     */
    private final SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public DailyBreakdownAdapter(List<DailyBreakdownItem> items, Consumer<String> onDayClick) {
        this.items = items;
        this.onDayClick = onDayClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.daily_breakdown_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DailyBreakdownItem item = items.get(position);

        // Parsing and then reformatting turns an API date in yyyy-MM-dd form into dd.MM.yyyy. A
        // null date skips this, and setText(null) shows empty text.
        String dateStr = item.getDate();
        if (dateStr != null) {
            try {
                Date parsed = apiDateFormat.parse(dateStr);
                dateStr = displayDateFormat.format(parsed);
            } catch (ParseException ignored) {
                // Fall back to the raw API string if it doesn't match yyyy-MM-dd.
            }
        }
        holder.dateTV.setText(dateStr);

        // A missing count shows as 0 orders. Only exactly 1 uses the singular, so 0 and 2 both
        // read as orders.
        int count = (item.getWorkOrdersNumber() != null) ? item.getWorkOrdersNumber() : 0;
        holder.countTV.setText(count == 1 ? "1 order" : count + " orders");

        // A missing total is formatted as 0.00 rather than left blank.
        float total = (item.getTotal() != null) ? item.getTotal() : 0f;
        holder.totalTV.setText(totalFormat.format(total));

        // The listener sends item.getDate(), not the display text, so the consumer receives the
        // API format, and rows without a date ignore taps. The listener is set again on every
        // bind, so a recycled view never keeps the previous row's item.
        holder.itemView.setOnClickListener(v -> {
            if (onDayClick != null && item.getDate() != null) {
                onDayClick.accept(item.getDate());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once per inflated row, so rebinding a recycled row does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateTV, countTV, totalTV;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTV = itemView.findViewById(R.id.breakdown_date_tv);
            countTV = itemView.findViewById(R.id.breakdown_count_tv);
            totalTV = itemView.findViewById(R.id.breakdown_total_tv);
        }
    }
}
