package com.example.hjh.childhood.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog that cannot be cancelled by touching outside it.
 */
public class ProgressDialog2 extends ProgressDialog {

    public ProgressDialog2(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
