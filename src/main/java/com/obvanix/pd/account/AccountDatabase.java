/*
 * Opens a per-user SQLite file and creates the single account_record table, with an autoincrement
 * _id and one column for each AccountRecord field. open only checks that the database can be
 * opened for writing, and reports a failure as false instead of throwing.
 */
package com.obvanix.pd.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanix.utils.LogUtils.PDLog;

/**
 * AccountManager2 的账号记录库，每个用户一个文件（pd_account_<userId>.db），表 account_record
 * 存 AccountRecord 的全部字段。
 */
class AccountDatabase extends SQLiteOpenHelper {

    /**
     * Shared with AccountMigrator, which builds all of its queries against this name.
     */
    static final String TABLE_NAME = "account_record";
    private static final int DB_VERSION = 1;

    AccountDatabase(Context context, String userId) {
        // The user id becomes part of the file name, so each user id maps to its own file.
        super(context, "pd_account_" + userId + ".db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the create statement harmless when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " login_type INTEGER, last_login_time INTEGER, account TEXT, token TEXT, nickname TEXT,"
                + " account_type TEXT, open_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 能打开可写的库时为 true
     */
    boolean open() {
        try {
            // getWritableDatabase creates or opens the file and runs onCreate the first time. Any
            // failure is logged and gives false.
            return getWritableDatabase().isOpen();
        } catch (Exception e) {
            PDLog.e(e);
            return false;
        }
    }
}
