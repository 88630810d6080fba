/*
 * Adds a negative button to the one-button dialog. Each button has its own listener interface that
 * receives this subclass, so callers get the typed dialog back. Both buttons go onto the inherited
 * builder, and the dialog uses the parent's show and dismiss. The parent constructor's
 * not-cancelable setting still applies, so one of the two buttons must be pressed.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 带确认和取消两个按钮的提示框（如删除账号的确认）。
 */
public class PDNewConfirmAlertDialog extends PDConfirmAlertDialog {

    public interface IOnConfirmListener {
        void onConfirm(PDNewConfirmAlertDialog dialog);
    }

    public interface IOnCancelListener {
        void onCancel(PDNewConfirmAlertDialog dialog);
    }

    public PDNewConfirmAlertDialog(Activity activity) {
        super(activity);
    }

    /**
     * This overload takes the subclass listener type. The parent's setConfirm is still callable
     * and sets the same positive button, and whichever call comes later replaces the earlier one.
     */
    public void setConfirm(String text, final IOnConfirmListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onConfirm(PDNewConfirmAlertDialog.this);
                }
            }
        });
    }

    public void setCancel(String text, final IOnCancelListener listener) {
        builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A null listener lets the button simply close the dialog.
                if (listener != null) {
                    listener.onCancel(PDNewConfirmAlertDialog.this);
                }
            }
        });
    }
}
