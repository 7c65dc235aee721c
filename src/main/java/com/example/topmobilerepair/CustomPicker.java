package com.example.topmobilerepair;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * The period picker: Today, Month and Custom. WorkOrdersFragment sets the buttons' listeners once
 * the dialog is shown.
 */
public class CustomPicker extends Dialog {

    public CustomPicker(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_picker_dialog);
    }
}
