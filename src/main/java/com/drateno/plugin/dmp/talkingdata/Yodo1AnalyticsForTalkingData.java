/*
 * Forwards the host app's analytics calls to the TalkingData game analytics library. onCreate
 * reads an app id and a channel code from the basic config and starts TalkingData only when both
 * are present; the result_init flag then gates every other tracking call, so before a successful
 * init they all do nothing. setAccount registers the player and stores the account id, which
 * setPlayerLevel needs later to get the same account again. Payment, reward and item calls clamp
 * negative amounts to zero before they are reported.
 */
package com.drateno.plugin.dmp.talkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;

public class Yodo1AnalyticsForTalkingData extends AdapterAnalyzeBase {
    
    /**
     * Prefix put in front of every log line written by this adapter.
     */
    private static final String TAG = "[Yodo1AnalyticsForTalkingData] ";
    /**
     * Keys looked up in the basic config in onCreate; both values must be non-empty for init to
     * happen.
     */
    private final String CONFIG_KEY_DMP_TDGA_APPID = "dmp_key_talkingdata_appid";
    private final String CONFIG_KEY_CHANNEL_CODE_DMP = "CHANNEL_CODE_DMP";
    
    //调用setPlayerLevel等函数需要
    private String accountId;//平台SDK用户的id
    /**
     * Set only in onCreate and never reset; each tracking method checks it first and silently
     * returns when it is false.
     */
    private boolean result_init = false;//初始化成功标识
    
    @Override
    public String getSDKVesion () {
        return "4.0.27";
    }
    
    @Override
    public void onCreateApplication(Application application) {
        
    }

