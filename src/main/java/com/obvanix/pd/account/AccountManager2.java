/*
 * Keeps one AccountDatabase for a user and routes saves, inserts, deletes and queries of
 * AccountRecord through an AccountMigrator built on it. init must run before any other method,
 * since each of them uses the migrator it creates.
 */
package com.obvanix.pd.account;

import android.content.Context;

import java.util.List;

public class AccountManager2
{
    private AccountDatabase accountDb;
    
	private AccountMigrator migrator;

    public boolean init(Context context, String userId)
    {
        accountDb = new AccountDatabase(context, userId);
        migrator = new AccountMigrator(accountDb);
        
        // Both fields are assigned before open is tried, so a false result still leaves them set.
        if(!accountDb.open())
        {
            return false;
        }

        return true;
    }

    public void saveAccount(AccountRecord accountRecord)
    {
    	// an existing record of this type is written in mode 1, otherwise inserted
    	if(migrator.exists(accountRecord.getAccountType())){
    		migrator.save(1, accountRecord);
    	}else{
    		migrator.insert(accountRecord);
    	}
    }
    
    public void insertBlankAccount(){
    	AccountRecord record=new AccountRecord();
    	migrator.save(0, record);
    }
    
    public void removeAccount(AccountRecord accountRecord){
    	migrator.delete(accountRecord);
    }

    public List<AccountRecord> queryAccounts(int loginType)
    {
        return migrator.query(loginType);
    }
}
