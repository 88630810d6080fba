package com.obvanix.pd.UI.Account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.SdkTestSupport;
import com.obvanix.pd.utils.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaScratchSmokeTest {
    SdkTestSupport sdk;

    @Before public void setUp() throws Exception { sdk = SdkTestSupport.start("test-app"); }
    @After public void tearDown() { sdk.stop(); }

    PDSDKMainActivity open(int content) {
        Intent intent = new Intent(sdk.activity, PDSDKMainActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("content", content);
        intent.putExtras(extras);
        PDSDKMainActivity a = Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    Fragment frag(PDSDKMainActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void click(Fragment f, String id) {
        f.getView().findViewById(ResourceUtils.getId(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void guestThenSpinnerThenDelete() {
        PDSDKMainActivity a = open(1001);
        Fragment main = frag(a, "PDSDKMainFragment");
        click(main, "pd_sdk_main_guest");
        sdk.waitFor(() -> sdk.last("login") != null);
        assertEquals(0, sdk.last("login").code);
        System.out.println("GUEST " + sdk.last("login").data);
        assertTrue(a.isFinishing());
        sdk.results.clear();

        PDSDKMainActivity b = open(1001);
        Fragment sp = frag(b, "PDSDKLoginFragmentSpinner");
        assertNotNull(sp);
        click(sp, "pd_sdk_spinner_login");
        sdk.waitFor(() -> sdk.last("login") != null);
        assertEquals(0, sdk.last("login").code);
        System.out.println("SPINNER " + sdk.last("login").data);

        PDSDKMainActivity c = open(1001);
        PDSDKLoginFragmentSpinner sp2 = (PDSDKLoginFragmentSpinner) frag(c, "PDSDKLoginFragmentSpinner");
        sp2.deleteAccount(null, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(frag(c, "PDSDKMainFragment"));
        assertTrue(PDDBManager.getInstance().getmPddbMaster().getAccList(5).isEmpty());
    }

    @Test public void accountLoginRefusals() {
        PDSDKMainActivity a = open(1001);
        click(frag(a, "PDSDKMainFragment"), "pd_sdk_main_account");
        Fragment login = frag(a, "PDSDKLoginFragment");
        click(login, "pd_sdk_login_button");
        System.out.println("EMPTY toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) login.getView().findViewById(ResourceUtils.getId("pd_sdk_login_account"))).setText("nobody");
        ((EditText) login.getView().findViewById(ResourceUtils.getId("pd_sdk_login_password"))).setText("x");
        click(login, "pd_sdk_login_button");
        View v = login.getView().findViewById(ResourceUtils.getId("pd_sdk_login_button"));
        sdk.waitFor(() -> v.isEnabled());
        System.out.println("REFUSED toast " + ShadowToast.getTextOfLatestToast());
        assertNull(sdk.last("login"));
        click(login, "pd_sdk_login_phone_code");
        assertNotNull(frag(a, "PDSDKPhoneCodeLoginFragment"));
    }

    @Test public void autoLogin() {
        PDSDKMainActivity a = open(1001);
        click(frag(a, "PDSDKMainFragment"), "pd_sdk_main_guest");
        sdk.waitFor(() -> sdk.last("login") != null);
        sdk.results.clear();
        sdk.info.setbAutoLogin(true);
        PDSDKMainActivity b = open(1001);
        assertNotNull(frag(b, "PDSDKAutoLoginFragment"));
        sdk.waitFor(() -> sdk.last("login") != null);
        assertEquals(0, sdk.last("login").code);
        System.out.println("AUTO " + sdk.last("login").data);
    }

    @Test public void loginWithTypeAndWechat() {
        Intent intent = new Intent(sdk.activity, PDSDKMainActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("content", 1019);
        extras.putInt("international_login", 1);
        intent.putExtras(extras);
        PDSDKMainActivity a = Robolectric.buildActivity(PDSDKMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(frag(a, "PDSDKWechatReLoginFragment"));
        System.out.println("WX toast " + ShadowToast.getTextOfLatestToast());
        PDSDKMainActivity b = open(0);
        b.showLoadingDialogFragment("等待", new PDSDKMainFragmentTimeOutListener(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(frag(b, "PDLoadingDialogFragment"));
        b.hideLoadingDialogFragment();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(frag(b, "PDLoadingDialogFragment"));
    }
}
