/*
 * Shows the sort-by layout as a dialog without a title bar. When the dialog is created it looks up
 * the ascending and descending labels and the document-number and date-modified radio buttons,
 * keeping them in fields.
 */
package com.example.topmobilerepair;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class SortDialog extends Dialog
        implements
        View.OnClickListener {

    TextView ascTV,descTV;
    RadioGroup sortGroup;
    RadioButton dateModifRB,documentNumRB;


    public SortDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sort_by_dialog);
        ascTV = findViewById(R.id.asc_tv);
        descTV = findViewById(R.id.desc_tv);
        documentNumRB = findViewById(R.id.doc_number_rb);
        dateModifRB = findViewById(R.id.date_mod_rb);
    }

    @Override
    public void onClick(View view) {
    }
}
