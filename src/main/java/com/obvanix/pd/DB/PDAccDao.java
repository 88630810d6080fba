/*
 * Stores saved login records (acc, token, user ID, state, time stamp, type, account type) in the
 * SQLite table pd_acc and reads them back as PdAccBean objects. Every public method takes the
 * instance's read lock to query or its write lock to change rows, gets a database from PDDBHelper
 * or from the caller, runs SQL with bound parameters, and then releases resources through
 * closeSafely. Insert first calls contain, which takes and drops the read lock before the write
 * lock is taken. Errors are logged and turned into false, an empty list or an unfilled bean
 * instead of being thrown.
 */
package com.obvanix.pd.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Data access object for pd_acc; the locks guard only calls made through the same instance.
 */
public class PDAccDao {
	
	/**
	 * Column names shared by every query; the order inside ALL fixes both the insert bind indexes
	 * 1..7 and the cursor indexes 0..6 used when reading rows.
	 */
	public static class Properties{
		
		public static final String TIME_STAMP="time_stamp";
		public static final String ID="_id";
		public static final String ACC="acc";
		public static final String TOKEN="token";
		public static final String USERID="userid";
		public static final String STATE="state";
		public static final String TYPE="type";
		/**
		 * Refers to ACCOUNTYPE by its qualified name because a plain forward reference to a field
		 * declared later is not allowed in an initializer; as a compile-time constant it still
		 * resolves to "account_type".
		 */
		public static final String ALL=ACC+","+TOKEN+","+USERID+","+STATE+","+TIME_STAMP+","+TYPE+","+Properties.ACCOUNTYPE;
		/**
		 * Same list without account_type; only the selectListOld variants use it, so they work on
		 * a table that lacks that column.
		 */
		public static final String ALLOld=ACC+","+TOKEN+","+USERID+","+STATE+","+TIME_STAMP+","+TYPE;//旧版本
		
		public static final String ACCOUNTYPE="account_type";
		
	}
	
	private PDDBHelper mHelper;

	public static final String TABLE_NAME = "pd_acc";
	
	/**
	 * A single ReentrantReadWriteLock lets many reads run together while a write runs alone; a
	 * thread holding the read lock cannot upgrade to the write lock.
	 */
	private ReadWriteLock mLock = new ReentrantReadWriteLock();
	
	private Lock mReadLock = mLock.readLock();
	
	private Lock mWriteLock = mLock.writeLock();

	public PDAccDao(PDDBHelper helper) {
		this.mHelper = helper;
	}
	
