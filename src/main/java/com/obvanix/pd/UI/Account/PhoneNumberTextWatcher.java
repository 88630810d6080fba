/*
 * Formats phone-number input in the main fragment's field as 3-4-4 digit groups by inserting or
 * removing spaces. It shows the clear button only while the field has text.
 */
package com.obvanix.pd.UI.Account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 手机号输入时自动插入空格
 */
class PhoneNumberTextWatcher implements TextWatcher {

    /**
     * Text length after the previous change; a longer current length means typing, and an equal or
     * shorter length counts as a deletion.
     */
    int lastContentLength = 0;  // 记录传递进来的内容的初始长度
    boolean isDelete = false;
    EditText editText;

    final PDSDKMainFragment fragment;

    public PhoneNumberTextWatcher(EditText edit, PDSDKMainFragment pdsdkMainFragment) {
        editText = edit;
        fragment = pdsdkMainFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        StringBuffer sb = new StringBuffer(sequence);
        if (sequence.length() > lastContentLength) {
            isDelete = false;
        } else {
            isDelete = true;
        }
        if (!isDelete) {
            // Typing 1381 gives length 4, so a space is inserted at index 3, giving 138 1. A fifth
            // digit after 138 1234 gives length 9 and a space at index 8.
            if (sequence.length() == 4 || sequence.length() == 9) {
                if (sequence.length() == 4) {
                    sb.insert(3, " ");
                } else {
                    sb.insert(8, " ");
                }
                setContent(sb);
            }
        }
        //逻辑大体同上
        if (isDelete) {
            if (sequence.length() == 4 || sequence.length() == 9) {
                // Deleting from 138 1 leaves 138 with a trailing space (length 4); that last
                // character is removed, giving 138.
                sb.deleteCharAt(sb.length() - 1);
                setContent(sb);
            }
        }
        // setText inside setContent runs this watcher again, and that inner call makes no change.
        // This assignment then stores the same length.
        lastContentLength = sb.length();  //赋值
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            PDSDKMainFragment.getClearButton(fragment).setVisibility(View.VISIBLE);
        } else {
            PDSDKMainFragment.getClearButton(fragment).setVisibility(View.INVISIBLE);
        }
    }

    private void setContent(StringBuffer sb) {
        editText.setText(sb.toString());
        editText.setSelection(sb.length());  //使光标停在最后一位
    }
}
