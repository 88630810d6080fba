/*
 * For 60 seconds, each one-second tick disables the button and shows the remaining seconds; at the
 * end it restores the text captured at construction.
 */
package com.obvanix.pd.UI.Account;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.obvanix.pd.utils.ResourceUtils;

/**
 * 获取验证码按钮的60秒倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字。
 * 由验证码请求的监听在请求成功后start()。
 */
class CodeCountDownTimer extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    CodeCountDownTimer(TextView button) {
        super(60000, 1000);
        this.button = button;
        // Captured before the first tick overwrites the text, so onFinish can put it back.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Whole seconds come from integer division: 59,400 ms left shows 59.
        button.setText(button.getContext().getString(ResourceUtils.getString("pd_sdk_sms_code_countdown"), millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
