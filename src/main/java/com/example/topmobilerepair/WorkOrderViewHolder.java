/*
 * Holds the views of one work-order card, found once in the constructor so that each later bind
 * reuses these references instead of searching the layout again. The adapter fills the text
 * fields, toggles the visibility of the parts and earnings rows and the call icon, colors the
 * status strip and attaches click listeners to the card and the call icon.
 */
package com.example.topmobilerepair;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class WorkOrderViewHolder extends RecyclerView.ViewHolder  {

    /**
     * Package-private fields, reachable only by classes in this package, such as the adapter.
     */
    TextView  bugTV, totalTV, partsTV, earnedTV,documentId;
    /**
     * Public text fields for the customer name, device model, modification date and creator
     * initial.
     */
    public TextView customerNameTV,modelTV,modifiedDateTV,createdByTV;
    /**
     * The strip gets a background color from the order state; the two rows are hidden for some
     * user roles.
     */
    public LinearLayout statusBar,partsLinearLayout,earnedLinearLayout;
    public ImageView menuCall;
    public CardView workOrderCV;

    /**
     * Every id must exist in the inflated item layout, or the matching field stays null and the
     * first bind that touches it throws.
     */
    WorkOrderViewHolder(View itemView) {
        super(itemView);
        customerNameTV = itemView.findViewById(R.id.customer_name_card_tv);
        modelTV = itemView.findViewById(R.id.model_card_tv);
        modifiedDateTV = itemView.findViewById(R.id.modified_date_card_tv);
        createdByTV = itemView.findViewById(R.id.created_by_card_tv);
        documentId = itemView.findViewById(R.id.document_id_tv);
        bugTV = itemView.findViewById(R.id.bug_tv);
        menuCall = itemView.findViewById(R.id.card_call_menu_button);
        totalTV = itemView.findViewById(R.id.work_total_tv);
        partsTV = itemView.findViewById(R.id.work_parts_tv);
        earnedTV = itemView.findViewById(R.id.work_earned_tv);
        workOrderCV = itemView.findViewById(R.id.work_order_cv);
        statusBar = itemView.findViewById(R.id.card_status_bar);
        partsLinearLayout = itemView.findViewById(R.id.parts_linear_layout);
        earnedLinearLayout = itemView.findViewById(R.id.earned_linear_layout);

    }


}
