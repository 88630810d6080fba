/*
 * Converts a login timestamp into a relative Chinese label.
 */
package com.obvanix.pd.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonDateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 登录时间距 currentDate 多久，用在“上次登录 ...”：刚刚、N分钟前、N小时前、N天前，超过 30 天为日期。
     * timeStamp 可为秒（PDDBManager.login 写进 PdAccBean 的）或毫秒（PDAccDao 存进 pd_acc 的）。
     */
    public static String calculateWithCurrentTime(Date currentDate, long timeStamp) {
        // Values below 10^11 are treated as seconds. For example, 1,700,000,000 is multiplied to
        // 1,700,000,000,000 ms, while millisecond values pass through unchanged.
        long millis = timeStamp < 100000000000L ? timeStamp * 1000 : timeStamp;
        long diff = currentDate.getTime() - millis;
        // A future timestamp gives a negative difference and is also labelled "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division truncates. A difference of 90 minutes (5,400,000 ms) is below HOUR,
            // so it shows "90分钟前"; a difference of 150 minutes would show "2小时前".
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // The comparison is inclusive, so exactly 30 days still shows "30天前"; anything longer
        // switches to a year-month-day date.
        if (diff <= 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
