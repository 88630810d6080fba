package com.obvanix.pd.UI.Account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 验证码输入框的watcher
 */
class PDSDKSmsCodeVerifyFragment$CodeTextWatcher implements TextWatcher {
    final PDSDKSmsCodeVerifyFragment this$0;

    PDSDKSmsCodeVerifyFragment$CodeTextWatcher(PDSDKSmsCodeVerifyFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Assumes start is below codes.size(), since get throws otherwise.
        TextView codeView = (TextView) this$0.codes.get(start);
        // A deletion clears the box at start and one typed character fills it. Any other count,
        // such as a paste, refills the boxes from the first character, and extra characters are
        // dropped.
        if (before != 0) {
            codeView.setText("");
        } else if (count != 1) {
            char[] codeString = s.toString().toCharArray();
            for (int i = 0; i < Math.min(codeString.length, this$0.codes.size()); i++) {
                ((TextView) this$0.codes.get(i)).setText(String.valueOf(codeString[i]));
            }
        } else {
            // For one character typed at the end, this is that character: "12" becoming "123" has
            // start 2 and gives "3".
            codeView.setText(s.subSequence(start, s.length()));
        }
        // Exactly six characters submits the code once and blocks input until message 199 arrives.
        if (s.length() == 6) {
            PDSDKSmsCodeVerifyFragment._access$102(this$0, s.toString());
            PDSDKSmsCodeVerifyFragment._access$200(this$0, s.toString());
            PDSDKSmsCodeVerifyFragment._access$000(this$0).setEnabled(false);
            PDSDKSmsCodeVerifyFragment._access$300(this$0).sendEmptyMessageDelayed(199, 2000);
            PDSDKSmsCodeVerifyFragment._access$500(this$0, PDSDKSmsCodeVerifyFragment._access$400(this$0), PDSDKSmsCodeVerifyFragment._access$000(this$0));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Long press and the cursor are off while any text is present and come back only when it
        // is empty.
        if (s.toString().length() > 0) {
            PDSDKSmsCodeVerifyFragment._access$000(this$0).setLongClickable(false);
            PDSDKSmsCodeVerifyFragment._access$000(this$0).setCursorVisible(false);
            PDSDKSmsCodeVerifyFragment._access$600(this$0, PDSDKSmsCodeVerifyFragment._access$400(this$0), PDSDKSmsCodeVerifyFragment._access$000(this$0));
            return;
        }
        PDSDKSmsCodeVerifyFragment._access$000(this$0).setLongClickable(true);
        PDSDKSmsCodeVerifyFragment._access$000(this$0).setCursorVisible(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
