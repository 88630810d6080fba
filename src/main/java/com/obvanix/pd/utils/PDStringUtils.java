/*
 * Checks input formats with regular expressions: an 18-digit resident ID, an e-mail address and a
 * mainland mobile number. The ID is also checked by its birth date and check digit. A separate
 * method masks the middle of a phone number for display.
 */
package com.obvanix.pd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PDStringUtils {

    /**
     * The loop below pairs these weights with the first 17 digits by position, and the weighted
     * sum modulo 11 picks the check character from CID_CHECK_CODES.
     */
    private static final int[] CID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CID_CHECK_CODES = "10X98765432";

    /**
     * 18 位居民身份证号：17 位数字加校验位（数字或 X），出生日期（第 7-14 位）是不晚于今天的真实日期，
     * 校验位符合 GB 11643 的加权和。
     */
    public static boolean isCID(String cid) {
        if (cid == null || !cid.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it over into
            // the next month.
            format.setLenient(false);
            if (format.parse(cid.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cid.charAt(i) - '0') * CID_WEIGHTS[i];
        }
        // Worked case: the first 17 digits of CertificationTest's ADULT give a weighted sum of
        // 174, and 174 % 11 = 9. Index 9 of CID_CHECK_CODES is '3', which matches the last digit,
        // so the same digits ending in 4 fail. A lower-case x is accepted because it is
        // upper-cased.
        return CID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(cid.charAt(17));
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }

    /**
     * 大陆手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 隐藏手机号中间四位，如 13812345678 -> 138****5678；不足 11 位的原样返回
     */
    public static String hideMiddlePhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Any string of 11 or more characters keeps its first three characters and everything from
        // index 7 on, so a longer string keeps its whole tail after the mask.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
