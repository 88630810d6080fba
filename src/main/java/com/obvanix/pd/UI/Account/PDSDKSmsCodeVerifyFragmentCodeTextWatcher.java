/*
 * Mirrors the characters of the SMS fragment's code input into its row of per-digit TextViews in
 * fragment.codes. When the text reaches six characters, it stores and submits the code, disables
 * the input, posts message 199 to the fragment's handler after 2000 ms and hides the keyboard.
 * While the input holds text, afterTextChanged turns off long-click and the cursor.
 */
package com.obvanix.pd.UI.Account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 验证码输入框的watcher
 */
class PDSDKSmsCodeVerifyFragmentCodeTextWatcher implements TextWatcher {
    final PDSDKSmsCodeVerifyFragment fragment;

    PDSDKSmsCodeVerifyFragmentCodeTextWatcher(PDSDKSmsCodeVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextView codeView = (TextView) fragment.codes.get(start);
        // A deletion clears the box at the edit position; for example, deleting the third digit
        // gives start 2 and empties codes[2].
        if (before != 0) {
            codeView.setText("");
        } else if (count != 1) {
            char[] codeString = s.toString().toCharArray();
            for (int i = 0; i < Math.min(codeString.length, fragment.codes.size()); i++) {
                ((TextView) fragment.codes.get(i)).setText(String.valueOf(codeString[i]));
            }
        } else {
            // For a single typed character, this writes the text from start to the end, which is
            // just the new character when typing at the end.
            codeView.setText(s.subSequence(start, s.length()));
        }
        if (s.length() == 6) {
            PDSDKSmsCodeVerifyFragment.setCode(fragment, s.toString());
            PDSDKSmsCodeVerifyFragment.submitCode(fragment, s.toString());
            PDSDKSmsCodeVerifyFragment.getCodeInput(fragment).setEnabled(false);
            PDSDKSmsCodeVerifyFragment.getHandler(fragment).sendEmptyMessageDelayed(199, 2000);
            PDSDKSmsCodeVerifyFragment.hideSoftInput(fragment, PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getCodeInput(fragment));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            PDSDKSmsCodeVerifyFragment.getCodeInput(fragment).setLongClickable(false);
            PDSDKSmsCodeVerifyFragment.getCodeInput(fragment).setCursorVisible(false);
            PDSDKSmsCodeVerifyFragment.showSoftInput(fragment, PDSDKSmsCodeVerifyFragment.getHostActivity(fragment), PDSDKSmsCodeVerifyFragment.getCodeInput(fragment));
            return;
        }
        PDSDKSmsCodeVerifyFragment.getCodeInput(fragment).setLongClickable(true);
        PDSDKSmsCodeVerifyFragment.getCodeInput(fragment).setCursorVisible(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
