/*
 * Shows work orders for a chosen period (today, the current month, one day or a date range), with
 * pull-to-refresh and a sort choice; rows are fetched through Service and kept in the shared
 * Consts.workOrderList. Each toolbar menu item opens a dialog anchored to the bottom of the
 * screen. The dialog's buttons clear the list, record the period, update the toolbar date labels
 * and start a fetch. A period is recorded as lastPeriodWasMonth plus either lastSelectedDate or
 * lastSelectedYear and lastSelectedMonth. fetchCurrentPeriod and the refresh listener reload from
 * that record, so every handler sets it before they can run. Days picked inside a monthly overview
 * come back through onDayPickedFromMonth, which switches to daily mode.
 */
package com.example.topmobilerepair.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.topmobilerepair.Activity.MainActivity;
import com.example.topmobilerepair.CalendarPicker.RangeCalendarDialog;
import com.example.topmobilerepair.Consts;
import com.example.topmobilerepair.CustomPicker;
import com.example.topmobilerepair.EndlessRecyclerViewScrollListener;
import com.example.topmobilerepair.R;
import com.example.topmobilerepair.SortDialog;
import com.example.topmobilerepair.Utility.Service;
import com.example.topmobilerepair.WorkOrdersRecyclerViewAdapter;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class WorkOrdersFragment extends Fragment {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Built in onViewCreated over Consts.workOrderList and handed to every Service call, so it
     * must exist before the first fetch.
     */
    private WorkOrdersRecyclerViewAdapter adapter;

    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Query bounds for the current period, in yyyy-MM-dd form with a T00:00:00.000Z start or
     * T23:59:59.000Z end appended. They are first set in onViewCreated when still null, and they
     * keep their values when the view is rebuilt.
     */
    private String dateFrom;
    private String dateTo;
    /**
     * Sort fragment passed to the daily and monthly fetches. onViewCreated sets it, and the sort
     * dialog replaces it.
     */
    private String sortStr;
    private String lastSelectedDate;

    /**
     * Lives on the fragment instance rather than the view, so it stays false when the view is
     * rebuilt after navigation.
     */
    private boolean firstLoad = true;
    /**
     * Chooses the monthly fetch (lastSelectedYear and lastSelectedMonth) or the daily fetch
     * (lastSelectedDate) in fetchCurrentPeriod and on refresh.
     */
    private boolean lastPeriodWasMonth;

    /**
     * Created with the fragment instance; onViewCreated takes "today" from it, so a rebuilt view
     * reuses the day of that creation.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Machine form used in query strings and in lastSelectedDate; dateFormatForDisplay is only
     * used for toolbar labels.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dateFormatForDisplay = new SimpleDateFormat("dd.MM.yyyy");

    private CustomPicker customPicker;
    private SortDialog sortDialog;
    private BadgeDrawable badge;

    private Service service;
    /**
     * The month is 1-based: January is stored as 1, because handlers add 1 to Calendar.MONTH.
     */
    private int lastSelectedYear, lastSelectedMonth;

    private SharedPreferences loginSharedPref;

    private TabLayout tabLayout;
    private TextView noWorkOrdersTV;
    private TextView dateFromTV, dateToTV;
    private LinearLayoutManager linearLayoutManager;

    private SwipeRefreshLayout refreshLayout;

    private ImageView toolbarHolder;

    private static final int PAGE_START = 0;
    /**
     * Reset to PAGE_START whenever a new period is chosen.
     */
    private int CURRENT_PAGE = PAGE_START;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static WorkOrdersFragment newInstance() {
        WorkOrdersFragment fragment = new WorkOrdersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only called because onViewCreated calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        requireActivity().getMenuInflater().inflate(R.menu.menu_date_range, menu);
        requireActivity().getMenuInflater().inflate(R.menu.menu_sort, menu);

        MenuItem sortByItem = menu.findItem(R.id.action_sort_by_two);
        // A space is prefixed to the title and the icon span covers that one character, so the
        // icon appears before the text of the sort item.
        ImageSpan imageSpan = new ImageSpan(requireContext(), R.drawable.ic_remove_black_24dp);
        CharSequence title = " "+sortByItem.getTitle();
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(imageSpan, 0, 1,0);
        sortByItem.setTitle(spannableString);
    }

    /**
     * Returns true for every item, including ones it does not handle, so every selection is
     * reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_date_range) {

            customPicker = new CustomPicker(getContext());
            Window dateWindow = customPicker.getWindow();
            // The same LayoutParams object is edited and written back: full width, content height
            // and bottom gravity make the picker sit along the screen's lower edge.
            android.view.WindowManager.LayoutParams lp = Objects.requireNonNull(dateWindow).getAttributes();
            Objects.requireNonNull(customPicker.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.copyFrom(dateWindow.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity=Gravity.BOTTOM;
            // Clearing the FLAG_DIM_BEHIND bit keeps the screen behind the picker undimmed; other
            // flags are kept.
            lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dateWindow.setAttributes(lp);
            customPicker.show();

            TextView dialogTodayBtn = customPicker.findViewById(R.id.today_btn);
            TextView dialogMonthBtn = customPicker.findViewById(R.id.month_btn);
            TextView dialogCustomBtn = customPicker.findViewById(R.id.custom_date_btn);

            dialogTodayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list is emptied and the adapter notified before the fetch, so old rows
                    // disappear at once even though the new ones arrive later.
                    Consts.workOrderList.clear();

                    adapter.notifyDataSetChanged();
                    scrollListener.resetState();

                    CURRENT_PAGE = PAGE_START;

                    Calendar calendar = Calendar.getInstance();
                    dateFromTV.setVisibility(View.GONE);
                    Date date = calendar.getTime();
                    String todayDate = dateFormat.format(date);
                    String todayDateDisplay = dateFormatForDisplay.format(date);
                    // Today's yyyy-MM-dd string becomes the whole-day bounds from T00:00:00.000Z
                    // to T23:59:59.000Z.
                    dateFrom = todayDate+"T00:00:00.000Z";
                    dateTo = todayDate+"T23:59:59.000Z";
                    dateToTV.setText("For "+todayDateDisplay);

                    lastPeriodWasMonth = false;
                    lastSelectedDate = todayDate;

                    // The list returned by Service replaces the shared list.
                    Consts.workOrderList = service.getTodaysOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView);
                    customPicker.dismiss();
                }
            });
            dialogMonthBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Consts.workOrderList.clear();

                    adapter.notifyDataSetChanged();
                    scrollListener.resetState();

                    dateFromTV.setVisibility(View.VISIBLE);

                    CURRENT_PAGE = PAGE_START;

                    // date is captured before the calendar is moved to day 1, because getTime
                    // returns a separate Date; todayDate and its display text therefore stay
                    // today.
                    Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();
                    String todayDate = dateFormat.format(date);
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is 0-based, so January reads 0 and month becomes 1.
                    int month = (calendar.get(Calendar.MONTH)+1);
                    // The range runs from the first of the current month to the end of today.
                    calendar.set(Calendar.DATE, 1);
                    String firstDayOfMonth = dateFormat.format(calendar.getTime());
                    String firstDayForDisplay = dateFormatForDisplay.format(calendar.getTime());
                    String todayDateForDisplay = dateFormatForDisplay.format(date);

                    dateFrom = firstDayOfMonth+"T00:00:00.000Z";
                    dateTo = todayDate+"T23:59:59.000Z";
                    dateFromTV.setText("From "+firstDayForDisplay);
                    dateToTV.setText("To      "+todayDateForDisplay);

                    lastPeriodWasMonth = true;
                    lastSelectedYear = year;
                    lastSelectedMonth = month;

                    // The lambda lets a day chosen inside the monthly overview switch the screen
                    // to that day through onDayPickedFromMonth.
                    Consts.workOrderList = service.getMonthlyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, year, month, day -> onDayPickedFromMonth(day));

                    customPicker.dismiss();
                }
            });
            // The picker stays open while the range calendar is shown; the callback dismisses it
            // after a selection.
            dialogCustomBtn.setOnClickListener(v -> {

                CURRENT_PAGE = PAGE_START;
                Consts.workOrderList.clear();
                adapter.notifyDataSetChanged();

                // setSingle(false) asks for a range, and callback handles the picked dates or a
                // cancel.
                RangeCalendarDialog rangeCalendarDialog = new RangeCalendarDialog().setSingle(false).setCallback(callback);
                rangeCalendarDialog.show(requireFragmentManager(), "TAG_RANGECALENDAR");
            });
        }

        if (item.getItemId() == R.id.action_sort_by) {

            sortDialog = new SortDialog(getContext());
            Window window = sortDialog.getWindow();
            // Same bottom-anchored, undimmed window setup as the period picker.
            android.view.WindowManager.LayoutParams wlp = Objects.requireNonNull(window).getAttributes();
            Objects.requireNonNull(sortDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            wlp.copyFrom(window.getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.gravity=Gravity.BOTTOM;
            wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            sortDialog.show();

            TextView ascTV = sortDialog.findViewById(R.id.asc_tv);
            TextView descTV = sortDialog.findViewById(R.id.desc_tv);
            RadioButton docNumRB = sortDialog.findViewById(R.id.doc_number_rb);
            RadioButton dateModRB = sortDialog.findViewById(R.id.date_mod_rb);
            RadioGroup sortGroup = sortDialog.findViewById(R.id.sort_by_group);

            ascTV.setOnClickListener(v -> {
                // RadioGroup reports View.NO_ID when no button in the group is checked.
                if(sortGroup.getCheckedRadioButtonId() == View.NO_ID){
                    Toast.makeText(getContext(), getString(R.string.selectOption) ,Toast.LENGTH_SHORT).show();
                }
            });
            // Descending sort: with no radio button checked, only a toast is shown and the dialog
            // stays open.
            descTV.setOnClickListener(v -> {
                if(sortGroup.getCheckedRadioButtonId() == View.NO_ID){
                    Toast.makeText(getContext(), getString(R.string.selectSortOption) ,Toast.LENGTH_SHORT).show();
                } else {
                    // The checked option picks the sort string from resources, then the current
                    // period is fetched again with it.
                    if(docNumRB.isChecked()){
                        sortStr = getString(R.string.docNumDesc);
                        Consts.workOrderList.clear();
                        fetchCurrentPeriod();
                        adapter.notifyDataSetChanged();
                        sortDialog.dismiss();
                    }
                    if(dateModRB.isChecked()){
                        sortStr = getString(R.string.dateDesc);
                        Consts.workOrderList.clear();
                        fetchCurrentPeriod();
                        adapter.notifyDataSetChanged();
                        sortDialog.dismiss();
                    }
                }
            });
            // Ascending sort: the same flow as the descending handler, but sortStr is set to a
            // literal query fragment.
            ascTV.setOnClickListener(v -> {
                if(sortGroup.getCheckedRadioButtonId() == View.NO_ID){
                    Toast.makeText(getContext(), "Please select sort option." ,Toast.LENGTH_SHORT).show();
                } else {
                    if(docNumRB.isChecked()){
                        sortStr = "&sortBy=documentNumber";
                        Consts.workOrderList.clear();
                        fetchCurrentPeriod();
                        adapter.notifyDataSetChanged();
                        sortDialog.dismiss();
                    }
                    if(dateModRB.isChecked()){
                        sortStr = "&sortBy=lastModifiedDate";
                        Consts.workOrderList.clear();
                        fetchCurrentPeriod();
                        adapter.notifyDataSetChanged();
                        sortDialog.dismiss();
                    }
                }
            });
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_work_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Service is created here, so it is available only once the view exists.
        service = new Service(getContext());
        setHasOptionsMenu(true);

        // Must run before tabLayout is read below and before the views are handed to Service.
        init();

        sortStr = "&sort=-lastModifiedDate";

        // The badge sits on the first tab and is passed to every fetch.
        badge = Objects.requireNonNull(tabLayout.getTabAt(0)).getOrCreateBadge();
        service.setBadge(badge, tabLayout);

        String todayForDisplay = dateFormatForDisplay.format(calendar.getTime());

        loginSharedPref = requireContext().getSharedPreferences("authInfo", Context.MODE_PRIVATE);

        // The adapter is built before the first fetch because Service receives it.
        adapter = new WorkOrdersRecyclerViewAdapter((MainActivity) getActivity(), getContext(), Consts.workOrderList);

        // The first view loads today; a view built again (back from the details) reloads the
        // period that the toolbar still shows.
        if (firstLoad) {
            lastPeriodWasMonth = false;
            lastSelectedDate = dateFormat.format(calendar.getTime());
            Consts.workOrderList = service.getTodaysOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView);
        } else {
            fetchCurrentPeriod();
        }

        toolbarHolder.setVisibility(View.GONE);
        // firstLoad is cleared only after both checks have read it. The toolbar labels are set
        // only for the first view; a rebuilt view keeps the labels of the period it reloaded.
        if(firstLoad){
            dateFromTV.setVisibility(View.GONE);
            dateToTV.setText(getString(R.string.for_)+" "+todayForDisplay);
            firstLoad = false;
        }

        // The adapter is attached only after the fetch was started.
        recyclerView.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // Defaults the query bounds to today when no period has been chosen yet.
        if (dateFrom == null && dateTo == null){
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            String todayDate = dateFormat.format(date);
            dateFrom = todayDate+"T00:00:00.000Z";
            dateTo = todayDate + "T23:59:59.000Z";
        }

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Pull-to-refresh reloads the recorded period with the current sort. Only the daily branch
        // clears the list first. refreshLayout is passed along in both branches, whereas
        // fetchCurrentPeriod passes null in its place.
        refreshLayout.setOnRefreshListener(() -> {
            if(lastPeriodWasMonth){
                service.getMonthlyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, lastSelectedYear, lastSelectedMonth, sortStr, refreshLayout, this::onDayPickedFromMonth);
            } else {
                Consts.workOrderList.clear();
                adapter.notifyDataSetChanged();
                service.getDailyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, lastSelectedDate, sortStr, refreshLayout);
            }
        });
    }

    /**
     * Reloads the recorded period with the current sortStr. It is used after a sort change, after
     * a cancelled range dialog and when the view is rebuilt.
     */
    private void fetchCurrentPeriod() {
        if(lastPeriodWasMonth) {
            Consts.workOrderList = service.getMonthlyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, lastSelectedYear, lastSelectedMonth, sortStr, null, this::onDayPickedFromMonth);

        } else {
            Consts.workOrderList = service.getDailyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, lastSelectedDate, sortStr, null);
        }
    }

    /**
     * Receives the range calendar's result. The custom button had already cleared the list, so
     * every path here starts a fetch.
     */
    private RangeCalendarDialog.Callback callback = new RangeCalendarDialog.Callback() {
        @Override
        public void onCancelled() {
            // The custom button cleared the list, so the period shown before is loaded again.
            fetchCurrentPeriod();
        }

        @Override
        public void onDataSelected(Calendar startDate, Calendar endDate, int hour, int minute) {
            if (startDate != null) {
                // No end date means a single day was picked, which is handled as a daily period.
                if(endDate == null){
                    startDate.set(Calendar.HOUR_OF_DAY, hour);
                    startDate.set(Calendar.MINUTE, minute);

                    Consts.workOrderList.clear();
                    adapter.notifyDataSetChanged();
                    scrollListener.resetState();

                    // Only the date part reaches the query, so the hour and minute set on
                    // startDate do not change the fetched day.
                    String fromDate = dateFormat.format(startDate.getTime());
                    dateToTV.setText(dateFormatForDisplay.format(startDate.getTime()));
                    dateFromTV.setVisibility(View.GONE);

                    dateFrom = fromDate+"T00:00:00.000Z";
                    dateTo = fromDate+"T23:59:59.000Z";

                    lastPeriodWasMonth = false;
                    lastSelectedDate = fromDate;

                    Consts.workOrderList = service.getDailyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, fromDate, null);
                } else {

                    Consts.workOrderList.clear();
                    adapter.notifyDataSetChanged();
                    scrollListener.resetState();

                    dateFromTV.setVisibility(View.VISIBLE);

                    // For a range, both bounds are displayed and the report is requested with the
                    // whole range.
                    String fromDate = dateFormat.format(startDate.getTime());
                    dateFromTV.setText(dateFormatForDisplay.format(startDate.getTime()));
                    String toDate = dateFormat.format(endDate.getTime());
                    dateToTV.setText(dateFormatForDisplay.format(endDate.getTime()));

                    dateFrom = fromDate+"T00:00:00.000Z";
                    dateTo = toDate+"T23:59:59.000Z";

                    service.getReportData(getParentFragmentManager(), loginSharedPref, dateFrom, dateTo);

                    // fromCal copies the start so that year and month are read without touching
                    // startDate.
                    Calendar fromCal = Calendar.getInstance();
                    fromCal.setTime(startDate.getTime());

                    int fromYear = fromCal.get(Calendar.YEAR);
                    // Plus 1 turns the 0-based Calendar.MONTH into the 1-based month stored in
                    // lastSelectedMonth.
                    int fromMonth = fromCal.get(Calendar.MONTH) + 1;

                    // The list then shows the month containing the start date, and refresh reloads
                    // that month.
                    lastPeriodWasMonth = true;
                    lastSelectedYear = fromYear;
                    lastSelectedMonth = fromMonth;

                    Consts.workOrderList = service.getMonthlyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, fromYear, fromMonth, sortStr, refreshLayout, day -> onDayPickedFromMonth(day));

                }
            } else {
                // Saved with no day picked: the list that the custom button cleared is loaded again.
                fetchCurrentPeriod();
            }
            // customPicker is the period picker that opened the range calendar. It is dismissed
            // whether or not a start date was picked.
            customPicker.dismiss();
        }
    };

    /**
     * Switches to daily mode for a day string in yyyy-MM-dd form chosen inside a monthly overview.
     * The list is cleared, the toolbar shows that day in display form, and that day's orders are
     * fetched.
     */
    private void onDayPickedFromMonth(String date) {
        Consts.workOrderList.clear();
        adapter.notifyDataSetChanged();
        scrollListener.resetState();
        dateFromTV.setVisibility(View.GONE);
        try {
            Date parsed = dateFormat.parse(date);
            dateToTV.setText(dateFormatForDisplay.format(parsed));
        } catch (ParseException e) {
            dateToTV.setText(date);
        }
        dateFrom = date + "T00:00:00.000Z";
        dateTo = date + "T23:59:59.000Z";
        lastPeriodWasMonth = false;
        lastSelectedDate = date;
        Consts.workOrderList = service.getDailyOverview(badge, loginSharedPref, adapter, noWorkOrdersTV, recyclerView, date, null);
    }

    /**
     * Looks up the fragment's own views and the activity's toolbar and tab views. It depends on
     * getView(), which is non-null once onCreateView has returned, as it is when called from
     * onViewCreated.
     */
    private void init() {

        if (getView() != null) {
            recyclerView = getView().findViewById(R.id.work_orders_fragment_recycler_view);
            noWorkOrdersTV = getView().findViewById(R.id.no_workorders_tv);
            progressBar = getView().findViewById(R.id.progressBar);
            // The date labels and placeholder image belong to the activity's toolbar, not to this
            // fragment's layout.
            Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
            toolbarHolder = toolbar.findViewById(R.id.image_place_holder);
            dateFromTV = toolbar.findViewById(R.id.toolbar_date_from_tv);
            dateToTV = toolbar.findViewById(R.id.toolbar_date_to_tv);
            refreshLayout = getView().findViewById(R.id.refreshView);
            tabLayout = getActivity().findViewById(R.id.tablayout);
        }
    }
}