	/**
	 * Counts rows whose userid equals the argument and reports whether there is at least one; any
	 * exception is logged and read as "not present".
	 */
	public boolean contain (String userID){
		SQLiteDatabase db=null;
		SQLiteStatement statement = null;
		mReadLock.lock();
		try {
			// Opens its own database through the helper, which closeSafely closes again in the
			// finally block.
			db=mHelper.getReadDatabase();
			StringBuilder sql = new StringBuilder()
				.append("SELECT ")
				.append("COUNT (1) ")
				.append("FROM ")
				.append(TABLE_NAME + " ")
				.append("WHERE ")
				.append(Properties.USERID+" = ?");
			statement = db.compileStatement(sql.toString());
			statement.bindString(1, userID);
			// simpleQueryForLong returns the single COUNT value, so for example 2 matching rows
			// give true and 0 give false.
			return statement.simpleQueryForLong() != 0;
		} catch (Exception e) {
			PDLog.e(e);
			return false;
		}finally{
			mReadLock.unlock();
			closeSafely(db, statement);
		}
		
	}
	
	
	/**
	 * Same count query run on a database the caller already holds; closeSafely gets null for the
	 * database, so only the statement is closed and the caller's database stays open.
	 */
	public boolean contain (String userID, SQLiteDatabase mSQLiteDatabase){
		mReadLock.lock();
		SQLiteStatement statement = null;
		try {
			StringBuilder sql = new StringBuilder()
				.append("SELECT ")
				.append("COUNT (1) ")
				.append("FROM ")
				.append(TABLE_NAME + " ")
				.append("WHERE ")
				.append(Properties.USERID+" = ?");
			statement = mSQLiteDatabase.compileStatement(sql.toString());
			statement.bindString(1, userID);
			return statement.simpleQueryForLong() != 0;
		} catch (Exception e) {
			PDLog.e(e);
			return false;
		}finally{
			mReadLock.unlock();
			closeSafely(null, statement);
		}
		
	}

	
	/**
	 * Adds a new record with state 1 and the current time as time stamp, using the caller's
	 * database; returns false when the user ID already exists or the insert throws.
	 */
	public boolean insert (PdAccBean item, SQLiteDatabase mSQLiteDatabase) {
		// The duplicate check runs first and releases its read lock before the write lock below is
		// taken, since holding the read lock while asking for the write lock would block forever.
		if(contain(item.getmUserID(),mSQLiteDatabase)){
			return false;
		}
		mWriteLock.lock();
		SQLiteStatement statement = null;
		try {
			StringBuilder sql = new StringBuilder()
					.append("INSERT ")
					.append("INTO ")
					.append(TABLE_NAME + " ")
					.append("(")
					.append(Properties.ALL)
					.append(") ")
					.append("VALUES ")
					.append("(?,?,?,?,?,?,?)");
			statement = mSQLiteDatabase.compileStatement(sql.toString());
			statement.bindString(1, item.getmAcc());
			statement.bindString(2, item.getmToken());
			statement.bindString(3, item.getmUserID());
			// New records always start with state 1, which is the value getLoginBean filters on.
			statement.bindLong(4, 1L);
			statement.bindLong(5, System.currentTimeMillis());
			statement.bindString(6, item.getmType());
			// bindString rejects null, so a missing account type is stored as an empty string.
			if(item.getAccountType()!=null){
				statement.bindString(7, item.getAccountType());
			}else{
				statement.bindString(7, "");
			}
			// Returns true when executeInsert reports a row ID other than 0.
			return statement.executeInsert() != 0;
		} catch (Exception e) {
			PDLog.e(e);
			return false;
		} finally{
			mWriteLock.unlock();
			closeSafely(null, statement);
		}
	}
	
	

	/**
	 * Same insert as the overload above, but it opens and closes its own writable database and
	 * checks for duplicates through the self-contained contain.
	 */
	public boolean insert (PdAccBean item) {
		if(contain(item.getmUserID())){
			return false;
		}
		mWriteLock.lock();
		SQLiteStatement statement = null;
		SQLiteDatabase mSQLiteDatabase = null;
		try {
			mSQLiteDatabase = mHelper.getWriteableDatabase();
			StringBuilder sql = new StringBuilder()
					.append("INSERT ")
					.append("INTO ")
					.append(TABLE_NAME + " ")
					.append("(")
					.append(Properties.ALL)
					.append(") ")
					.append("VALUES ")
					.append("(?,?,?,?,?,?,?)");
			statement = mSQLiteDatabase.compileStatement(sql.toString());
			statement.bindString(1, item.getmAcc());
			statement.bindString(2, item.getmToken());
			statement.bindString(3, item.getmUserID());
			statement.bindLong(4, 1L);
			statement.bindLong(5, System.currentTimeMillis());
			statement.bindString(6, item.getmType());
			if (item.getAccountType() != null) {
				statement.bindString(7, item.getAccountType());
			} else {
				statement.bindString(7, "");
			}
			return statement.executeInsert() != 0;
		} catch (Exception e) {
			PDLog.e(e);
			return false;
		} finally{
			mWriteLock.unlock();
			closeSafely(mSQLiteDatabase,statement);
		}
	}
	
	
	/**
	 * Removes the rows of the given user ID, or every row when item is null; failures are only
	 * logged.
	 */
	public void delete (PdAccBean item) {
		mWriteLock.lock();
		SQLiteStatement statement = null;
		SQLiteDatabase mSQLiteDatabase = null;
		try {
			mSQLiteDatabase = mHelper.getWriteableDatabase();
			if(item!=null){
				StringBuilder sql = new StringBuilder()
					.append("DELETE ")
					.append("FROM ")
					.append(TABLE_NAME+" ")
					.append("WHERE ")
					.append(Properties.USERID+" = ?");
				statement = mSQLiteDatabase.compileStatement(sql.toString());
				statement.bindString(1, item.getmUserID());
			}else{
				// With no item there is no WHERE clause, so the whole table is emptied.
				StringBuilder sql = new StringBuilder()
					.append("DELETE ")
					.append("FROM ")
					.append(TABLE_NAME);
				statement = mSQLiteDatabase.compileStatement(sql.toString());
			}
			statement.execute();
		} catch (Exception e) {
			PDLog.e(e);
		} finally{
			mWriteLock.unlock();
			closeSafely(mSQLiteDatabase,statement);
		}
		
	}


