/*
 * Lists the accounts stored in the database, shows the selected one with its last-login time, and
 * logs in with that account's saved token and user ID. It also offers deleting an entry through a
 * confirm dialog, switching to the main login fragment, one-key phone login, and QQ, WeChat and
 * Weibo login after a policy check. The listener classes in this package hold this fragment and
 * read or change accList, selectedPosition, currentDate and the views only through the static
 * accessors below. onAttach must set mActivity before onCreateView, which binds views, loads the
 * list and then attaches listeners, in that order.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PDDBMaster;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Base.BaseDialogFragment2;
import com.obvanix.pd.UI.Base.PDNewConfirmAlertDialog;
import com.obvanix.pd.adapter.MyListViewAdapter;
import com.obvanix.pd.httpResquest.PDLoginRequest;
import com.obvanix.pd.utils.CommonDateUtils;
import com.obvanix.pd.utils.PDStringUtils;
import com.obvanix.pd.utils.PhoneNumberAutoLoginUtil;
import com.obvanix.pd.utils.PolicyManager;
import com.obvanix.pd.utils.ResourceUtils;

import java.util.Date;
import java.util.List;

/**
 * 已保存账号列表的登录界面：选一个账号用保存的token登录，可删除账号，也可一键登录或三方登录
 */
public class PDSDKLoginFragmentSpinner extends BaseDialogFragment2 implements View.OnClickListener, MyListViewAdapter.deleteLisenter {

    /**
     * Set in onAttach and used as the context everywhere; it is cast to PDSDKMainActivity for
     * every screen change, so the host must be that activity.
     */
    private Activity mActivity;
    private Bundle bundle;
    /**
     * Loaded with getAccList(5); the delete and login-failure listeners replace it with a fresh
     * load and hand the new list to the adapter.
     */
    private List<PdAccBean> accList;
    /**
     * Index into accList of the shown account; login, login success and deletion all read it, so
     * it must point inside accList.
     */
    private int selectedPosition = 0;
    /**
     * Reference time for the last-login label; the listeners replace it with the moment the
     * selection changes.
     */
    private Date currentDate = new Date();
    /**
     * 正在进行的三方登录的账号类型
     */
    private String accountType;
    private MyListViewAdapter adapter;
    private View accountRow;
    private TextView accountText;
    private ImageView arrowView;
    private ListView accountListView;
    private TextView lastLoginText;
    private View loginButton;
    private View switchButton;
    private View oneKeyButton;
    private View qqButton;
    private View wechatButton;
    private View weiboButton;

