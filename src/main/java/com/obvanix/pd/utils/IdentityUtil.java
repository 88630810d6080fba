/*
 * Checks adulthood from an ID-card number.
 */
package com.obvanix.pd.utils;

import java.util.Calendar;

public class IdentityUtil {

    /**
     * 按 18 位身份证号中的出生日期（第 7-14 位）判断今天是否已满 18 周岁；号码不合格式时为 false
     */
    public static boolean isAdult(String idNumber) {
        // Only the first 14 characters must be digits, so any string long enough to hold a birth
        // date in positions 7-14 is accepted.
        if (idNumber == null || !idNumber.matches("\\d{14}.*")) {
            return false;
        }
        int year = Integer.parseInt(idNumber.substring(6, 10));
        int month = Integer.parseInt(idNumber.substring(10, 12));
        int day = Integer.parseInt(idNumber.substring(12, 14));
        Calendar now = Calendar.getInstance();
        // Start from the difference in years, then subtract one if this year's birthday has not
        // come yet.
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH is zero-based, so 1 is added to compare against the 1-12 month in the
        // number.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // For example, a birth month and day of 6/15, checked on 6/14 of the year 18 years later,
        // give 18 - 1 = 17, so the result is false.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age >= 18;
    }
}