	 /**
	   * 获取最新记录的num个acc,token列表
	   * @param num 获取个数
	   * @return acc,token列表
	   */
	  public List<PdAccBean> selectList(int num) {
	      // Reads up to num records, newest time stamp first; an empty list comes back when the
	      // table is empty or the query fails.
	      List<PdAccBean> mPdAccBeanList = new ArrayList<PdAccBean>();
	      SQLiteDatabase mSQLiteDatabase =null;
	      mReadLock.lock();
	      try {
	    	  // Opens a writable database for a read; closeSafely closes it before the read lock
	    	  // is released.
	    	  mSQLiteDatabase = mHelper.getWriteableDatabase();
	          StringBuilder sql = new StringBuilder()
	                  .append("SELECT ")
	                  .append(Properties.ALL + " ")
	                  .append("FROM ")
	                  .append(TABLE_NAME + " ")
	                  .append("ORDER BY ")
	                  .append(Properties.TIME_STAMP + " ")
	                  .append("DESC");
	          // num = 5 appends " LIMIT 5"; -1 leaves the query unbounded, 0 yields no rows, and
	          // SQLite treats other negative limits as no limit.
	          if (num != -1) {
           	  	sql.append(" LIMIT "+num);
           	  }
	          // No arguments are bound: the only variable part is num, an int appended as text.
	          Cursor cursor = mSQLiteDatabase.rawQuery(sql.toString(), null);
	          while (cursor.moveToNext()) {
	              PdAccBean mPdAccBean = new PdAccBean();
	              mPdAccBean.setmAcc(cursor.getString(0));
	              mPdAccBean.setmToken(cursor.getString(1));
	              mPdAccBean.setmUserID(cursor.getString(2));
	              mPdAccBean.setmState(cursor.getInt(3));
	              mPdAccBean.setmTimeStamp(cursor.getLong(4));
	              mPdAccBean.setmType(cursor.getString(5));
	              // A NULL account_type in the table becomes an empty string, so callers never see
	              // null there.
	              if(cursor.getString(6)!=null){
	            	  mPdAccBean.setAccountType(cursor.getString(6)); 
	              }else{
	            	  mPdAccBean.setAccountType(""); 
	              }
	              mPdAccBeanList.add(mPdAccBean);
	          }
	          // The cursor is closed only on the normal path; an exception during reading skips
	          // this line.
	          cursor.close();
	      } catch (Exception e) {
	          PDLog.e(e);
	      } finally {
	    	  closeSafely(mSQLiteDatabase,null);
	    	  mReadLock.unlock();
	      }
	      return mPdAccBeanList;
	  }
	  
	  /**
	   * 获取最新记录的num个acc,token列表,当前是旧数据库
	   * @param num 获取个数
	   * @return acc,token列表
	   */
	  public List<PdAccBean> selectListOldWithOldDB(SQLiteDatabase mSQLiteDatabase,int num) {
	      // Same query as selectListOld, but run on a database supplied by the caller and reading
	      // only the ALLOld columns, so account type is left unset in each bean.
	      List<PdAccBean> mPdAccBeanList = new ArrayList<PdAccBean>();
	      mReadLock.lock();
	      try {
	          StringBuilder sql = new StringBuilder()
	                  .append("SELECT ")
	                  .append(Properties.ALLOld + " ")
	                  .append("FROM ")
	                  .append(TABLE_NAME + " ")
	                  .append("ORDER BY ")
	                  .append(Properties.TIME_STAMP + " ")
	                  .append("DESC");
	          if (num != -1) {
           	  	sql.append(" LIMIT "+num);
           	  }
	          Cursor cursor = mSQLiteDatabase.rawQuery(sql.toString(), null);
	          while (cursor.moveToNext()) {
	              PdAccBean mPdAccBean = new PdAccBean();
	              mPdAccBean.setmAcc(cursor.getString(0));
	              mPdAccBean.setmToken(cursor.getString(1));
	              mPdAccBean.setmUserID(cursor.getString(2));
	              mPdAccBean.setmState(cursor.getInt(3));
	              mPdAccBean.setmTimeStamp(cursor.getLong(4));
	              mPdAccBean.setmType(cursor.getString(5));
	              mPdAccBeanList.add(mPdAccBean);
	          }
	          cursor.close();
	      } catch (Exception e) {
	          PDLog.e(e);
	      } finally {
	    	  // Unlike the contain and insert overloads, this passes the caller's database to
	    	  // closeSafely, so it is closed when the method returns.
	    	  closeSafely(mSQLiteDatabase,null);
	    	  mReadLock.unlock();
	      }
	      return mPdAccBeanList;
	  }
	  
