package com.obvanix.pd.UI.Base;

import androidx.fragment.app.DialogFragment;

/**
 * SDK对话框的基类，PDSDKMainActivity中的对话框都以它为类型。
 */
public class BaseDialogFragment2 extends DialogFragment {
}
