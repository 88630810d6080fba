/*
 * Drives PDSDKMainActivity under Robolectric and checks that the dialog fragment for a request
 * ends up added under its tag and showing. setUp starts SdkTestSupport with an app name and
 * tearDown stops it, so each test runs between the two. The open helper builds the activity with a
 * "content" extra and drains the main looper before the assertShowing check. The first test covers
 * the launch codes both before and after a stored login. The second test switches one activity
 * through every changeDialogFragment tag in turn.
 */
package com.obvanix.pd.UI.Account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PDSDKMainActivity opens the dialog each content code of the SDK asks for, and every tag of
 * changeDialogFragment opens its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PDSDKMainActivityTest {

    /**
     * Holds the SDK test environment; its activity serves as the Context for each launch Intent.
     */
    private SdkTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = SdkTestSupport.start("test-app");
    }

    @After
    public void tearDown() {
        sdk.stop();
    }

    /**
     * Puts the code in the extras under the key "content" and runs the activity through its full
     * setup lifecycle.
     */
    private PDSDKMainActivity open(int content) {
        Intent intent = new Intent(sdk.activity, PDSDKMainActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("content", content);
        intent.putExtras(extras);
        PDSDKMainActivity activity = Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup().get();
        // Fragment transactions and dialog shows are posted to the main looper, so without this
        // idle findFragmentByTag could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertShowing(PDSDKMainActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // Both checks are needed, because a fragment can be attached while its Dialog is null or
        // not yet showing.
        assertTrue(tag, dialog.getDialog() != null && dialog.getDialog().isShowing());
    }

    @Test
    public void eachContentCodeOpensItsDialog() {
        // Before any login, code 1001 opens PDSDKMainFragment, but after the login below the same
        // code opens PDSDKLoginFragmentSpinner, so the order of these lines matters.
        assertShowing(open(1001), "PDSDKMainFragment");
        assertShowing(open(1003), "PDSDKUserCenterFragment");
        assertShowing(open(1010), "PDSDKPayMainFragment");
        assertShowing(open(1011), "PDSDKQrcodeLoginFragment");
        assertShowing(open(1019), "PDSDKLoginWithTypeFragment");

        // Stores a logged-in account through PDDBManager, and codes 1017 and 1018 are checked only
        // after this.
        PDDBManager.getInstance().login("player01", "token-1", "10001", "ACCOUNT", "pd_acc_type");
        assertShowing(open(1001), "PDSDKLoginFragmentSpinner");
        assertShowing(open(1017), "PDSDKAASCertificationFragment");
        assertShowing(open(1018), "PDSDKAASChangeCertificationFragment");
    }

    @Test
    public void everyTagOpensItsDialog() {
        PDDBManager.getInstance().login("player01", "token-1", "10001", "ACCOUNT", "pd_acc_type");
        // Code 0 is none of the codes used above; here the activity only hosts the
        // changeDialogFragment calls.
        PDSDKMainActivity activity = open(0);
        String[] tags = {"PDSDKMainFragment", "PDSDKGuestConfirmFragment", "PDSDKLoginFragment",
                "PDSDKLoginFragmentSpinner", "PDSDKLookTemporaryAccount", "PDSDKRegistFragment",
                "PDSDKAutoLoginFragment", "PDSDKRegisterByPhoneFragment", "PDSDKRegisterByEmailFragment",
                "PDSDKRetrievePasswordFragment", "PDSDKUserCenterFragment", "PDSDKChangePasswordFragment",
                "PDSDKPayMainFragment", "PDSDKWechatReLoginFragment", "PDSDKCertificationFragment",
                "PDSDKQrcodeLoginFragment", "PDSDKGuestForbiddenPayFragment", "PDSDKAASCertificationFragment",
                "PDSDKAASChangeCertificationFragment", "PDSDKAdultnoticeFragment", "PDSDKLoginWithTypeFragment",
                "PDSDKSmsCodeVerifyFragment", "PDSDKThirdLoginByQrCodeFragment"};
        for (String tag : tags) {
            // Each tag is opened on the same activity after the previous one with an empty Bundle
            // of arguments, so the loop also checks that one dialog can follow another.
            activity.changeDialogFragment(tag, new Bundle());
            shadowOf(Looper.getMainLooper()).idle();
            assertShowing(activity, tag);
        }
    }
}