	  /**
	   * 获取最新记录的num个acc,token列表
	   * @param num 获取个数
	   * @return acc,token列表
	   */
	  public List<PdAccBean> selectListOld(int num) {
	      // Reads the ALLOld columns from a helper-opened database, newest first, limited by num
	      // in the same way as selectList.
	      List<PdAccBean> mPdAccBeanList = new ArrayList<PdAccBean>();
	      SQLiteDatabase mSQLiteDatabase =null;
	      mReadLock.lock();
	      try {
	    	  mSQLiteDatabase = mHelper.getWriteableDatabase();
	          StringBuilder sql = new StringBuilder()
	                  .append("SELECT ")
	                  .append(Properties.ALLOld + " ")
	                  .append("FROM ")
	                  .append(TABLE_NAME + " ")
	                  .append("ORDER BY ")
	                  .append(Properties.TIME_STAMP + " ")
	                  .append("DESC");
	          if (num != -1) {
           	  	sql.append(" LIMIT "+num);
           	  }
	          Cursor cursor = mSQLiteDatabase.rawQuery(sql.toString(), null);
	          while (cursor.moveToNext()) {
	              PdAccBean mPdAccBean = new PdAccBean();
	              mPdAccBean.setmAcc(cursor.getString(0));
	              mPdAccBean.setmToken(cursor.getString(1));
	              mPdAccBean.setmUserID(cursor.getString(2));
	              mPdAccBean.setmState(cursor.getInt(3));
	              mPdAccBean.setmTimeStamp(cursor.getLong(4));
	              mPdAccBean.setmType(cursor.getString(5));
	              mPdAccBeanList.add(mPdAccBean);
	          }
	          cursor.close();
	      } catch (Exception e) {
	          PDLog.e(e);
	      } finally {
	    	  closeSafely(mSQLiteDatabase,null);
	    	  mReadLock.unlock();
	      }
	      return mPdAccBeanList;
	  }
	