    /**
     * The arguments become the bundle that loadArguments stores and later screens receive; the
     * dialog style is looked up by name at runtime.
     */
    public static PDSDKLoginFragmentSpinner newInstance(Bundle bundle) {
        PDSDKLoginFragmentSpinner dialogFragment = new PDSDKLoginFragmentSpinner();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    /**
     * Static accessors like this one let the listener classes in this package reach private state;
     * each takes the fragment explicitly.
     */
    static int getSelectedPosition(PDSDKLoginFragmentSpinner fragment) {
        return fragment.selectedPosition;
    }

    static void setSelectedPosition(PDSDKLoginFragmentSpinner fragment, int position) {
        fragment.selectedPosition = position;
    }

    static List<PdAccBean> getAccList(PDSDKLoginFragmentSpinner fragment) {
        return fragment.accList;
    }

    static void setAccList(PDSDKLoginFragmentSpinner fragment, List<PdAccBean> list) {
        fragment.accList = list;
    }

    /**
     * 显示选中的账号，手机号中间隐藏
     */
    static void showAccount(PDSDKLoginFragmentSpinner fragment, String accountType, String acc) {
        fragment.accountText.setText("phone_acc_type".equals(accountType) ? PDStringUtils.hideMiddlePhoneNumber(acc) : acc);
    }

    static Date getCurrentDate(PDSDKLoginFragmentSpinner fragment) {
        return fragment.currentDate;
    }

    static void setCurrentDate(PDSDKLoginFragmentSpinner fragment, Date date) {
        fragment.currentDate = date;
    }

    static TextView getLastLoginText(PDSDKLoginFragmentSpinner fragment) {
        return fragment.lastLoginText;
    }

    static View getAccountListView(PDSDKLoginFragmentSpinner fragment) {
        return fragment.accountListView;
    }

    static ImageView getArrowView(PDSDKLoginFragmentSpinner fragment) {
        return fragment.arrowView;
    }

    static void notifyListChanged(PDSDKLoginFragmentSpinner fragment) {
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * 一键登录取得本机号码token后，到服务器换登录态
     */
    static void loginWithPhoneToken(PDSDKLoginFragmentSpinner fragment, String token) {
        // The server result goes to a PhoneNumberLoginListener built from the host activity only,
        // not from this fragment.
        PDLoginRequest.PDPhoneNumberAutoLoginLogin(fragment.mActivity, token, new PhoneNumberLoginListener(fragment.mActivity));
    }

    static Activity getHostActivity(PDSDKLoginFragmentSpinner fragment) {
        return fragment.mActivity;
    }

    static View getLoginButton(PDSDKLoginFragmentSpinner fragment) {
        return fragment.loginButton;
    }

    /**
     * 选中账号的token登录成功
     */
    static void handleLoginSuccess(PDSDKLoginFragmentSpinner fragment, String accountName, String responseData) {
        // The account type is read from accList at selectedPosition when the response arrives,
        // while the account name was captured when the button was pressed.
        LoginSuccessHandler.handle(fragment.mActivity, accountName,
                fragment.accList.get(fragment.selectedPosition).getAccountType(), responseData);
    }

    static Bundle getBundle(PDSDKLoginFragmentSpinner fragment) {
        return fragment.bundle;
    }

    static PDDBMaster getDBMaster(PDSDKLoginFragmentSpinner fragment) {
        // The fragment argument is unused; the database master comes from the PDDBManager
        // singleton.
        return PDDBManager.getInstance().getmPddbMaster();
    }

    static MyListViewAdapter getAdapter(PDSDKLoginFragmentSpinner fragment) {
        return fragment.adapter;
    }

    static TextView getAccountText(PDSDKLoginFragmentSpinner fragment) {
        return fragment.accountText;
    }

    static void hideList(PDSDKLoginFragmentSpinner fragment) {
        fragment.showList(false);
    }

    static void setAccountType(PDSDKLoginFragmentSpinner fragment, String accountType) {
        fragment.accountType = accountType;
    }

    /**
     * Visibility and arrow drawable change together, so the arrow shows the up image only while
     * the list is open.
     */
    private void showList(boolean show) {
        accountListView.setVisibility(show ? View.VISIBLE : View.GONE);
        arrowView.setImageResource(ResourceUtils.getDrawableId(show ? "pd_sdk_menu_list_up" : "pd_sdk_menu_list_down"));
    }

    /**
     * Views are resolved by resource name through ResourceUtils; loadArguments and bindListeners
     * use these fields, so this must run first.
     */
    protected void bindViews(View rootView) {
        accountRow = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_account_row"));
        accountText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_account"));
        arrowView = (ImageView) rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_arrow"));
        accountListView = (ListView) rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_list"));
        lastLoginText = (TextView) rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_last_login"));
        loginButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_login"));
        switchButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_switch"));
        oneKeyButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_onekey"));
        qqButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_qq"));
        wechatButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_wechat"));
        weiboButton = rootView.findViewById(ResourceUtils.getId("pd_sdk_spinner_weibo"));
    }

    /**
     * The adapter gets this fragment as its delete listener, so a row's delete button calls
     * deleteAccount with that row's position.
     */
    protected void loadArguments() {
        bundle = getArguments();
        accList = PDDBManager.getInstance().getmPddbMaster().getAccList(5);
        adapter = new MyListViewAdapter(mActivity, accList, this);
        accountListView.setAdapter(adapter);
        // 没有保存的账号时回到登录主界面
        if (accList.isEmpty()) {
            ((PDSDKMainActivity) mActivity).changeDialogFragment("PDSDKMainFragment", bundle);
            dismissAllowingStateLoss();
            return;
        }
        // selectedPosition is 0 in a new instance, so the first stored account is shown first.
        PdAccBean acc = accList.get(selectedPosition);
        showAccount(this, acc.getAccountType(), acc.getmAcc());
        lastLoginText.setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(currentDate, acc.getmTimeStamp()));
    }

    /**
     * All seven views share onClick, which tells them apart by reference; row taps go to the
     * separate item listener.
     */
    protected void bindListeners() {
        accountListView.setOnItemClickListener(new PDSDKLoginFragmentSpinnerItemClickListener(this));
        View[] buttons = {accountRow, loginButton, switchButton, oneKeyButton, qqButton, wechatButton, weiboButton};
        for (View button : buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        PDSDKMainActivity activity = (PDSDKMainActivity) mActivity;
        if (view == accountRow) {
            showList(accountListView.getVisibility() != View.VISIBLE);
        } else if (view == loginButton) {
            // The account is read before the request so its token, user ID, name and type are
            // fixed in the listener.
            PdAccBean acc = accList.get(selectedPosition);
            // Disabled to stop repeated requests; PDSDKLoginFragmentSpinnerLoginListener
            // re-enables it on both success and failure.
            loginButton.setEnabled(false);
            activity.showLoadingDialogFragment(mActivity.getString(ResourceUtils.getString("pd_sdk_login_loading")), new PDSDKLoginFragmentSpinnerTimeOutListener(this));
            // The account string is passed twice, as the account name for login success and as the
            // login name put in the bundle for certification.
            PDLoginRequest.PDAutoLogin(null, mActivity, acc.getmToken(), acc.getmUserID(),
                    new PDSDKLoginFragmentSpinnerLoginListener(this, acc.getmAcc(), acc.getmUserID(), acc.getmToken(), acc.getmAcc(), acc.getAccountType()));
        } else if (view == switchButton) {
            activity.changeDialogFragment("PDSDKMainFragment", bundle);
            dismissAllowingStateLoss();
        } else if (view == oneKeyButton) {
            activity.showAutoLoginLoading(new Bundle());
            // A returned token is forwarded to loginWithPhoneToken by the callback.
            PhoneNumberAutoLoginUtil.startLogin(mActivity, new PDSDKLoginFragmentSpinnerAutoLoginCallback(this));
        } else if (view == qqButton) {
            // Each third-party login starts only from its policy callback's onSuccess, which
            // records accountType first.
            PolicyManager.getInstance().checkPolicy(mActivity, new PDSDKLoginFragmentSpinnerQQPolicyCallback(this));
        } else if (view == wechatButton) {
            PolicyManager.getInstance().checkPolicy(mActivity, new PDSDKLoginFragmentSpinnerWechatPolicyCallback(this));
        } else if (view == weiboButton) {
            PolicyManager.getInstance().checkPolicy(mActivity, new PDSDKLoginFragmentSpinnerWeiboPolicyCallback(this));
        }
    }

    /**
     * 列表中的删除按钮：确认后删除（PDSDKLoginFragmentSpinnerDeleteConfirmListener）
     */
    @Override
    public void deleteAccount(View v, int position) {
        // position is the adapter row index; the confirm listener keeps it and deletes that entry
        // from accList as it is when the user confirms.
        PDNewConfirmAlertDialog dialog = new PDNewConfirmAlertDialog(mActivity);
        dialog.setMessage("确定删除账号 " + accList.get(position).getmAcc() + " 的登录记录吗？");
        dialog.setConfirm("删除", new PDSDKLoginFragmentSpinnerDeleteConfirmListener(this, position));
        dialog.setCancel("取消", new PDSDKLoginFragmentSpinnerDeleteCancelListener(this));
        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored before onCreateView, which inflates the layout and builds the adapter with it.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getLayoutId("pd_sdk_dialog_login_spinner", mActivity), container, false);
        bindViews(rootView);
        loadArguments();
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is available by onStart; the listener set here consumes the back key so the
        // dialog stays open.
        getDialog().setOnKeyListener(new PDSDKLoginFragmentSpinnerOnKeyListener(this));
    }
}
