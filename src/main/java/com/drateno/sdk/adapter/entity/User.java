/*
 * A plain mutable holder of login and role state with no validation; getEntry fills only the role
 * fields from JSON and leaves yid, isLogin, opsUid, opsToken, isNewUser, from and
 * thirdpartyChannel at Java defaults (null, false or 0). isNewUser and opsToken are write-only
 * here: each has a setter but no getter.
 */
package com.drateno.sdk.adapter.entity;

import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * The player: the user-center login state (uid, token, yid, where the login came from) and the
 * game role the game submits (id, name, level, age, gender, server, party, power, type, role
 * creation time). Numbers of 0 and empty strings count as not set.
 */
public class User {
    private static final String TAG = "[User] ";

    private String yid;
    private boolean isLogin;
    private String opsUid;
    private String opsToken;
    private boolean isNewUser;
    private String from;
    private String playerId;
    private String nickName;
    /**
     * level, age, gender, partyid, partyroleid and power are ints where 0 means not set, so a real
     * value of 0 cannot be told apart from a missing one.
     */
    private int level;
    private int age;
    private int gender;
    private String gameServerId;
    private int partyid;
    private String partyname;
    private int partyroleid;
    private String partyrolename;
    private int power;
    private String type;
    private String roleCTime;
    /**
     * Has a getter but no setter, and nothing in this class assigns it, so getThirdpartyChannel
     * returns 0 for every User.
     */
    private int thirdpartyChannel;

    /**
     * Builds a role from the game's JSON, e.g. {"playerId":"p1","nickName":"n","level":3,"age":20,
     * "gender":1,"gameServerId":"s1","partyid":0,"partyname":"","partyroleid":0,
     * "partyrolename":"","power":0,"type":"","roleCTime":""}; keys left out stay unset. Null when
     * the text is no JSON object.
     */
    public static User getEntry(String json) {
        // TextUtils.isEmpty treats null and "" alike, so both return null before any parsing is
        // tried.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Throws JSONException for text that is not a JSON object, such as "[1]" or "abc",
            // which lands in the catch below.
            JSONObject obj = new JSONObject(json);
            User user = new User();
            // optString returns "" for an absent key, so a missing playerId is stored as the empty
            // string, not null; the same holds for every string field below.
            user.setPlayerId(obj.optString("playerId"));
            user.setNickName(obj.optString("nickName"));
            // optInt gives 0 for a missing or non-numeric value and coerces the rest, e.g.
            // "level":"3" becomes 3 and "level":3.7 becomes 3.
            user.setLevel(obj.optInt("level"));
            user.setAge(obj.optInt("age"));
            user.setGender(obj.optInt("gender"));
            user.setGameServerId(obj.optString("gameServerId"));
            user.setPartyid(obj.optInt("partyid"));
            user.setPartyname(obj.optString("partyname"));
            user.setPartyroleid(obj.optInt("partyroleid"));
            user.setPartyrolename(obj.optString("partyrolename"));
            user.setPower(obj.optInt("power"));
            user.setType(obj.optString("type"));
            user.setRoleCTime(obj.optString("roleCTime"));
            // The opt calls and setters do not throw on missing keys, so once the constructor has
            // parsed the text a User is always returned.
            return user;
        } catch (Exception e) {
            // Logs the raw text with the exception and returns null, the same result as for empty
            // input, so callers cannot tell the two apart.
            YLog.e(TAG + "getEntry, not a role JSON: " + json, e);
            return null;
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getOpsUid() {
        return opsUid;
    }

    public void setOpsUid(String opsUid) {
        this.opsUid = opsUid;
    }

    public void setOpsToken(String opsToken) {
        this.opsToken = opsToken;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getThirdpartyChannel() {
        return thirdpartyChannel;
    }
}