	  /* *
	   * 有token时按userID更新这条记录，并将time_stamp置为当前时间；
	   * 否则将所有记录的state置为state
	   * */
	public void updateState(int state,PdAccBean bean) {
		// The write lock is held for the whole update, including the branch that touches every
		// row.
		mWriteLock.lock();
		SQLiteStatement statement = null;
		SQLiteDatabase mSQLiteDatabase = null;

		try {
			mSQLiteDatabase = mHelper.getWriteableDatabase();
			// With a token, the row matching the bean's user ID is rewritten with all of the
			// bean's fields, and its time stamp is set to now so it sorts first in the
			// newest-first queries.
			if (bean.getmToken()!=null) {
				statement = mSQLiteDatabase
						.compileStatement("UPDATE "
								+ TABLE_NAME
								+ " SET state = ? ,acc = ? ,token = ? ,userid = ? ,account_type = ? ,time_stamp = ? WHERE userid = ?");
				statement.bindLong(1, state);
				statement.bindString(2, bean.getmAcc());
				statement.bindString(3, bean.getmToken());
				statement.bindString(4, bean.getmUserID());
				if(bean.getAccountType()!=null){
					statement.bindString(5, bean.getAccountType());
				}else{
					statement.bindString(5, "");
				}
				statement.bindLong(6, System.currentTimeMillis());
				statement.bindString(7, bean.getmUserID());
			}else{
				// Without a token there is no WHERE clause, so every row gets the new state; for
				// example updateState(0, beanWithoutToken) sets state 0 on all rows, after which
				// getLoginBean finds nothing.
				statement = mSQLiteDatabase.compileStatement("UPDATE "+TABLE_NAME+" SET state = ?");
				statement.bindLong(1, state);
			}
			statement.execute();
		} catch (Exception e) {
			PDLog.e(e);
		} finally {
			closeSafely(mSQLiteDatabase, statement);
			mWriteLock.unlock();
		}
	}

	
	/* *
	   * 获取用户选择登陆的那个玩家
	   * @return Acc,Token,UserID
	   * */
	  public PdAccBean getLoginBean() {
	      // Returns the newest record whose state is 1; when none exists or the query fails, the
	      // result is a freshly built bean with nothing set, never null.
	      mReadLock.lock();
	      PdAccBean mPdAccBean = new PdAccBean();
	      SQLiteDatabase mSQLiteDatabase =null;
	      try {
	    	  mSQLiteDatabase = mHelper.getWriteableDatabase();
	          // STATE = 1 together with ORDER BY time_stamp DESC LIMIT 1 picks a single row even
	          // when several rows have state 1.
	          StringBuilder sql = new StringBuilder()
	                  .append("SELECT ")
	                  .append(Properties.ALL + " ")
	                  .append("FROM ")
	                  .append(TABLE_NAME + " ")
	                  .append("WHERE ")
	                  .append(Properties.STATE + " = 1 ")
	                  .append("ORDER BY ")
	                  .append(Properties.TIME_STAMP + " ")
	                  .append("DESC LIMIT 1");
	          Cursor cursor = mSQLiteDatabase.rawQuery(sql.toString(), null);
	          // Because of LIMIT 1 the loop body runs at most once.
	          while (cursor.moveToNext()) {
	              mPdAccBean = new PdAccBean();
	              mPdAccBean.setmAcc(cursor.getString(0));
	              mPdAccBean.setmToken(cursor.getString(1));
	              mPdAccBean.setmUserID(cursor.getString(2));
	              mPdAccBean.setmState(cursor.getInt(3));
	              mPdAccBean.setmTimeStamp(cursor.getLong(4));
	              mPdAccBean.setmType(cursor.getString(5));
	              if(cursor.getString(6)!=null){
	            	  mPdAccBean.setAccountType(cursor.getString(6)); 
	              }else{
	            	  mPdAccBean.setAccountType(""); 
	              }
	          }
	          cursor.close();
	      } catch (Exception e) {
	          PDLog.e(e);
	      } finally {
	    	  closeSafely(mSQLiteDatabase,null);
	    	  mReadLock.unlock();
	      }
	      return mPdAccBean;
	  }
	  
	  /* *
	   * 获取最近一次登陆的玩家
	   * @return Acc,Token,UserID
	   * */
	  public PdAccBean getLastLoginBean() {
	      // Same as getLoginBean but without the state filter, so it returns the most recently
	      // stamped record whatever its state.
	      mReadLock.lock();
	      PdAccBean mPdAccBean = new PdAccBean();
	      SQLiteDatabase mSQLiteDatabase =null;
	      try {
	    	  mSQLiteDatabase = mHelper.getWriteableDatabase();
	          StringBuilder sql = new StringBuilder()
	                  .append("SELECT ")
	                  .append(Properties.ALL + " ")
	                  .append("FROM ")
	                  .append(TABLE_NAME + " ")
	                  .append("ORDER BY ")
	                  .append(Properties.TIME_STAMP + " ")
	                  .append("DESC LIMIT 1");
	          Cursor cursor = mSQLiteDatabase.rawQuery(sql.toString(), null);
	          while (cursor.moveToNext()) {
	              mPdAccBean = new PdAccBean();
	              mPdAccBean.setmAcc(cursor.getString(0));
	              mPdAccBean.setmToken(cursor.getString(1));
	              mPdAccBean.setmUserID(cursor.getString(2));
	              mPdAccBean.setmState(cursor.getInt(3));
	              mPdAccBean.setmTimeStamp(cursor.getLong(4));
	              mPdAccBean.setmType(cursor.getString(5));
	              if(cursor.getString(6)!=null){
	            	  mPdAccBean.setAccountType(cursor.getString(6)); 
	              }else{
	            	  mPdAccBean.setAccountType(""); 
	              }
	          }
	          cursor.close();
	      } catch (Exception e) {
	          PDLog.e(e);
	      } finally {
	    	  closeSafely(mSQLiteDatabase,null);
	    	  mReadLock.unlock();
	      }
	      return mPdAccBean;
	  }
	
