/*
 * Checks AccountManager2 with records built by record(). Saving keeps one record per account type
 * within a login type, and queryAccounts filters by login type. removeAccount deletes a record,
 * and insertBlankAccount adds a login-type-0 record with no account. init with a context and a
 * user id must succeed before the other calls.
 */
package com.obvanix.pd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManager2Test {

    /**
     * Builds a record whose nickname is derived from the account, e.g. "qq2" gives "nick-qq2", so
     * the fields read back can be matched to the save that wrote them.
     */
    private static AccountRecord record(int loginType, String accountType, String account, String token, long time) {
        AccountRecord record = new AccountRecord();
        record.setLoginType(loginType);
        record.setAccountType(accountType);
        record.setAccount(account);
        record.setToken(token);
        record.setNickname("nick-" + account);
        record.setLastLoginTime(time);
        return record;
    }

    @Test
    public void keepsOneRecordPerAccountTypeQueriesRemovesAndInsertsBlank() {
        AccountManager2 manager = new AccountManager2();
        assertTrue(manager.init(RuntimeEnvironment.getApplication(), "u1"));
        manager.saveAccount(record(1, "qq_acc_type", "qq1", "tokenA", 100));
        // This has the same login type and account type as the line above, so qq2 replaces qq1,
        // and the query returns its token B and time 200.
        manager.saveAccount(record(1, "qq_acc_type", "qq2", "tokenB", 200));
        manager.saveAccount(record(1, "phone_acc_type", "13800000001", "tokenC", 300));
        manager.saveAccount(record(2, "sina_acc_type", "wb1", "tokenD", 400));

        List<AccountRecord> records = manager.queryAccounts(1);
        assertEquals(2, records.size());
        // The phone record, saved last with time 300, comes before the qq record with time 200.
        assertEquals("phone_acc_type", records.get(0).getAccountType());
        AccountRecord qq = records.get(1);
        assertEquals("qq2", qq.getAccount());
        assertEquals("tokenB", qq.getToken());
        assertEquals("nick-qq2", qq.getNickname());
        assertEquals(200, qq.getLastLoginTime());
        // The sina record saved with login type 2 is kept out of the login-type-1 list above and
        // is the only one returned here.
        assertEquals(1, manager.queryAccounts(2).size());

        manager.removeAccount(qq);
        assertEquals(1, manager.queryAccounts(1).size());

        // The blank record is found under login type 0 and has a null account.
        manager.insertBlankAccount();
        List<AccountRecord> blank = manager.queryAccounts(0);
        assertEquals(1, blank.size());
        assertNull(blank.get(0).getAccount());
    }
}