    @Override
    public void onCreate(Activity activity) {
        // The app id and channel both come from the basic config read through the properties
        // utility, not from the activity.
        String talkingdata_appkey=Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_DMP_TDGA_APPID);
        String talkingdata_channel=Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_CHANNEL_CODE_DMP);
        // If either value is null or empty, init is skipped and result_init stays false, so every
        // later call in this adapter becomes a no-op.
        if(!TextUtils.isEmpty(talkingdata_appkey) && !TextUtils.isEmpty(talkingdata_channel)){
            TalkingDataGA.init(activity, talkingdata_appkey, talkingdata_channel);
            result_init = true;
            YLog.d(TAG + "初始化成功");
        }
    }

    @Override
    public void onStart(Activity activity) {
        
    }

    @Override
    public void onResume(Activity activity) {
        // Session resume and pause go to TalkingData only after a successful init.
        if(result_init){
            TalkingDataGA.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(result_init){
            TalkingDataGA.onPause(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        
    }

    @Override
    public void onStop(Activity activity) {
        
    }

    @Override
    public void onDestroy(Activity activity) {
        
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data) {
        
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        
    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> keyVals) {
        if(result_init){
            // A null map is replaced with an empty one, so an event with no parameters is still
            // reported.
            TalkingDataGA.onEvent(eventId, keyVals==null ? new HashMap<String,Object>() : keyVals);
        }
    }

    @Override
    public String getAnalyzeCode() {
        
        // Code string that names this adapter among the analytics adapters.
        return "TalkingData";
    }

    @Override
    public void missionBegin(String missionId) {
        if(result_init){
            // Mission begin, completed and failed calls are forwarded with the caller's mission id
            // unchanged.
            TDGAMission.onBegin(missionId);
        }
    }
    
    @Override
    public void missionCompleted(String missionId) {
        if(result_init){
            TDGAMission.onCompleted(missionId);
        }
    }

    @Override
    public void missionFailed(String missionId, String missionReason) {
        if(result_init){
            TDGAMission.onFailed(missionId, missionReason);
        }
    }

    @Override
    public void setAccount(Yodo1DMPAccount playerAccount) {
        if(result_init){
            // Stored in the field so setPlayerLevel can look the account up again later; it is
            // only stored when init has succeeded.
            accountId = playerAccount.getAccountId();
            String accountName = playerAccount.getAccountName();
            // account type is always reported as anonymous
            int platformType = 0;
            int playerLevel = playerAccount.getLevel();
            int gender = playerAccount.getGender().getValue();
            int playerAge = playerAccount.getAge();
            String gameServer = playerAccount.getGameServer();
            
            // TDGAAccount.setAccount returns the account object, and each setter below is applied
            // to it.
            TDGAAccount the_account = TDGAAccount.setAccount(accountId);
            TDGAAccount.AccountType accountType = TDGAAccount.AccountType.ANONYMOUS;
            
            // Maps platform codes 1 to 15 to TalkingData account types; any other value, including
            // the fixed 0 above, gives ANONYMOUS.
            switch (platformType) {
                case 1:
                    accountType = TDGAAccount.AccountType.REGISTERED;
                    break;
                case 2:
                    accountType = TDGAAccount.AccountType.SINA_WEIBO;
                    break;
                case 3:
                    accountType = TDGAAccount.AccountType.QQ;
                    break;
                case 4:
                    accountType = TDGAAccount.AccountType.QQ_WEIBO;
                    break;
                case 5:
                    accountType = TDGAAccount.AccountType.ND91;
                    break;
                case 6:
                    accountType = TDGAAccount.AccountType.TYPE1;
                    break;
                case 7:
                    accountType = TDGAAccount.AccountType.TYPE2;
                    break;
                case 8:
                    accountType = TDGAAccount.AccountType.TYPE3;
                    break;
                case 9:
                    accountType = TDGAAccount.AccountType.TYPE4;
                    break;
                case 10:
                    accountType = TDGAAccount.AccountType.TYPE5;
                    break;
                case 11:
                    accountType = TDGAAccount.AccountType.TYPE6;
                    break;
                case 12:
                    accountType = TDGAAccount.AccountType.TYPE7;
                    break;
                case 13:
                    accountType = TDGAAccount.AccountType.TYPE8;
                    break;
                case 14:
                    accountType = TDGAAccount.AccountType.TYPE9;
                    break;
                case 15:
                    accountType = TDGAAccount.AccountType.TYPE10;
                    break;
                default:
                    accountType = TDGAAccount.AccountType.ANONYMOUS;
                    break;
            }
            
            the_account.setAccountType(accountType);
            
            // An empty or null name is not sent, so the library keeps whatever name it already
            // has.
            if(!TextUtils.isEmpty(accountName))
                the_account.setAccountName(accountName);
            
            // -100 marks a level that was not given; for example, a level of 5 is sent, but -100
            // skips the call.
            if(playerLevel!=-100)
                the_account.setLevel(playerLevel);
            
            // Gender 1 is male and 2 is female; 3 and every other value leave the default UNKNOW.
            TDGAAccount.Gender the_gender = TDGAAccount.Gender.UNKNOW; 
            switch (gender) {
                case 1:
                    the_gender = TDGAAccount.Gender.MALE;
                    break;
                case 2:
                    the_gender = TDGAAccount.Gender.FEMALE;
                    break;
                case 3:
                    the_gender = TDGAAccount.Gender.UNKNOW;
                    break;
                default:
                    break;
            }
            the_account.setGender(the_gender);
            
            // Age uses the same -100 marker as level for a value that was not given.
            if(playerAge!=-100)
                the_account.setAge(playerAge);
            
            if(!TextUtils.isEmpty(gameServer))
                the_account.setGameServer(gameServer);
        }
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
        if(result_init){
            // setAccount must have run first; without an account id the level cannot be tied to a
            // player, so the call only logs an error.
            if(TextUtils.isEmpty(accountId)){
                YLog.e(TAG + "Call setPlayerLevel failed, accountId为空, 请先设置accountId");
                return;
            }
            // Gets the account object again by the stored id, then updates only its level.
            TDGAAccount the_account = TDGAAccount.setAccount(accountId);
            the_account.setLevel(playerLevel);
        }
    }

    @Override
    public void onChargeRequest(Yodo1DMPPay paymentInfo) {
        if(result_init){
            String orderId = paymentInfo.getOrderId();
            String iapId = paymentInfo.getProductName();
            double currencyAmount = paymentInfo.getProductPrice();
            String currencyType = paymentInfo.getCurrencyType();
            double virtualCurrencyAmount = paymentInfo.getCoin();
            String paymentType;
            // Pay channels 1, 2 and 4 get their own Chinese labels; any other code, such as 3, is
            // reported with the generic fallback label.
            switch (paymentInfo.getPayChannel()) {
                case 1:
                    paymentType = "微信";
                    break;
                case 2:
                    paymentType = "支付宝";
                    break;
                case 4:
                    paymentType = "运营商";
                    break;
                default:
                    paymentType = "渠道";
                    break;
            }
            // Negative amounts are clamped; for example, a price of -1.5 is reported as 0, and the
            // same holds for the coin amount.
            if(currencyAmount<0)
                currencyAmount = 0;
            if(virtualCurrencyAmount<0)
                virtualCurrencyAmount = 0;
            TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
        }
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay paymentInfo) {
        if(result_init){
            YLog.d(TAG+"onChargeSuccess, orderId: "+paymentInfo.getOrderId());
            // The order id must match the one sent in onChargeRequest for the two reports to be
            // paired.
            TDGAVirtualCurrency.onChargeSuccess(paymentInfo.getOrderId());
        }
    }

    @Override
    public void onReward(double virtualCurrencyAmount, int reason,
            String reasonString) {
        if(result_init){
            // A negative reward, such as -10, is reported as 0; only the reason string is
            // forwarded with the amount.
            if(virtualCurrencyAmount<0)
                virtualCurrencyAmount = 0;
            TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reasonString);
        }
    }

    @Override
    public void onPurchanse(String item, int itemNumber, double priceInVirtualCurrency) {
        if (result_init) {
            // Negative counts and prices are both clamped to 0 before the purchase is reported.
            if(itemNumber<0)
                itemNumber = 0;
            if(priceInVirtualCurrency<0)
                priceInVirtualCurrency = 0;
            TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
        }
    }

    @Override
    public void onUse(String item, int itemNumber, double pricdInVirtualCurrency) {
        if(result_init){
            // The item count is clamped to 0 when negative; only the item and count go to
            // TalkingData for a use event.
            if(itemNumber<0)
                itemNumber = 0;
            TDGAItem.onUse(item, itemNumber);
        }
    }

}
