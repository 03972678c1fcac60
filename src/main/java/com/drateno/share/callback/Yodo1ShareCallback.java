package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

/**
 * @desc 分享结果回调
 */
public interface Yodo1ShareCallback {

    /**
     * @param code 0 取消, 1 成功, 2 失败
     * @param msg  失败或取消的说明
     * @param type 分享的平台（没有可分享的平台时为 null）
     */
    void onResult(int code, String msg, Yodo1SNSType type);
}
