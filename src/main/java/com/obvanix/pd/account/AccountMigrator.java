/*
 * Reads and writes AccountRecord rows in an AccountDatabase, using account_type as the key:
 * exists, update-mode save and delete all match on it. A null type is matched with IS NULL,
 * because SQL equality never matches null. query filters by login type instead and returns full
 * records, newest first. Every cursor is closed in a finally block, and each call opens the
 * database on demand through the helper.
 */
package com.obvanix.pd.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * AccountRecord 在 AccountDatabase 里的读写。一种账号类型（account_type）一条记录：
 * exists、save(1, ..)、delete 都按账号类型找记录（类型为 null 的空白记录也算一种）。
 */
class AccountMigrator {

    /**
     * Helper that owns the database file; this class only borrows it.
     */
    private final AccountDatabase database;

    AccountMigrator(AccountDatabase database) {
        this.database = database;
    }

    boolean exists(String accountType) {
        // Selects only _id, because the check needs nothing more.
        Cursor cursor = database.getReadableDatabase().query(AccountDatabase.TABLE_NAME, new String[]{"_id"},
                typeWhere(accountType), typeArgs(accountType), null, null, null);
        try {
            // True when at least one row of that type exists.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * mode 1：改写同类型的已有记录；mode 0：作为新记录插入
     */
    void save(int mode, AccountRecord record) {
        if (mode == 1) {
            // Updates every row with the record's account type and rewrites all seven columns. If
            // no row matches, nothing is written, and exists tells which mode applies.
            database.getWritableDatabase().update(AccountDatabase.TABLE_NAME, toValues(record),
                    typeWhere(record.getAccountType()), typeArgs(record.getAccountType()));
        } else {
            // Any mode other than 1 inserts, so saving the same type twice in this mode adds a
            // second row of that type.
            insert(record);
        }
    }

    void insert(AccountRecord record) {
        // The null second argument is the column hack for empty rows. The values always hold all
        // seven columns.
        database.getWritableDatabase().insert(AccountDatabase.TABLE_NAME, null, toValues(record));
    }

    void delete(AccountRecord record) {
        // Deletes every row whose type matches the record's type, not just one.
        database.getWritableDatabase().delete(AccountDatabase.TABLE_NAME,
                typeWhere(record.getAccountType()), typeArgs(record.getAccountType()));
    }

    /**
     * 该登录方式的记录，最近登录的在前
     */
    List<AccountRecord> query(int loginType) {
        List<AccountRecord> records = new ArrayList<>();
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(AccountDatabase.TABLE_NAME,
                new String[]{"login_type", "last_login_time", "account", "token", "nickname", "account_type", "open_id"},
                "login_type = ?", new String[]{String.valueOf(loginType)}, null, null,
                "last_login_time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                AccountRecord record = new AccountRecord();
                // Column indexes follow the order of the projection above.
                record.setLoginType(cursor.getInt(0));
                record.setLastLoginTime(cursor.getLong(1));
                record.setAccount(cursor.getString(2));
                record.setToken(cursor.getString(3));
                record.setNickname(cursor.getString(4));
                record.setAccountType(cursor.getString(5));
                record.setOpenId(cursor.getString(6));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    private static ContentValues toValues(AccountRecord record) {
        ContentValues values = new ContentValues();
        values.put("login_type", record.getLoginType());
        values.put("last_login_time", record.getLastLoginTime());
        values.put("account", record.getAccount());
        values.put("token", record.getToken());
        values.put("nickname", record.getNickname());
        values.put("account_type", record.getAccountType());
        values.put("open_id", record.getOpenId());
        return values;
    }

    private static String typeWhere(String accountType) {
        // A null type gives IS NULL, and typeArgs then returns null, so no placeholder is left
        // unbound. A type of "phone" gives account_type = ? with the argument "phone".
        return accountType == null ? "account_type IS NULL" : "account_type = ?";
    }

    private static String[] typeArgs(String accountType) {
        return accountType == null ? null : new String[]{accountType};
    }
}
