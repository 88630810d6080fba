/*
 * Checks static helpers used by the login, register and certification flows, calling each one
 * directly with fixed or computed inputs. PDStringUtils validates ID, email and mobile numbers,
 * and IdentityUtil.isAdult reads the birth date inside an ID. BaseMethod.getCertificationFlag
 * supplies a default flag, and CommonDateUtils builds relative time text. No SDK state is set up.
 */
package com.obvanix.pd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The checks the login, register, certification and account-list flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void idCardNumber() {
        // Eighteen characters: six for the region, eight for the birth date, three more digits and
        // a check character, which here is X.
        assertTrue(PDStringUtils.isCID("11010519491231002X"));
        assertFalse(PDStringUtils.isCID("110105194912310021"));   // wrong check digit
        assertFalse(PDStringUtils.isCID("440304200102291233"));   // 2001-02-29 does not exist
        assertFalse(PDStringUtils.isCID("11010519491231002"));    // 17 digits
    }

    @Test
    public void adultByBirthDateInId() {
        Calendar calendar = Calendar.getInstance();
        // A birth date exactly 18 years before today counts as adult, and one day later does not,
        // using IDs built as 110105 + yyyyMMdd + 0011.
        calendar.add(Calendar.YEAR, -18);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        assertTrue(IdentityUtil.isAdult("110105" + format.format(calendar.getTime()) + "0011"));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(IdentityUtil.isAdult("110105" + format.format(calendar.getTime()) + "0011"));
    }

    @Test
    public void emailAndMobile() {
        assertTrue(PDStringUtils.isEmail("player.one@example.com"));
        assertFalse(PDStringUtils.isEmail("player@example"));
        assertTrue(PDStringUtils.isMobileNO("13812345678"));
        // A number starting 138 is accepted, while one starting 128 with the same length is
        // refused.
        assertFalse(PDStringUtils.isMobileNO("12812345678"));
    }

    @Test
    public void certificationFlag() throws Exception {
        assertEquals("0", BaseMethod.getCertificationFlag(new JSONObject("{\"certification_flag\":\"0\"}")));
        // When the key is absent, the flag defaults to "1".
        assertEquals("1", BaseMethod.getCertificationFlag(new JSONObject("{}")));
    }

    @Test
    public void lastLoginTextTakesSecondsOrMillis() {
        Date now = new Date();
        // now minus 120000 ms gives two minutes, while the next line passes seconds (now/1000 −
        // 10800) and still gives three hours, so both scales are accepted.
        assertEquals("2分钟前", CommonDateUtils.calculateWithCurrentTime(now, now.getTime() - 120000));
        assertEquals("3小时前", CommonDateUtils.calculateWithCurrentTime(now, now.getTime() / 1000 - 3 * 3600));
    }
}
