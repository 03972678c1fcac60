// A stand-in for TalkingData's TDGAAccount, used by Yodo1AnalyticsForTalkingData: one object per
// account id; the values set on it are recorded as calls.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private static final Map<String, TDGAAccount> accounts = new HashMap<String, TDGAAccount>();

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static synchronized TDGAAccount setAccount(String accountId) {
        TDGAAccount account = accounts.get(accountId);
        if (account == null) {
            account = new TDGAAccount(accountId);
            accounts.put(accountId, account);
        }
        TalkingDataGA.record("TDGAAccount.setAccount " + accountId);
        return account;
    }

    public void setAccountType(AccountType type) {
        TalkingDataGA.record("TDGAAccount.setAccountType " + accountId + " " + type);
    }

    public void setAccountName(String name) {
        TalkingDataGA.record("TDGAAccount.setAccountName " + accountId + " " + name);
    }

    public void setLevel(int level) {
        TalkingDataGA.record("TDGAAccount.setLevel " + accountId + " " + level);
    }

    public void setGender(Gender gender) {
        TalkingDataGA.record("TDGAAccount.setGender " + accountId + " " + gender);
    }

    public void setAge(int age) {
        TalkingDataGA.record("TDGAAccount.setAge " + accountId + " " + age);
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.record("TDGAAccount.setGameServer " + accountId + " " + gameServer);
    }
}
