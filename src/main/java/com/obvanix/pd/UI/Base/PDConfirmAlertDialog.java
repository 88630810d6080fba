/*
 * Wraps an AlertDialog.Builder set as not cancelable, so back and outside touches do nothing and
 * the button from setConfirm is the only way out. Callers set the message and the button, then
 * call show. show builds the dialog and keeps it so dismiss can close it later.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 只有一个确认按钮的提示框。点按钮后先回调监听，再由对话框自己关闭。
 */
public class PDConfirmAlertDialog {

    public interface IOnConfirmListener {
        void onConfirm(PDConfirmAlertDialog dialog);
    }

    /**
     * Protected so subclasses can add more buttons to the same builder.
     */
    protected final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public PDConfirmAlertDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity).setCancelable(false);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void setConfirm(String text, final IOnConfirmListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null listener is accepted. The button then only closes the dialog.
                if (listener != null) {
                    listener.onConfirm(PDConfirmAlertDialog.this);
                }
            }
        });
    }

    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        // Does nothing if show was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
