package com.garvivik;

import android.content.DialogInterface;
import android.widget.EditText;

public class RedemptionSubmitListener implements DialogInterface.OnClickListener {
    public final RedemptionDialogTask task;
    public final EditText input;

    public RedemptionSubmitListener(RedemptionDialogTask task, EditText input) {
        this.task = task;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before submitting. The entered code goes along with the task's ext.
        dialog.dismiss();
        RedemptionManager.submit(this.input.getText().toString(), task.ext);
    }
}
