/*
 * Checks PolicyManager.checkPolicy. It shows an AlertDialog, and the positive button reports
 * success and is remembered, so a later call succeeds without a dialog. The negative button
 * reports failure and is not remembered, so the dialog is shown again. The callback appends each
 * outcome's name to results, so a sequence of calls can be compared as one string.
 */
package com.obvanix.pd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obvanix.pd.Callback.PDPolicyCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolicyManagerTest {

    private Activity activity;
    /**
     * Holds the outcomes in call order, and toString renders them as, for example, "[failed,
     * success]".
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Neither test expects "cancel"; only the success and failure paths are driven.
     */
    private final PDPolicyCallback callback = new PDPolicyCallback() {
        @Override
        public void onSuccess(String code, String msg) {
            results.add("success");
        }

        @Override
        public void onFailed(String code, String msg) {
            results.add("failed");
        }

        @Override
        public void onCancel(String code, String msg) {
            results.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceUtils.init(activity);
    }

    /** Asks the policy and answers the dialog it shows with the given button. */
    private void checkAndAnswer(int button) {
        PolicyManager.getInstance().checkPolicy(activity, callback);
        // The latest dialog is taken as the one this checkPolicy call showed, and the idle after
        // the click runs any posted work before results is read.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentIsAskedOnceAndRemembered() {
        checkAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[success]", results.toString());

        // The count of shown dialogs is the same before and after the call, which proves that the
        // second check succeeded without asking again.
        int shown = ShadowDialog.getShownDialogs().size();
        PolicyManager.getInstance().checkPolicy(activity, callback);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("[success, success]", results.toString());
    }

    @Test
    public void refusalIsNotRememberedSoTheNextLoginAsksAgain() {
        checkAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[failed]", results.toString());

        // A new consent dialog appears on this second call because the refusal was not stored.
        checkAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[failed, success]", results.toString());
    }
}
