/*
 * Opens the account database under the given name with a "_new.db" suffix. On first creation it
 * builds the pd_acc table, copies into it any accounts found in a database file with the plain
 * name through PDAccDao, and removes that file. Callers reach the database through
 * getWriteableDatabase and getReadDatabase, which return null instead of throwing. isInitFinished
 * uses the writable one to report readiness.
 */
package com.obvanix.pd.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanix.utils.LogUtils.PDLog;

import java.io.File;
import java.util.List;

/**
 * 数据库帮助类，初始化数据库，提供获取读写权限的数据库原生接口
 */
public class PDDBHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade has no body, so raising this number
     * changes no table.
     */
    public static final int DB_VERSION = 3;
    private static final String DB_VERSION_SP_NAME = "pd_db";
    private static String DB_PATH = "";
    private static String mDB_name="";
    private PDAccDao pdAccDao;
    private List<PdAccBean> accList;
    private StringBuffer createAccTable;
    private StringBuffer deleteAccTable;
    private SQLiteDatabase mDatabase;
    String tableName = "pd_acc";
    /**
     * The name exactly as given to the constructor, without the "_new.db" suffix; onCreate looks
     * for a file of this name in DB_PATH.
     */
    private String odlDbName;

    //初始化数据库

    public PDDBHelper(Context context, String name) {
        // For example, "pd" opens "pd_new.db", so the new file never has the same name as the old
        // one that onCreate migrates from.
        super(context, name+"_new.db", null, DB_VERSION);
        odlDbName=name;
        pdAccDao = new PDAccDao(this);
        createAccTable = new StringBuffer();
        // DB_PATH is static, so the last helper built sets it for all of them. It is the app's
        // databases folder, for example "/data/data/<package>/databases/".
        DB_PATH = context.getApplicationContext().getDatabasePath(name).getParent() + "/";

    }


    /**
     * Any exception while opening or creating the database gives null, so callers must check the
     * result before use.
     */
    public SQLiteDatabase getWriteableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
        } catch (Exception e) {

        }
        return db;
    }


    /**
     * Same contract as getWriteableDatabase: null on failure, never an exception.
     */
    public SQLiteDatabase getReadDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
        } catch (Exception e) {

        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onCreate runs only when the "_new.db" file is first created, so the table creation and
        // the migration below happen once per install of that file.
        try {
            createAccTable.append("CREATE TABLE IF NOT EXISTS ").
                    append(tableName).
                    append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,").
                    append("acc TEXT,").
                    append("token TEXT,").
                    append("userid TEXT,").
                    append("state INTEGER,").
                    append("time_stamp LONG,").
                    append("type TEXT,"+
                    "account_type TEXT )");
            db.execSQL(createAccTable.toString());
            // Migrate accounts from the old database file, then delete it
            File file = new File(DB_PATH,odlDbName);
            if (file.exists()) {
                // Flag 1 is SQLiteDatabase.OPEN_READONLY, so the old file is only read before it
                // is deleted.
                SQLiteDatabase old_db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 1, null);
                accList = pdAccDao.selectListOldWithOldDB(old_db,-1);
                if (null != accList) {
                    if (accList.size() > 0) {
                        for (int i = 0; i < accList.size(); i++) {
                            pdAccDao.insert(accList.get(i), db);
                        }
                    }
                }
                file.delete();
            }


        }catch (SQLiteException e){
            // An SQLiteException from table creation or migration is logged and not rethrown.
            PDLog.e(e);
        }


    }


    public boolean isInitFinished() {
        // The second call returns the connection SQLiteOpenHelper already holds. The result is
        // false when the database cannot be opened at all.
        return getWriteableDatabase()==null?false:getWriteableDatabase().isOpen();
    }


    public boolean isStorageAvailable() {
        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
