/*
 * Plain holder for a player's account details as the analytics plugins receive them. Gender is
 * stored as an enum whose numeric codes getEntry maps back, with unknown codes falling back to
 * UNKNOWN.
 */
package com.drateno.android.dmp;

/**
 * 统计用的玩家账号信息。等级和年龄为 -100 表示没有设置。
 */
public class Yodo1DMPAccount {

    /**
     * The numeric codes are 1, 2 and 3.
     */
    public enum Gender {
        MALE(1),
        FEMALE(2),
        UNKNOWN(3);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 1 男，2 女，其他值为未知
         */
        public static Gender getEntry(int value) {
            // A linear scan over the three values: getEntry(2) returns FEMALE, and getEntry(0) or
            // getEntry(7) return UNKNOWN.
            for (Gender gender : values()) {
                if (gender.value == value) {
                    return gender;
                }
            }
            return UNKNOWN;
        }
    }

    private String accountId;
    private String accountName;
    private String gameServer;
    private String from;
    /**
     * Plugins can compare level and age with -100 to tell that a value was never set.
     */
    private int level = -100;
    private int age = -100;
    private Gender gender = Gender.UNKNOWN;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    /**
     * This value has a setter but no getter, so it is only stored.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
