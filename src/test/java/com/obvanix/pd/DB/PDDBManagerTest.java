/*
 * Exercises PDDBManager's account store under Robolectric. It covers two logins, a logout, a
 * repeat login and a delete, the migration of an old per-key database, and the fallback to SPUtils
 * login info when no rows exist. setUp initialises SPUtils before PDDBManager because the
 * manager's logins and logouts change the login info there.
 */
package com.obvanix.pd.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.obvanix.pd.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local account store as the SDK uses it: PDDBManager over PDDBMaster/PDAccDao plus SPUtils. */
@RunWith(RobolectricTestRunner.class)
public class PDDBManagerTest {

    private PDDBManager db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.initSPUtils(context);
        db = PDDBManager.getInstance();
        // init returns true for key "testappkey"; the migration test later calls init again with
        // another key on the same singleton.
        assertTrue(db.init(context, "testappkey"));
    }

    /** Rows are ordered by a millisecond time stamp: let the clock move on between logins. */
    private static void tick() throws InterruptedException {
        // Sleeping both the thread and Robolectric's SystemClock moves both real and simulated
        // time on, so the next login's stamp is later whichever clock supplies it.
        Thread.sleep(5);
        SystemClock.sleep(5);
    }

    private static List<String> userIds(List<PdAccBean> list) {
        List<String> ids = new ArrayList<>();
        for (PdAccBean bean : list) {
            // "userid:state" strings such as "u2:1" let one assertion check both the order and the
            // state.
            ids.add(bean.getmUserID() + ":" + bean.getmState());
        }
        return ids;
    }

    @Test
    public void twoUsersLoginLogoutReloginAndDelete() throws Exception {
        db.login("13800000001", "t1", "u1", "ACCOUNT", "phone_acc_type");
        tick();
        db.login("a@b.com", "t2", "u2", "ACCOUNT", "email_acc_type");
        // The newest login comes first: u2 logged in after u1, and both have state 1.
        assertEquals(Arrays.asList("u2:1", "u1:1"), userIds(db.getmPddbMaster().getAccList(5)));
        assertEquals("u2", db.getLoginAcc().getmUserID());
        // The SP login info follows the most recent login.
        assertEquals("email_acc_type", SPUtils.getLoginInfoSP("pdsdk_logininfo_accounttype"));

        // logout keeps the rows with state 0; getLoginAcc then falls back to the last login
        db.logout();
        assertEquals("0", SPUtils.getLoginInfoSP("pdsdk_logininfo_state"));
        assertEquals(Arrays.asList("u2:0", "u1:0"), userIds(db.getmPddbMaster().getAccList(5)));
        PdAccBean last = db.getLoginAcc();
        assertEquals("u2", last.getmUserID());
        assertEquals("a@b.com", last.getmAcc());

        // a returning user gets no second row: its row is updated and becomes the newest
        tick();
        // This login has the same userid, u1, with a new token.
        db.login("13800000001", "t1new", "u1", "ACCOUNT", "phone_acc_type");
        List<PdAccBean> list = db.getmPddbMaster().getAccList(5);
        assertEquals(Arrays.asList("u1:1", "u2:0"), userIds(list));
        assertEquals("t1new", list.get(0).getmToken());
        assertEquals("t1new", db.getLoginAcc().getmToken());

        // deleting removes the row and clears the login info in SP
        db.deleteAcc(list.get(0));
        assertEquals(Arrays.asList("u2:0"), userIds(db.getmPddbMaster().getAccList(5)));
        assertEquals("", SPUtils.getLoginInfoSP("pdsdk_logininfo_userid"));
    }

    @Test
    public void anOldDatabaseInTheDatabasesFolderIsMigratedThenDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("oldkey", Context.MODE_PRIVATE, null);
        // The old layout is a table pd_acc in a database named after the app key, kept in the
        // app's databases folder.
        old.execSQL("CREATE TABLE pd_acc (acc TEXT, token TEXT, userid TEXT, state INTEGER, time_stamp LONG, type TEXT)");
        old.execSQL("INSERT INTO pd_acc VALUES ('a@b.com', 't1', 'u1', 1, 1700000000, 'ACCOUNT')");
        old.close();
        assertTrue(db.init(context, "oldkey"));
        PdAccBean migrated = db.getmPddbMaster().getAccList(5).get(0);
        assertEquals(Arrays.asList("a@b.com", "t1", "u1", "ACCOUNT"),
                Arrays.asList(migrated.getmAcc(), migrated.getmToken(), migrated.getmUserID(), migrated.getmType()));
        // After copying the row, init removes the old file from the databases folder.
        assertFalse(context.getDatabasePath("oldkey").exists());
    }

    @Test
    public void emptyDatabaseFallsBackToSp() {
        // The arguments are, in order, token, account, userid, tokenType, accountType and state.
        // Below, getmType returns the token type "ACCOUNT" and getAccountType returns the account
        // type "pd".
        SPUtils.setLoginInfoSP("t9", "player9", "u9", "ACCOUNT", "pd", "1");
        PdAccBean bean = db.getLoginAcc();
        assertEquals(Arrays.asList("u9", "t9", "player9", "pd", "ACCOUNT"),
                Arrays.asList(bean.getmUserID(), bean.getmToken(), bean.getmAcc(), bean.getAccountType(), bean.getmType()));
        // The state string "1" comes back as the int 1.
        assertEquals(1, bean.getmState());
        // With the table empty, getAcclist lists that same SP-built account.
        assertEquals(Arrays.asList("u9:1"), userIds(db.getAcclist(5)));
    }
}
