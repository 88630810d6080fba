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

    private Activity mActivity;
    private Bundle bundle;
    private List<PdAccBean> accList;
    private int selectedPosition = 0;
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

    public static PDSDKLoginFragmentSpinner newInstance(Bundle bundle) {
        PDSDKLoginFragmentSpinner dialogFragment = new PDSDKLoginFragmentSpinner();
        dialogFragment.setArguments(bundle);
        dialogFragment.setStyle(0, ResourceUtils.getStyleId("pd_sdk_main_dialog"));
        return dialogFragment;
    }

    static int _access$000(PDSDKLoginFragmentSpinner fragment) {
        return fragment.selectedPosition;
    }

    static void _access$002(PDSDKLoginFragmentSpinner fragment, int position) {
        fragment.selectedPosition = position;
    }

    static List<PdAccBean> _access$100(PDSDKLoginFragmentSpinner fragment) {
        return fragment.accList;
    }

    static void _access$102(PDSDKLoginFragmentSpinner fragment, List<PdAccBean> list) {
        fragment.accList = list;
    }

    /**
     * 显示选中的账号，手机号中间隐藏
     */
    static void _access$200(PDSDKLoginFragmentSpinner fragment, String accountType, String acc) {
        fragment.accountText.setText("phone_acc_type".equals(accountType) ? PDStringUtils.hideMiddlePhoneNumber(acc) : acc);
    }

    static Date _access$300(PDSDKLoginFragmentSpinner fragment) {
        return fragment.currentDate;
    }

    static void _access$302(PDSDKLoginFragmentSpinner fragment, Date date) {
        fragment.currentDate = date;
    }

    static TextView _access$400(PDSDKLoginFragmentSpinner fragment) {
        return fragment.lastLoginText;
    }

    static View _access$500(PDSDKLoginFragmentSpinner fragment) {
        return fragment.accountListView;
    }

    static ImageView _access$600(PDSDKLoginFragmentSpinner fragment) {
        return fragment.arrowView;
    }

    static void _access$700(PDSDKLoginFragmentSpinner fragment) {
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * 一键登录取得本机号码token后，到服务器换登录态
     */
    static void _access$800(PDSDKLoginFragmentSpinner fragment, String token) {
        PDLoginRequest.PDPhoneNumberAutoLoginLogin(fragment.mActivity, token, new PhoneNumberLoginListener(fragment.mActivity));
    }

    static Activity _access$900(PDSDKLoginFragmentSpinner fragment) {
        return fragment.mActivity;
    }

    static View _access$1000(PDSDKLoginFragmentSpinner fragment) {
        return fragment.loginButton;
    }

    /**
     * 选中账号的token登录成功
     */
    static void _access$1100(PDSDKLoginFragmentSpinner fragment, String accountName, String responseData) {
        LoginSuccessHandler.handle(fragment.mActivity, accountName,
                fragment.accList.get(fragment.selectedPosition).getAccountType(), responseData);
    }

    static Bundle _access$1200(PDSDKLoginFragmentSpinner fragment) {
        return fragment.bundle;
    }

    static PDDBMaster _access$1300(PDSDKLoginFragmentSpinner fragment) {
        return PDDBManager.getInstance().getmPddbMaster();
    }

    static MyListViewAdapter _access$1400(PDSDKLoginFragmentSpinner fragment) {
        return fragment.adapter;
    }

    static TextView _access$1500(PDSDKLoginFragmentSpinner fragment) {
        return fragment.accountText;
    }

    static void _access$1600(PDSDKLoginFragmentSpinner fragment) {
        fragment.showList(false);
    }

    static void _access$1702(PDSDKLoginFragmentSpinner fragment, String accountType) {
        fragment.accountType = accountType;
    }

    private void showList(boolean show) {
        accountListView.setVisibility(show ? View.VISIBLE : View.GONE);
        arrowView.setImageResource(ResourceUtils.getDrawableId(show ? "pd_sdk_menu_list_up" : "pd_sdk_menu_list_down"));
    }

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
        PdAccBean acc = accList.get(selectedPosition);
        _access$200(this, acc.getAccountType(), acc.getmAcc());
        lastLoginText.setText("上次登录 " + CommonDateUtils.calculateWithCurrentTime(currentDate, acc.getmTimeStamp()));
    }

    protected void bindListeners() {
        accountListView.setOnItemClickListener(new PDSDKLoginFragmentSpinner$2(this));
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
            PdAccBean acc = accList.get(selectedPosition);
            loginButton.setEnabled(false);
            activity.showLoadingDialogFragment(mActivity.getString(ResourceUtils.getString("pd_sdk_login_loading")), new PDSDKLoginFragmentSpinner$4(this));
            PDLoginRequest.PDAutoLogin(null, mActivity, acc.getmToken(), acc.getmUserID(),
                    new PDSDKLoginFragmentSpinner$5(this, acc.getmAcc(), acc.getmUserID(), acc.getmToken(), acc.getmAcc(), acc.getAccountType()));
        } else if (view == switchButton) {
            activity.changeDialogFragment("PDSDKMainFragment", bundle);
            dismissAllowingStateLoss();
        } else if (view == oneKeyButton) {
            activity.showAutoLoginLoading(new Bundle());
            PhoneNumberAutoLoginUtil.startLogin(mActivity, new PDSDKLoginFragmentSpinner$3(this));
        } else if (view == qqButton) {
            PolicyManager.getInstance().checkPolicy(mActivity, new PDSDKLoginFragmentSpinner$10(this));
        } else if (view == wechatButton) {
            PolicyManager.getInstance().checkPolicy(mActivity, new PDSDKLoginFragmentSpinner$9(this));
        } else if (view == weiboButton) {
            PolicyManager.getInstance().checkPolicy(mActivity, new PDSDKLoginFragmentSpinner$8(this));
        }
    }

    /**
     * 列表中的删除按钮：确认后删除（PDSDKLoginFragmentSpinner$7）
     */
    @Override
    public void deleteAccount(View v, int position) {
        PDNewConfirmAlertDialog dialog = new PDNewConfirmAlertDialog(mActivity);
        dialog.setMessage("确定删除账号 " + accList.get(position).getmAcc() + " 的登录记录吗？");
        dialog.setConfirm("删除", new PDSDKLoginFragmentSpinner$7(this, position));
        dialog.setCancel("取消", new PDSDKLoginFragmentSpinner$6(this));
        dialog.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        getDialog().setOnKeyListener(new PDSDKLoginFragmentSpinner$1(this));
    }
}
