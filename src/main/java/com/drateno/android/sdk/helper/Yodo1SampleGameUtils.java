/*
 * Answers the bridge's utility calls with fixed or key-derived values, and turns each
 * callback-style call into a dialog. Each dialog's buttons send a JSON or digit reply to the named
 * game object and callback through Yodo1BridgeUtils.sendMessage. No state is kept between calls:
 * each dialog method builds its reply from a local format string when a button is tapped, and
 * nothing is sent until a button is picked. Calls that only report something to the platform just
 * write their arguments to the bridge log.
 */
package com.drateno.android.sdk.helper;

import android.content.DialogInterface;

import com.drateno.bridge.api.Yodo1BridgeUtils;
import com.drateno.bridge.interfaces.Yodo1UtilsInterface;

public class Yodo1SampleGameUtils implements Yodo1UtilsInterface {

    /**
     * Appends six zeros to the key, so "level" returns "level000000", and a null key returns
     * "null000000" through string concatenation.
     */
    @Override
    public String getConfigParameter(String key) {
        return key + "000000";
    }

    @Override
    public void moreGame() {
        Yodo1BridgeUtils.log("moreGame");
    }

    @Override
    public void openCommunity() {
        Yodo1BridgeUtils.log("openCommunity");
    }

    @Override
    public boolean hasCommunity() {
        Yodo1BridgeUtils.log("hasCommunity,true");
        return true;
    }

    @Override
    public void openBBS() {
        Yodo1BridgeUtils.log("openBBS");
    }

    /**
     * Prefixes the key rather than looking anything up, so "id" yields "metaid".
     */
    @Override
    public String getMetaValueForKey(String key) {
        return "meta" + key;
    }

    @Override
    public void openReviewPage(String url) {
        Yodo1BridgeUtils.log("url:"+url);
    }

    @Override
    public void openWebPage(String url, String valuePaireJson) {
        Yodo1BridgeUtils.log("url:"+url+" valuePaireJson:"+valuePaireJson);
    }

    /**
     * The three buttons map to reply digits out of order: btn0 sends "1", btn1 sends "0" and btn2
     * sends "2", so a caller reading the reply must use that mapping, not the button index. The
     * dialog message joins title and msg into one line.
     */
    @Override
    public void showAlert(String title,
                          String msg,
                          String btn0,
                          String btn1,
                          String btn2,
                          final String gameObject,
                          final String callbackName) {
        SampleDialogCallback.showDialog("title:"+title+" msg:"+msg,
                btn0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject,
                        callbackName, "1");
            }}, btn1,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject,
                        callbackName, "0");
            }
        }, btn2,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject,
                        callbackName, "2");
            }});
    }

    /**
     * Both buttons format the same template: confirm yields {"code":1} and cancel yields
     * {"code":0}. gameObject and callbackName are final so the anonymous listeners can capture
     * them.
     */
    @Override
    public void exit(final String gameObject,
                     final String callbackName) {
        final String ret = "{\"code\":%d}";
        SampleDialogCallback.showDialog("退出游戏?", "确定",
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject,
                        callbackName, String.format(ret,1));
            }},"取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Yodo1BridgeUtils.sendMessage(gameObject,
                        callbackName, String.format(ret,0));
            }});
    }

    @Override
    public boolean hasMoreGame() {
        return true;
    }

    /**
     * The entered code is only shown as the dialog message and never checked. Confirm sends code 1
     * with reward 100 and errorMsg success, while cancel sends code 0 with reward 0 and an empty
     * rewardDes. Strings placed into these templates must contain no quote characters, since %s
     * inserts them unescaped into the JSON.
     */
    @Override
    public void verifyActivationcode(String activationCode, final String gameObject, final String callbackName) {
        final String ret = "{\"resulType\":7001,\"code\":%d,\"reward\":%d,\"rewardDes\":\"%s\",\"errorMsg\":\"%s\"}";
        SampleDialogCallback.showDialog(activationCode, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 1, 100, "么么哒", "success"));
                    }},"取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret, 0, 0, "", "publisher console."));
                    }});
    }

    @Override
    public void setLocalLanguage(String locale) {
        Yodo1BridgeUtils.log("language:"+locale);

    }

    @Override
    public void showUserPrivateInfoUI(final String gameObject,
                                      final String callbackName,
                                      String region) {
        // %b prints Java booleans as true or false, so confirm sends
        // {"resulType":8001,"age":18,"isChild":false,"accept":true} and cancel sends age 0 with
        // accept false.
        final String ret = "{\"resulType\":8001,\"age\":%d,\"isChild\":%b,\"accept\":%b}";
        SampleDialogCallback.showDialog("region:"+region, "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret,18, false, true));
                    }},"取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret,0, false, false));
                    }});
    }

    @Override
    public void saveToNativeRuntime(String key, String valuePaireJson) {
        Yodo1BridgeUtils.log("key:"+key+" valuePaireJson:"+valuePaireJson);
    }

    /**
     * Logs the key and returns it prefixed with "key"; nothing passed to saveToNativeRuntime is
     * read back.
     */
    @Override
    public String getNativeRuntime(String key) {
        Yodo1BridgeUtils.log("getNativeRuntime key:"+key);
        return "key"+key;
    }

    @Override
    public void queryUserAgreementHasUpdate(final String gameObject,
                                            final String callbackName) {
        // The fields sit inside a nested data object. Confirm reports is_update true with
        // child_age_limit 20, while cancel reports false with 1 and empty URLs.
        final String ret = "{\"resulType\":8002,\"data\":{\"is_update\":%b,\"child_age_limit\":%d,\"url_terms\":\"%s\",\"url_privacy\":\"%s\"}}";
        SampleDialogCallback.showDialog("查询用户协议隐私等更新", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret,true, 20, "www.publisher.example", "www.publisher.example"));
                    }},"取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Yodo1BridgeUtils.sendMessage(gameObject,
                                callbackName, String.format(ret,false, 1, "", ""));
                    }});
    }

    /**
     * Returns true for every country argument, including null, which matches getCountryCode below
     * always reporting CN.
     */
    @Override
    public boolean IsChineseMainland(String country) {
        return true;
    }

    @Override
    public String getCountryCode() {
        return "CN";
    }

    /**
     * Each getter from here to the end returns a fixed literal and reads no device, SIM or
     * configuration data.
     */
    @Override
    public String getDeviceId() {
        return "000000000000000";
    }

    @Override
    public String getPolicyLink() {
        return "https://www.publisher.example/";
    }

    @Override
    public String getPublishChannelCode() {
        return "drateno";
    }

    @Override
    public String getSIM() {
        return "000000000";
    }

    @Override
    public String getSdkcode() {
        return "offline";
    }

    @Override
    public String getTalkingDataDeviceId() {
        return "000000000000000";
    }

    @Override
    public String getTermsLink() {
        return "https://www.publisher.example/";
    }

    @Override
    public String getVersion() {
        return "10.10.10";
    }

}