	/**
	 * 绑定游客账号 的acc等数据
	 */
	public void BindCn (int state,PdAccBean bean) {
		// Updates existing rows with the bean's data, choosing the WHERE column by which bean
		// fields are present: user ID first, then token, then type.
		mWriteLock.lock();
		SQLiteStatement statement = null;
		SQLiteDatabase mSQLiteDatabase = null;
		try {
			mSQLiteDatabase = mHelper.getWriteableDatabase();
			// Bind calls may come in any order because each one names its parameter index; index 2
			// is account_type.
			if(bean.getmUserID()!=null){
				StringBuilder sql = new StringBuilder()
						.append("UPDATE ")
						.append(TABLE_NAME + " ")
						.append("SET ")
						.append(Properties.STATE + " = ? ,")
						.append(Properties.ACCOUNTYPE + " = ? ,")
						.append(Properties.TOKEN + " = ? ,")
						.append(Properties.USERID + " = ? ,")
						.append(Properties.TIME_STAMP + " = ? ,")
						.append(Properties.ACC + " = ? ")
						.append("WHERE ")
						.append(Properties.USERID + " = ?");
				statement = mSQLiteDatabase.compileStatement(sql.toString());
				// With a user ID, the matching row gets new state, account type, token, acc and a
				// current time stamp, and its userid is rewritten to the same value.
				statement.bindLong(1, state);
				statement.bindString(3, bean.getmToken());
				statement.bindString(4, bean.getmUserID());
				statement.bindLong(5, System.currentTimeMillis());
				statement.bindString(6, bean.getmAcc());
				statement.bindString(7, bean.getmUserID());
				statement.bindString(2, bean.getAccountType());
				statement.execute();
			}else if(bean.getmToken()!=null){
				// Without a user ID but with a token, the row holding that token is updated
				// instead.
				StringBuilder sql = new StringBuilder()
						.append("UPDATE ")
						.append(TABLE_NAME + " ")
						.append("SET ")
						.append(Properties.STATE + " = ? ,")
						.append(Properties.ACCOUNTYPE + " = ? ,")
						.append(Properties.TOKEN + " = ? ,")
						.append(Properties.USERID + " = ? ,")
						.append(Properties.TIME_STAMP + " = ? ,")
						.append(Properties.ACC + " = ? ")
						.append("WHERE ")
						.append(Properties.TOKEN + " = ?");
				statement = mSQLiteDatabase.compileStatement(sql.toString());
				statement.bindLong(1, state);
				statement.bindString(3, bean.getmToken());
				// Clears userid on that row because the bean carries no user ID.
				statement.bindNull(4);
				statement.bindLong(5, System.currentTimeMillis());
				statement.bindString(6, bean.getmAcc());
				statement.bindString(7, bean.getmToken());
				statement.bindString(2, bean.getAccountType());
				statement.execute();
			}else{
				// With neither user ID nor token, only state, account_type and acc change, on
				// every row whose type equals the bean's type, and time stamps stay untouched.
				StringBuilder sql = new StringBuilder()
						.append("UPDATE ")
						.append(TABLE_NAME + " ")
						.append("SET ")
						.append(Properties.STATE + " = ? ,")
						.append(Properties.ACCOUNTYPE + " = ? ,")
						.append(Properties.ACC + " = ? ")
						.append("WHERE ")
						.append(Properties.TYPE + " = ?");
				statement = mSQLiteDatabase.compileStatement(sql.toString());
				statement.bindLong(1, state);
				statement.bindString(3, bean.getmAcc());
				// Index 4 here is the type value used in the WHERE clause.
				statement.bindString(4, bean.getmType());
				statement.bindString(2, bean.getAccountType());
				statement.execute();
			}
			
		} catch (Exception e) {
			PDLog.e(e);
		} finally {
			closeSafely(mSQLiteDatabase, statement);
			mWriteLock.unlock();
		}
		
	}
	
	/**
	 * Closes whichever of the two arguments is non-null; callers that pass null for the database
	 * keep using it afterwards.
	 */
	private void closeSafely(SQLiteDatabase db, SQLiteStatement statement) {
		if (db != null) {
			db.close();
		}

		if (statement != null) {
			statement.close();
		}
	}

}
