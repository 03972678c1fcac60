/*
 * Callbacks that report account results to the game: each method carries a result code and an int
 * error code, and login and account switch also carry the login type.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * Account results for the game: login, account switch, logout and registration.
 */
public interface Yodo1AccountListener {
    void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode code, int errorCode);

    void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode code, int errorCode);

    void onLogout(Yodo1ResultCallback.ResultCode code, int errorCode);

    void onRegist(Yodo1ResultCallback.ResultCode code, int errorCode);
}
