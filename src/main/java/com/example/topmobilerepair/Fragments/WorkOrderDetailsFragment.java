/*
 * Shows one repair work order read-only: its text fields, money amounts, accessory checkboxes and
 * a colored status bar. init looks up every view, plus an image in the activity's toolbar that is
 * then hidden. onViewCreated reads the order from the "workModel" argument, formats dates and
 * amounts, fills the views and picks the status bar color. Users whose role is ROLE_USER or
 * ROLE_POS do not see the earned and parts rows. If the arguments hold no order under that key,
 * onViewCreated throws an AssertionError after setting the money texts.
 */
package com.example.topmobilerepair.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.example.topmobilerepair.Consts;
import com.example.topmobilerepair.Models.WorkOrderModel;
import com.example.topmobilerepair.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class WorkOrderDetailsFragment extends Fragment {

    private ImageView toolbarHolder;
    /**
     * The fields device and agreedPrice share their names with locals in onViewCreated, which is
     * why that method reaches these two views through this.
     */
    private TextView documentID, creationDate, createdBy, customer, phone,
            mobile, bug, device, imei, workDescription, workedBy, agreedPrice,
            notes, parts, total, status, outAt, modifiedBy, modifiedAt, earnedTV;
    private CheckBox memoryCard, battery, acAdapter, packagePhone, warranty, complaint, fiscal,
            paid, headset, bag;
    /**
     * Holds the device label as shown, at most 20 characters long; it stays null when there is no
     * order.
     */
    private String phoneName;
    private LinearLayout detailsStatusBar, earnedLinearLayout, partsLinearLayout;


    public WorkOrderDetailsFragment() {
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides the date-range action while the details are shown. The item may be absent from the
        // menu, so it is looked up and checked first.
        MenuItem item = menu.findItem(R.id.action_date_range);
        if (item != null)
            item.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_order_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        init();
        // The toolbar image found by init is hidden for this screen, and nothing in this class
        // makes it visible again.
        toolbarHolder.setVisibility(View.INVISIBLE);

        // Consts.user must be set before this screen opens, because its role is read without a
        // null check. Any role other than these two sees the earned and parts rows.
        if (Consts.user.getRoleName().equals("ROLE_USER") || Consts.user.getRoleName().equals("ROLE_POS")) {
            earnedLinearLayout.setVisibility(View.GONE);
            partsLinearLayout.setVisibility(View.GONE);
        } else {
            earnedLinearLayout.setVisibility(View.VISIBLE);
            partsLinearLayout.setVisibility(View.VISIBLE);
        }

        // Without arguments an empty model is used. With arguments, the "workModel" entry replaces
        // it, and a missing entry leaves model null, which ends in the AssertionError below.
        WorkOrderModel model = new WorkOrderModel();
        if (getArguments() != null) {
            model = (WorkOrderModel) getArguments().getSerializable("workModel");
        }

        String device = null;
        if (model != null) {
            device = model.getManufacturerName() + " " + model.getPhoneName();
        }
        if (device != null) {
            // Names longer than 20 characters are cut to their first 20, so a 25-character name
            // shows 20, as does a name of exactly 20.
            if (device.length() > 20) {
                phoneName = device.substring(0, 20);
            } else
                phoneName = device;
        }

        String creationDateShort = null;
        String outDateShort = "";
        String modifiedAtShort = "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
        if (model != null) {
            // The creation date is formatted without a null check, so an order must carry one,
            // while the out and modified dates fall back to empty text. The pattern gives
            // day/month and 24-hour time: 5 March at 14:07 becomes "05/03 14:07".
            creationDateShort = sdf.format(model.getCreationDate());
        }
        if (model != null && model.getOut_at() != null) {
            outDateShort = sdf.format(model.getOut_at());
        }
        if (model != null && model.getModifiedAt() != null) {
            modifiedAtShort = sdf.format(model.getModifiedAt());
        }

        String partsString;
        String totalString;
        String earnedString;
        String agreedPriceString;


        double totalMoney = 0;
        double partsMoney = 0;
        double agreedPrice = 0;


        // The pattern "#.00" always prints two decimals but no leading zero: 1234.5 gives
        // "1234.50" and 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");

        if (model != null) {
            totalMoney = model.getTotal_money();
        }
        if (model != null) {
            partsMoney = model.getParts_money();
        }
        if (model != null) {
            agreedPrice = model.getAgreed_price();
        }

        // Earnings are total minus parts: 100 - 35.5 = 64.5 shows as "64.50". Parts above total
        // give a negative value, so 20 - 30 shows "-10.00".
        double earnedMoney = totalMoney - partsMoney;

        // Zero is handled on its own because "#.00" would print ".00" for it; it shows as "0"
        // instead.
        if (totalMoney == 0) {
            totalString = String.valueOf(0);
        } else {
            totalString = df.format(totalMoney);
        }
        if (partsMoney == 0) {
            partsString = String.valueOf(0);
        } else {
            partsString = df.format(partsMoney);
        }
        if (earnedMoney == 0) {
            earnedString = String.valueOf(0);
        } else {
            earnedString = df.format(earnedMoney);
        }
        // An agreed price of 0 is treated as not agreed and shown as "-".
        if (agreedPrice == 0) {
            agreedPriceString = "-";
        } else {
            agreedPriceString = df.format(agreedPrice);
        }

        // The money texts are set before the null check below, so they read "0" even when no order
        // was passed.
        total.setText(totalString);
        parts.setText(partsString);
        earnedTV.setText(earnedString);

        if (model != null) {
            documentID.setText(model.getDocumentNumber());
            customer.setText(model.getCustomerName());
            creationDate.setText(creationDateShort);
            createdBy.setText(model.getCreatedBy());
            phone.setText(model.getCustomerPhone());
            mobile.setText(model.getCustomerMobile());
            this.device.setText(phoneName);
            bug.setText(model.getBug());
            imei.setText(model.getImei());
            workDescription.setText(model.getWork_description());
            workedBy.setText(model.getWorked_by());
            this.agreedPrice.setText(agreedPriceString);
            notes.setText(model.getSide_notes());
            status.setText(model.getStatus());
            outAt.setText(outDateShort);
            modifiedBy.setText(model.getLastModifiedBy());
            modifiedAt.setText(modifiedAtShort);

            memoryCard.setChecked(model.isMemory_card());
            headset.setChecked(model.isHeadset());
            battery.setChecked(model.isBattery());
            packagePhone.setChecked(model.isPackaging());
            warranty.setChecked(model.isWarranty());
            acAdapter.setChecked(model.isAc_adapter());
            bag.setChecked(model.isBag());
            complaint.setChecked(model.isComplaint());
            paid.setChecked(model.isPaid());
            fiscal.setChecked(model.isFiscal());

        } else
            throw new AssertionError();

        // This fallback background comes from the white color resource, resolved with the current
        // theme. It is used only when the order has neither an out date nor a status.
        int color = this.requireContext().getResources().getColor(R.color.white, this.requireContext().getTheme());

        //Colors for status bar
        // Green
        if (model.getOut_at() != null && model.isPaid() && model.getStatus() == null) {
            detailsStatusBar.setBackgroundColor(Color.parseColor("#00b19d"));
            // Skyblue
        } else if (model.getOut_at() != null && !model.isPaid() && model.getStatus() == null) {
            detailsStatusBar.setBackgroundColor(Color.parseColor("#3ddcf7"));
        } else if (model.getStatus() != null) {
            // The switch compares the exact, case-sensitive status text. A status not listed here
            // leaves the bar's background unchanged.
            switch (model.getStatus()) {
                case "Storno":
                    detailsStatusBar.setBackgroundColor(Color.parseColor("#ef5350"));
                    break;
                case "Can't be done":
                    detailsStatusBar.setBackgroundColor(Color.parseColor("#7266ba"));
                    break;
                case "Guarantee":
                    detailsStatusBar.setBackgroundColor(Color.parseColor("#f76397"));
                    break;
                case "Waiting parts":
                    detailsStatusBar.setBackgroundColor(Color.parseColor("#ffaa00"));
                    break;
                case "Waiting customer confirmation":
                    detailsStatusBar.setBackgroundColor(Color.parseColor("#777777"));
                    break;
            }
        } else {
            detailsStatusBar.setBackgroundColor(color);
        }
    }

    private void init() {
        // The toolbar is looked up in the hosting activity, so that layout must contain
        // R.id.toolbar with R.id.image_place_holder inside it. This lookup runs even when the
        // fragment has no view.
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        toolbarHolder = toolbar.findViewById(R.id.image_place_holder);
        // The fragment's own views are found only when the root view exists. onViewCreated writes
        // to all of them afterwards, so none may be left null.
        if (getView() != null) {
            documentID = getView().findViewById(R.id.details_document_num_tv);
            creationDate = getView().findViewById(R.id.details_creation_date_tv);
            createdBy = getView().findViewById(R.id.details_created_by_tv);
            customer = getView().findViewById(R.id.details_customer_name_tv);
            phone = getView().findViewById(R.id.details_customer_phone_tv);
            mobile = getView().findViewById(R.id.details_customer_mobile_tv);
            bug = getView().findViewById(R.id.details_bug_tv);
            device = getView().findViewById(R.id.details_device_tv);
            imei = getView().findViewById(R.id.details_imei_tv);
            workDescription = getView().findViewById(R.id.details_work_description_tv);
            workedBy = getView().findViewById(R.id.details_worked_by_tv);
            agreedPrice = getView().findViewById(R.id.details_agreed_price_tv);
            notes = getView().findViewById(R.id.details_side_notes_tv);
            parts = getView().findViewById(R.id.details_parts_money_tv);
            total = getView().findViewById(R.id.details_total_money_tv);
            status = getView().findViewById(R.id.details_status_tv);
            outAt = getView().findViewById(R.id.details_out_at_tv);
            modifiedAt = getView().findViewById(R.id.details_modified_at_tv);
            modifiedBy = getView().findViewById(R.id.details_modified_by_tv);
            earnedTV = getView().findViewById(R.id.details_earned_money_tv);

            memoryCard = getView().findViewById(R.id.details_memory_card_cb);
            battery = getView().findViewById(R.id.details_battery_cb);
            acAdapter = getView().findViewById(R.id.details_ac_adapter_cb);
            packagePhone = getView().findViewById(R.id.details_packaging_cb);
            warranty = getView().findViewById(R.id.details_warranty_cb);
            complaint = getView().findViewById(R.id.details_complaint_cb);
            paid = getView().findViewById(R.id.details_paid_cb);
            fiscal = getView().findViewById(R.id.details_fiscal_cb);
            headset = getView().findViewById(R.id.details_headset_cb);
            bag = getView().findViewById(R.id.details_bag_cb);

            detailsStatusBar = getView().findViewById(R.id.details_status_bar);

            partsLinearLayout = getView().findViewById(R.id.parts_details_linear_layout);
            earnedLinearLayout = getView().findViewById(R.id.earned_details_linear_layout);

        }
    }
}
