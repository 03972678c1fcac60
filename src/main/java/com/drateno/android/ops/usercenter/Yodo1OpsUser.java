package com.drateno.android.ops.usercenter;

/**
 * The user-center identity of the signed-in player: uid and yid from the last login reply.
 */
public class Yodo1OpsUser {
    /**
     * Set only by the two-argument constructor; only yid has a getter.
     */
    private String uid;
    private String yid;

    public Yodo1OpsUser() {
        super();
    }

    public Yodo1OpsUser(String uid, String yid) {
        this.uid = uid;
        this.yid = yid;
    }

    public String getYid() {
        return yid;
    }
}
