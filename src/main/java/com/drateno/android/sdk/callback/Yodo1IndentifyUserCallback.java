package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * Result of identifying a player for the minor-protection rules.
 */
public interface Yodo1IndentifyUserCallback {
    /**
     * On failure: NotIndentify, level 0 and age -1.
     */
    void onResult(Yodo1ResultCallback.ResultCode code, Yodo1ImpubicProtectHelper.Indentify indentify, int level, int age);
}
