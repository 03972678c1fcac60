package com.drateno.plugin.account;

/**
 * Result of an account plugin call. stateCode 1 is success (a login passes msg as JSON with uid,
 * token and extra), 2 is cancel, any other value is failure.
 */
public interface AccountPluginCallback {

    /**
     * Only stateCode 1 promises a login msg in JSON. Parse msg only then.
     */
    void onResult(int stateCode, int errorCode, String msg);
}
