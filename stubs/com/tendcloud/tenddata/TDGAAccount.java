/* Stand-in (stubs/) for the TalkingData SDK's TDGAAccount: a player account whose settings are written to the log. */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    /**
     * Only three account types exist here; TalkingData's enum has more, such as REGISTERED.
     */
    public enum AccountType { ANONYMOUS, TYPE1, TYPE2 }

    public enum Gender { MALE, FEMALE }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.d("TalkingDataGA", "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountName(String accountName) {
        Log.d("TalkingDataGA", "account " + accountId + " setAccountName " + accountName);
    }

    public void setAccountType(AccountType accountType) {
        Log.d("TalkingDataGA", "account " + accountId + " setAccountType " + accountType);
    }

    public void setLevel(int level) {
        Log.d("TalkingDataGA", "account " + accountId + " setLevel " + level);
    }

    public void setGender(Gender gender) {
        Log.d("TalkingDataGA", "account " + accountId + " setGender " + gender);
    }

    public void setAge(int age) {
        Log.d("TalkingDataGA", "account " + accountId + " setAge " + age);
    }
}
