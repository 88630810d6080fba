package com.obvanix.pd.httpResquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.obvanix.pd.PDHttpModule.HttpMoudleBase;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.SdkTestSupport;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.SdkTestSupport.Answer;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDLoginWithPhoneCodeRequestBean;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.qrcode.PdQrcode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each request class's calls as the dialogs make them, against the stand-in server: good input, then a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private static final String PHONE = "13800000000";
    private SdkTestSupport sdk;

    @After
    public void tearDown() {
        sdk.stop();
    }

    private Answer<HttpMoudleBase> send(String account, String password, String name, String idno) {
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(account);
        bean.setPassword(password);
        bean.setName(name);
        bean.setIdno(idno);
        Answer<HttpMoudleBase> answer = new Answer<>();
        PDLoginRequest.PDLogin(null, sdk.activity, bean, answer);
        return answer;
    }

    private Answer<HttpMoudleBase> login(String account, String password, String name, String idno) {
        return send(account, password, name, idno).await();
    }

    /** Registers PHONE with password "secret1" through the code the server sends. */
    private void registerPhone() {
        PDRegisterRequest.PDGetRegistByPhoneCode(sdk.activity, PHONE, new Answer<>());
        SdkTestSupport.waitFor(() -> sdk.server.codeFor(PHONE) != null);
        Answer<HttpMoudleBase> wrongCode = new Answer<>();
        PDRegisterRequest.PDRegistByPhone(sdk.activity, PHONE, "000000x", "secret1", wrongCode);
        assertFalse(wrongCode.await().ok);
        Answer<HttpMoudleBase> register = new Answer<>();
        PDRegisterRequest.PDRegistByPhone(sdk.activity, PHONE, sdk.server.codeFor(PHONE), "secret1", register);
        assertTrue(register.await().ok);
    }

    @Test
    public void registerByPhoneThenPasswordAndTokenLogin() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        registerPhone();
        Answer<HttpMoudleBase> login = login(PHONE, "secret1", null, null);
        JSONObject data = login.json();
        assertEquals(PHONE, data.getString("mobile"));
        assertEquals("0", data.getString("isRealName"));
        assertEquals("账号或密码错误", login(PHONE, "wrong", null, null).msg);

        Answer<HttpMoudleBase> auto = new Answer<>();
        PDLoginRequest.PDAutoLogin(null, sdk.activity, data.getString("token"), data.getString("userid"), auto);
        assertEquals(data.getString("userid"), auto.await().json().getString("userid"));
        Answer<HttpMoudleBase> refused = new Answer<>();
        PDLoginRequest.PDAutoLogin(null, sdk.activity, "stale", data.getString("userid"), refused);
        assertEquals(10112401, refused.await().code);

        // after three wrong passwords the server asks for the captcha (15), which opens its page
        login(PHONE, "wrong", null, null);
        login(PHONE, "wrong", null, null);
        send(PHONE, "secret1", null, null);
        SdkTestSupport.waitFor(() -> shadowOf(sdk.activity).peekNextStartedActivity() != null);
        assertEquals(PDTencentCaptchaActivity.class.getName(),
                shadowOf(sdk.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneCodeLoginAndRetrieve() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        registerPhone();
        PDRegisterRequest.PDGetLoginByPhoneCode(sdk.activity, PHONE, new Answer<>());
        SdkTestSupport.waitFor(() -> sdk.server.codeFor(PHONE) != null);
        PDLoginWithPhoneCodeRequestBean bean = new PDLoginWithPhoneCodeRequestBean();
        bean.setAccount(PHONE);
        bean.setPhoneCode(sdk.server.codeFor(PHONE));
        Answer<HttpMoudleBase> codeLogin = new Answer<>();
        PDLoginRequest.PDLoginWithPhoneCode(null, sdk.activity, bean, codeLogin);
        assertTrue(codeLogin.await().ok);
        Answer<HttpMoudleBase> reused = new Answer<>();
        PDLoginRequest.PDLoginWithPhoneCode(null, sdk.activity, bean, reused);
        assertEquals(10112202, reused.await().code);

        PDRetrieveRequest.PDRetrieveGetCode(sdk.activity, PHONE, new Answer<>());
        SdkTestSupport.waitFor(() -> sdk.server.codeFor(PHONE) != null);
        Answer<HttpMoudleBase> wrong = new Answer<>();
        PDRetrieveRequest.PDRetrieve(sdk.activity, PHONE, "999999x", "secret2", wrong);
        assertFalse(wrong.await().ok);
        Answer<HttpMoudleBase> reset = new Answer<>();
        PDRetrieveRequest.PDRetrieve(sdk.activity, PHONE, sdk.server.codeFor(PHONE), "secret2", reset);
        assertTrue(reset.await().ok);
        assertTrue(login(PHONE, "secret2", null, null).ok);
        assertFalse(login(PHONE, "secret1", null, null).ok);
    }

    @Test
    public void guestKeepsItsAccountOnTheDeviceAndLogsInWithIdAndCode() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        Answer<HttpMoudleBase> first = new Answer<>();
        PDRegisterRequest.RegistByDevice(sdk.activity, new PDRegistRequestBean(), first);
        JSONObject guest = first.await().json();
        Answer<HttpMoudleBase> again = new Answer<>();
        PDRegisterRequest.RegistByDevice(sdk.activity, new PDRegistRequestBean(), again);
        assertEquals(guest.getString("userid"), again.await().json().getString("userid"));

        Answer<HttpMoudleBase> recode = new Answer<>();
        PDLoginRequest.PDRecodeLogin(sdk.activity, guest.getString("id"), guest.getString("code"), recode);
        assertTrue(recode.await().ok);
        Answer<HttpMoudleBase> wrong = new Answer<>();
        PDLoginRequest.PDRecodeLogin(sdk.activity, guest.getString("id"), "WRONG", wrong);
        assertEquals(10111101, wrong.await().code);
    }

    @Test
    public void realNameIsAskedForThenStoredWithTheLogin() throws Exception {
        sdk = SdkTestSupport.start("realname-app");
        registerPhone();
        Answer<HttpMoudleBase> refused = login(PHONE, "secret1", null, null);
        assertEquals(10112209, refused.code);
        assertEquals("1", ((JSONObject) refused.data).getString("certification_flag"));
        assertEquals(10112301, login(PHONE, "secret1", "张三", "110105194912310021").code);
        JSONObject data = login(PHONE, "secret1", "张三", "11010519491231002X").json();
        assertEquals("1", data.getString("isRealName"));
        assertEquals("110105********002X", data.getString("idcard"));

        Answer<JSONObject> certification = new Answer<>();
        PDCertificationRequest.PDCertification(sdk.activity, data.getString("token"), data.getString("userid"),
                "李四", "bad-id", "1", certification);
        assertEquals(10112301, ((JSONObject) certification.await().data).getInt("code"));
    }

    @Test
    public void tokenFromElsewhereLogsInAndConfirmsAQrCode() throws Exception {
        sdk = SdkTestSupport.start("test-app");
        registerPhone();
        String thirdToken = login(PHONE, "secret1", null, null).json().getString("token");

        Bundle bundle = new Bundle();
        bundle.putString("third_token", thirdToken);
        PDManager.getInstance().loginwithToken(sdk.activity, bundle);
        SdkTestSupport.waitFor(() -> sdk.last("login") != null);
        assertEquals(0, sdk.last("login").code);
        assertEquals("phone_acc_type", sdk.last("login").data.getString("account_type"));
        bundle.putString("third_token", "unknown");
        PDManager.getInstance().loginwithToken(sdk.activity, bundle);
        SdkTestSupport.waitFor(() -> sdk.results.size() == 3);
        assertEquals(1, sdk.last("login").code);

        // the QR code a PC page shows, confirmed for the account now logged in
        HttpURLConnection pc = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + sdk.server.port() + "/api/qrcode/create").openConnection();
        pc.setRequestMethod("POST");
        String qrcode = new JSONObject(new String(pc.getInputStream().readAllBytes(), "UTF-8"))
                .getJSONObject("data").getString("qrcode");
        Bundle scanned = new Bundle();
        scanned.putString("qrcode", qrcode);
        PdQrcode.PdhandleqrcodeConfirm(sdk.activity, scanned);
        SdkTestSupport.waitFor(() -> "扫码登录成功".equals(ShadowToast.getTextOfLatestToast()));
        PdQrcode.PdhandleqrcodeConfirm(sdk.activity, scanned);
        SdkTestSupport.waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
