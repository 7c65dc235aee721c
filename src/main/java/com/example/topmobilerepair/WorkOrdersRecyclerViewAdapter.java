/*
 * Binds a list of work orders to card views in a RecyclerView. Each card shows the customer,
 * device, modification date, creator initial, document number, fault text and money amounts, with
 * a status strip colored from the payment and status fields. The user's role decides whether parts
 * cost and earnings appear. Tapping a card finds the order by its shown document number, opens a
 * details fragment through Service and slides the pager and tabs away. The call icon opens a popup
 * that dials the customer's mobile or landline once the CALL_PHONE permission is granted.
 */
package com.example.topmobilerepair;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.topmobilerepair.Activity.MainActivity;
import com.example.topmobilerepair.Fragments.WorkOrderDetailsFragment;
import com.example.topmobilerepair.Models.WorkOrderModel;
import com.example.topmobilerepair.Utility.Service;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class WorkOrdersRecyclerViewAdapter extends RecyclerView.Adapter<WorkOrderViewHolder> {


    /**
     * The list passed in is kept as is, so positions read in the bind and click handlers index
     * that list as it stands at that moment.
     */
    private final List<WorkOrderModel> workOrderList;
    private final Context context;
    /**
     * Scratch values overwritten on every bind; they mean something only within a single
     * onBindViewHolder call.
     */
    private String phoneNameLong, phoneName, bug, totalStr, partsStr, earnedStr;
    /**
     * Holds the most recently created holder; binding and the listeners use the holder passed to
     * onBindViewHolder instead.
     */
    private WorkOrderViewHolder workOrderViewHolder;
    private final MainActivity activity;
    private final Service service = new Service();


    /**
     * The activity is used for permission checks, permission requests and starting call intents;
     * the context anchors the popup menu.
     */
    public WorkOrdersRecyclerViewAdapter(MainActivity activity, Context ctx, List<WorkOrderModel> objects) {
        this.workOrderList = objects;
        this.context = ctx;
        this.activity = activity;
    }

    @NonNull
    @Override
    public WorkOrderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false takes the parent's layout params but leaves attaching
        // the card to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.work_orders_list_item, viewGroup, false);
        workOrderViewHolder = new WorkOrderViewHolder(view);
        return workOrderViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final WorkOrderViewHolder workOrderViewHolder, final int position) {

        /*Date formatter*/
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm");
        // The pattern drops the year, e.g. 14:05 on 3 March shows as "03/03 14:05".
        String modifiedDate = dateFormat.format(workOrderList.get(position).getModifiedAt());

        // Roles ROLE_USER and ROLE_POS hide the parts and earnings rows. Both branches set the
        // call icon visible so that a recycled card hidden by the no-phone check below shows it
        // again for an order that has a number.
        if (Consts.user.getRoleName().equals("ROLE_USER") || Consts.user.getRoleName().equals("ROLE_POS")) {
            workOrderViewHolder.earnedLinearLayout.setVisibility(View.GONE);
            workOrderViewHolder.partsLinearLayout.setVisibility(View.GONE);
            workOrderViewHolder.menuCall.setVisibility(View.VISIBLE);
        } else {
            workOrderViewHolder.earnedLinearLayout.setVisibility(View.VISIBLE);
            workOrderViewHolder.partsLinearLayout.setVisibility(View.VISIBLE);
            workOrderViewHolder.menuCall.setVisibility(View.VISIBLE);
        }

        /*To show 2 decimal places*/
        DecimalFormat df = new DecimalFormat("#.00");

        /*Fields. If is needed, set the length of the strings*/
        double total = workOrderList.get(workOrderViewHolder.getAdapterPosition()).getTotal_money();
        // getAdapterPosition gives the holder's current position, which during a bind equals
        // position.
        double parts = workOrderList.get(workOrderViewHolder.getAdapterPosition()).getParts_money();
        // For example, a total of 150.0 with 40.5 in parts gives 109.5, shown below as "109.50".
        double earned = total - parts;
        phoneNameLong =
                workOrderList.get(workOrderViewHolder.getAdapterPosition()).getManufacturerName()
                        + " " +
                        workOrderList.get(workOrderViewHolder.getAdapterPosition()).getPhoneName();
        // Names over 30 characters are cut to 30, e.g. a 31-character name keeps 30, as does one
        // of exactly 30.
        if (phoneNameLong.length() > 30)
            phoneName = phoneNameLong.substring(0, 30);
        else phoneName = phoneNameLong;

        // A null fault stays null, and setText(null) leaves the fault field empty. Text over 30
        // characters is cut the same way as the model name.
        if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getBug() != null) {
            if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getBug().length() > 30)
                bug = workOrderList.get(workOrderViewHolder.getAdapterPosition()).getBug().substring(0, 30);
            else bug = workOrderList.get(workOrderViewHolder.getBindingAdapterPosition()).getBug();
        } else {
            bug = null;
        }

        /*The colors on the status bar of the list view*/
        int colorWhite = workOrderViewHolder.workOrderCV.getContext().getResources().getColor(R.color.white);

        // The first two rules apply only when out_at is set and no status is given; paid and
        // unpaid orders get different colors. The white branch is reached only when out_at is null
        // and no status is set.
        if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getOut_at() != null
                && workOrderList.get(workOrderViewHolder.getAdapterPosition()).isPaid()
                && workOrderList.get(workOrderViewHolder.getAdapterPosition()).getStatus() == null) {
            workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#00b19d"));
        } else if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getOut_at() != null
                && !workOrderList.get(workOrderViewHolder.getAdapterPosition()).isPaid()
                && workOrderList.get(position).getStatus() == null) {
            workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#3ddcf7"));
        } else if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getStatus() != null) {
            // The match is an exact, case-sensitive string comparison; a status outside these five
            // cases sets no color in this bind.
            switch (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getStatus()) {
                case "Guarantee":
                    workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#f76397"));
                    break;
                case "Can't be done":
                    workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#7266ba"));
                    break;
                case "Storno":
                    workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#ef5350"));
                    break;
                case "Waiting parts":
                    workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#ffaa00"));
                    break;
                case "Waiting customer confirmation":
                    workOrderViewHolder.statusBar.setBackgroundColor(Color.parseColor("#777777"));
                    break;
            }
        } else
            workOrderViewHolder.statusBar.setBackgroundColor(colorWhite);

        /*The first letter from user in the field from list*/
        String createdByFirstLetter = workOrderList.get(position).getCreatedBy().trim().substring(0, 1);

        // set data in the list item
        workOrderViewHolder.customerNameTV.setText(workOrderList.get(position).getCustomerName());
        workOrderViewHolder.modifiedDateTV.setText(modifiedDate);
        workOrderViewHolder.modelTV.setText(phoneName);
        // Only the first character of the trimmed creator name is shown, e.g. " admin " gives "a".
        workOrderViewHolder.createdByTV.setText(createdByFirstLetter);
        // The document number shown here is also the key the card's click handler uses to find the
        // order again.
        workOrderViewHolder.documentId.setText(workOrderList.get(position).getDocumentNumber());
        workOrderViewHolder.bugTV.setText(bug);

        /*Show only 2 decimal places on monetary value in android*/
        if (total == 0) totalStr = String.valueOf(0);
        else totalStr = df.format(total);
        // The pattern "#.00" writes zero as ".00", so each zero amount is written as "0" instead.
        // Amounts below 1 still lose the leading zero, e.g. 0.5 gives ".50".
        if (parts == 0) partsStr = String.valueOf(0);
        else partsStr = df.format(parts);
        if (earned == 0) earnedStr = String.valueOf(0);
        else earnedStr = df.format(earned);

        // set the value in the list item fields
        workOrderViewHolder.totalTV.setText(totalStr);
        workOrderViewHolder.partsTV.setText(partsStr);
        workOrderViewHolder.earnedTV.setText(earnedStr);

        /* Events for go to a Document information in a fragment, with a push animation
         * when the ViewPager is visible
         * */

        workOrderViewHolder.workOrderCV.setOnClickListener(v -> {

            // If no document number matches, this empty model is what the details fragment
            // receives.
            WorkOrderModel detailDocument = new WorkOrderModel();

            // The whole list is scanned, so when two orders share a document number the later one
            // wins.
            for (int q = 0; q < this.workOrderList.size(); q++) {
                if (workOrderViewHolder.documentId.getText().toString().equals(workOrderList.get(q).getDocumentNumber()))
                    detailDocument = workOrderList.get(q);
            }

            // The cast assumes the card's context is MainActivity; any other host throws
            // ClassCastException.
            MainActivity activity = (MainActivity) v.getContext();
            final Fragment workOrderDetailsFragment = new WorkOrderDetailsFragment();

            /*Method for redirect to a fragment with the document as argument*/
            service.switchFragmentWithArgs(activity, workOrderDetailsFragment, detailDocument);

            /*Condition when the ViewPager is visible, add animation pushing out*/
            if (activity.findViewById(R.id.pager).getVisibility() == View.VISIBLE) {
                // The pager and tabs slide left by their own widths while the frame slides in from
                // its full width to zero, so the details appear to push the list out.
                TranslateAnimation animateViewPager = new TranslateAnimation(0, -activity.findViewById(R.id.pager).getWidth(), 0, 0);
                TranslateAnimation animateTabLayout = new TranslateAnimation(0, -activity.findViewById(R.id.tablayout).getWidth(), 0, 0);
                TranslateAnimation animateFrame = new TranslateAnimation(activity.findViewById(R.id.main_frame_layout).getWidth(), 0, 0, 0);
                animateViewPager.setDuration(400);
                // fillAfter keeps each view at its end position after the 400 ms animation.
                animateViewPager.setFillAfter(true);
                animateTabLayout.setDuration(400);
                animateTabLayout.setFillAfter(true);
                animateFrame.setDuration(400);
                animateFrame.setFillAfter(true);
                activity.findViewById(R.id.pager).startAnimation(animateViewPager);
                activity.findViewById(R.id.tablayout).startAnimation(animateTabLayout);
                activity.findViewById(R.id.main_frame_layout).startAnimation(animateFrame);
            }

            /*Hides the tab layout and ViewPager, and shows the frame layout*/
            activity.findViewById(R.id.pager).setVisibility(View.GONE);
            // These visibility changes come after the visibility check above, so the animation
            // plays only if the pager was showing before this tap.
            activity.findViewById(R.id.tablayout).setVisibility(View.GONE);
            activity.findViewById(R.id.main_frame_layout).setVisibility(View.VISIBLE);
        });

        /*============/ End Events for go to a Document /============*/

        /*The call menu has been hidden to no customer phone*/
        if (workOrderList.get(position).getCustomerPhone() == null && workOrderList.get(position).getCustomerMobile() == null) {
            // The icon is hidden only when both numbers are null; an empty string still counts as
            // a number here.
            workOrderViewHolder.menuCall.setVisibility(View.GONE);
        }

        /* The calls are made directly from the device without confirmation by using an intent in a popup menu
         *for landline and cell numbers*/
        workOrderViewHolder.menuCall.setOnClickListener(v -> {

            //Implementation blocks for calls by shortcut menu
            PopupMenu popup = new PopupMenu(context, workOrderViewHolder.menuCall);
            // Both menus can be inflated into one popup, and each inflate adds its own item, so a
            // customer with both numbers gets two choices.
            if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerMobile() != null)
                popup.inflate(R.menu.menu_call_mobile);
            if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerPhone() != null)
                popup.inflate(R.menu.menu_call_phone);

            popup.setOnMenuItemClickListener(item -> {
                // A null or empty mobile number makes the tap do nothing, but the handler still
                // reports it as handled.
                if (item.getItemId() == R.id.action_call_mobile) {
                    try {
                        if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerMobile() != null &&
                                !workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerMobile().equals(""))

                            if (ContextCompat.checkSelfPermission(activity,
                                    Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                // Without the permission this only asks for it with request code 1
                                // and places no call; the user has to tap the item again after
                                // granting.
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);

                            } else {
                                // ACTION_CALL dials at once with no confirmation screen and works
                                // only after CALL_PHONE has been granted.
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerMobile()));
                                activity.startActivity(callIntent);
                            }
                    } catch (android.content.ActivityNotFoundException activityException) {
                        // Catching this keeps a device with no calling app from crashing; the tap
                        // then does nothing visible.
                        activityException.printStackTrace();
                    }
                } else {
                    if (item.getItemId() == R.id.action_call_phone) {
                        try {
                            // The landline branch follows the same steps as the mobile one: skip
                            // when empty, request the permission if it is missing, otherwise dial.
                            if (workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerPhone() != null &&
                                    !workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerPhone().equals(""))

                                if (ContextCompat.checkSelfPermission(activity,
                                        Manifest.permission.CALL_PHONE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);

                                } else {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + workOrderList.get(workOrderViewHolder.getAdapterPosition()).getCustomerPhone()));
                                    activity.startActivity(callIntent);
                                }

                        } catch (android.content.ActivityNotFoundException activityException) {
                            activityException.printStackTrace();
                        }
                    } else {
                        // Returning false hands any other menu item back to the popup's default
                        // handling.
                        return false;
                    }
                }
                // Both call items end up here, whether a call was placed, the permission was
                // requested or the number was empty.
                return true;
            });
            popup.show();
        });

        /*===========/ End calls /============*/
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so the list's size and the items RecyclerView has
        // been told about must change together.
        return workOrderList.size();
    }

}
