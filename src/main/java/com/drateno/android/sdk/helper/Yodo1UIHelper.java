/*
 * Connects game-side UI requests to the current channel's adapter, and runs the user consent flow
 * for terms, privacy and age. Exit, more-games, community and forum calls find the adapter for the
 * configured channel code and pass the call to its UI adapter; calls that may show UI are moved to
 * the activity's UI thread. For consent, dialogShowUserConsent calls dialogShowUserConsent2, which
 * calls getOnlineUserConsent. getOnlineUserConsent posts a signed request for the license
 * configuration and passes back links, versions and an age limit. dialogShowUserConsent2 compares
 * that result with the values stored in shared preferences and either reports at once or shows the
 * age dialog or the re-agreement dialog. Those dialogs store the agreed versions, links and age
 * under the static keys near the end.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drateno.android.ops.net.HttpStringListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1LicenseCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.utils.YPrivacyUtils;
import com.drateno.android.sdk.utils.Yodo1LocaleUtils;
import com.drateno.android.sdk.view.seekbar.OnRangeChangedListener;
import com.drateno.android.sdk.view.seekbar.RangeSeekBar;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1UIHelper {

    /**
     * Created on the first getInstance call; it holds no per-call state, so every method reads the
     * channel code and stored consent values again each time it runs.
     */
    private static Yodo1UIHelper instance;

    private Yodo1UIHelper() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static Yodo1UIHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1UIHelper();
        }
        return instance;
    }

    /**
     * 退出游戏
     *
     * @param activity
     * @param callback
     */
    public void exit(Activity activity, ChannelSDKCallback callback) {
        YLog.i("Yodo1UIHelper, exit call ...");
        // The lookup and the channel exit run on the UI thread because the exit may show a dialog.
        // If the channel has no UI adapter, nothing runs and callback never receives a result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String channelCode = Yodo1Builder.getInstance().getChannelCode();
                ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
                final UIAdapterBase uiAdapter = adapter.getUIAdapter();
                if (uiAdapter != null) {
                    uiAdapter.exit(activity, new ChannelSDKCallback() {

                        @Override
                        public void onResult(int status, int errorCode, String params) {
                            YLog.i("Yodo1UIHelper, exit callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                            // Only status 1 from the channel's exit gives the caller a result of
                            // 1. Every other status is passed on as 2, always with errorCode 0 and
                            // empty params.
                            if (status == 1) { // 用户关闭弹窗处理
                                // When the current channel is this fixed code, the adapter that
                                // just finished is the one for that code, so the result goes to
                                // the caller at once.
                                if ("CMCC".equals(channelCode)) { // only cmcc game
                                    callback.onResult(1, 0, "");
                                } else { // not cmcc game
                                    // For any other channel, a second adapter registered under the
                                    // fixed code is looked up and its exit also runs, after the
                                    // current channel's exit. If no such adapter exists, the
                                    // caller gets 1 at once.
                                    ChannelAdapterBase cmccAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter("CMCC");
                                    if (cmccAdapter != null) {
                                        YLog.i("Yodo1UIHelper, 退出时检测到渠道为CMCC, 将执行移动退出逻辑");
                                        UIAdapterBase cmccUIAdapter = cmccAdapter.getUIAdapter();
                                        if (cmccUIAdapter != null) {
                                            // The CMCC exit runs without the caller's callback,
                                            // which gets its one result 500 ms later.
                                            cmccUIAdapter.exit(activity, null);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onResult(1, 0, "");
                                                }
                                            }, 500);
                                        }
                                    } else {
                                        YLog.i("找不到CMCC渠道引入");
                                        callback.onResult(1, 0, "");
                                    }
                                }
                            } else {
                                callback.onResult(2, 0, "");
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * 更多游戏
     *
     * @param activity
     */
    public void moreGame(Activity activity) {
        YLog.i("Yodo1UIHelper, moreGame call ...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same channel lookup as exit, run on the UI thread; if the channel has no UI
                // adapter, the call does nothing.
                String channelCode = Yodo1Builder.getInstance().getChannelCode();
                ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
                UIAdapterBase uiAdapter = adapter.getUIAdapter();
                if (uiAdapter != null) {
                    uiAdapter.moreGame(activity);
                }
            }
        });
    }

    /**
     * 是否存在更多游戏入口
     *
     * @return
     */
    public boolean hasMoreGame() {
        YLog.i("Yodo1UIHelper, hasMoreGame call ...");
        // Runs on the calling thread, unlike moreGame, and returns false when the channel has no
        // UI adapter.
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        UIAdapterBase uiAdapter = adapter.getUIAdapter();
        if (uiAdapter != null) {
            return uiAdapter.hasMoreGame();
        }
        return false;
    }

    /**
     * 打开社区系统
     *
     * @param activity
     * @param callback
     */
    public void openCommunity(Activity activity, ChannelSDKCallback callback) {
        YLog.i("Yodo1UIHelper, openCommunity call ...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // callback is handed to the channel unchanged; if the channel has no UI adapter,
                // it is never called.
                String channelCode = Yodo1Builder.getInstance().getChannelCode();
                ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
                UIAdapterBase uiAdapter = adapter.getUIAdapter();
                if (uiAdapter != null) {
                    uiAdapter.openCommunity(activity, callback);
                }
            }
        });
    }

    /**
     * 是否存在social功能
     *
     * @return
     */
    public boolean hasCommunity() {
        YLog.i("Yodo1UIHelper, hasCommunity call ...");
        // Asked on the calling thread; false when the channel has no UI adapter.
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        UIAdapterBase uiAdapter = adapter.getUIAdapter();
        if (uiAdapter != null) {
            return uiAdapter.hasCommunity();
        }
        return false;
    }

    public boolean openBBS(Activity activity) {
        YLog.i("Yodo1UIHelper, hasCommunity call ...");
        // Opens the channel's forum if a UI adapter exists. The method returns false in every
        // case, so the return value does not tell whether anything opened.
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        ChannelAdapterBase adapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
        UIAdapterBase uiAdapter = adapter.getUIAdapter();
        if (uiAdapter != null) {
            uiAdapter.openBBS(activity);
        }

        return false;
    }

//=============================================OLC============================================================start

    //OLC在线用户协议
    public void getOnlineUserConsent(String game_appkey,final Context mContext, final Yodo1UserContentCallback callback){
        JSONObject jo = new JSONObject();
        try {
            // The same millisecond timestamp is sent in the request and used in the signature. The
            // signature is the MD5 of the app key, SDK version, publish code, timestamp and a
            // fixed suffix, joined in that order. Changing any part or the order changes the sign.
            String timestamp = System.currentTimeMillis()+"";
            String keyString = game_appkey + Yodo1SdkUtils.getSdkVersion(mContext) + Yodo1SdkUtils.getPublishCode(mContext) + timestamp + "drateno";
            String sign = MD5EncodeUtil.MD5Encode(keyString);
            jo.put("game_appkey", game_appkey);
            jo.put("game_version", SysUtils.getVersionName(mContext));;
            jo.put("channel_code",Yodo1Builder.getInstance().getPublishChannelCode());
            jo.put("sdk_version", Yodo1SdkUtils.getSdkVersion(mContext));
            jo.put("sdk_type", Yodo1SdkUtils.getSdkType(mContext));
            jo.put("timestamp", timestamp);
            jo.put("sign", sign);
        } catch (JSONException e) {
            YLog.d("getOnlineUserConsent", e);
        }

        Yodo1HttpManage.getInstance().post(Yodo1OPSBuilder.getInstance().getUserLicenseUrl(),jo, new HttpStringListener(null) {

            @Override
            public void onSuccess(int status, String desc,JSONObject data) {

                // Reads the payload under data. open_switch defaults to false and child_age_limit
                // defaults to 0 when absent. object_data and license_info are used without null
                // checks, so the response must carry both.
                JSONObject object_data = data.optJSONObject("data");
                int  child_age_limit= object_data.optInt("child_age_limit");
                boolean open_switch = object_data.optBoolean("open_switch");
                JSONArray license_info = object_data.optJSONArray("license_info");
                String license_info_term = "";
                String license_term_version = "";
                String license_info_privacy = "";
                String license_privacy_version = "";
                // An entry named default supplies the terms and an entry named privacy supplies
                // the privacy policy; entries with other names are skipped. A later entry with the
                // same name overwrites an earlier one, and an entry that cannot be read as an
                // object is logged and skipped.
                for (int i = 0; i < license_info.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = license_info.getJSONObject(i);
                    } catch (Exception e) {
                        YLog.d("getOnlineUserConsent",e);
                    }
                    if(obj!=null){
                        String license_type = obj.optString("license_name");
                        if(license_type.equals("default")){
                            license_term_version = obj.optString("license_version");
                            JSONObject links = obj.optJSONObject("links");
                            // A Taiwan or Hong Kong locale uses the zh-hant link. Other locales
                            // look up their language code, so a French locale reads fr. If that
                            // link is empty, the default link is used.
                            String country = Yodo1LocaleUtils.getCurrentLocale(mContext).getCountry();
                            if(country.equals("TW")||country.equals("HK")){
                                license_info_term = links.optString("zh-hant");
                            }else{
                                license_info_term = links.optString(Yodo1LocaleUtils.getCurrentLocale(mContext).getLanguage());
                            }
                            if(TextUtils.isEmpty(license_info_term))
                                license_info_term = links.optString("default");
                        }
                        if(license_type.equals("privacy")){
                            license_privacy_version = obj.optString("license_version");
                            JSONObject links = obj.optJSONObject("links");
                            String country = Yodo1LocaleUtils.getCurrentLocale(mContext).getCountry();
                            if(country.equals("TW")||country.equals("HK")){
                                license_info_privacy = links.optString("zh-hant");
                            }else{
                                license_info_privacy = links.optString(Yodo1LocaleUtils.getCurrentLocale(mContext).getLanguage());
                            }
                            if(TextUtils.isEmpty(license_info_privacy))
                                license_info_privacy = links.optString("default");
                        }

                    }

                }
                // An empty license list leaves the loop with nothing set, so the result carries
                // empty links and versions. In both branches age is passed as 0, because no user
                // age is known at this stage.
                if(license_info.length( )==0){
                    callback.onResult(open_switch,0,child_age_limit,"", "", "","");
                }else{
                    callback.onResult(open_switch,0,child_age_limit,license_info_term, license_term_version, license_info_privacy,license_privacy_version);
                }

            }

            @Override
            public void onFailure(int status, String desc) {
                String license_info_term =  YPrivacyUtils.getTermsLicense(mContext);
                String license_info_privacy =  YPrivacyUtils.getPrivacyLicense(mContext);
                String local_terms_version = Yodo1SharedPreferences.getString(mContext,TERMSAGREEMENT);
                String local_privacy_version = Yodo1SharedPreferences.getString(mContext,PLOICYAGREEMENT);
                // On a network failure the switch is reported as on, with limit 16, the bundled
                // license links, and the stored versions, or "1.0" where none is stored, so a user
                // who already agreed is not asked again and keeps the versions agreed to.
                callback.onResult(true,0,16,license_info_term, TextUtils.isEmpty(local_terms_version) ? "1.0" : local_terms_version,
                        license_info_privacy, TextUtils.isEmpty(local_privacy_version) ? "1.0" : local_privacy_version);
            }
        });


    }


    /**
     * Reduces the consent flow to an age verdict. With the switch on, the second flag is true when
     * age is at most the limit: age 12 with limit 16 gives true, and 17 gives false. With the
     * switch off it reports age 100 and false. The third argument is true in both branches.
     */
    public void dialogShowUserConsent(String game_appkey, final  Context mContext, final Yodo1LicenseCallback callback){

        dialogShowUserConsent2(game_appkey, mContext, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String license_term_version, String license_info_privacy, String license_privacy_version) {
                if (open_switch) {
                    callback.onResult(age, age <= limitAge ? true : false, true);

                } else {
                    callback.onResult(100, false, true);
                }
            }

        });
    }


    //显示用户协议和年龄选择框(OLC配置表)
    public void dialogShowUserConsent2(String game_appkey, final Context mContext, final Yodo1UserContentCallback callback){
        // Stored consent state is read once, before the request is sent. The callback below
        // compares these snapshots with the server's versions.
        final String local_age = Yodo1SharedPreferences.getString(mContext,USERCONTENT_AGE) ;
        final String local_terms_version = Yodo1SharedPreferences.getString(mContext,TERMSAGREEMENT) ;
        final String local_privacy_version = Yodo1SharedPreferences.getString(mContext,PLOICYAGREEMENT) ;

        final String local_terms_old = Yodo1SharedPreferences.getString(mContext,PLOICYAGREEMENT2) ;//旧版本协议

        getOnlineUserConsent(game_appkey, mContext, new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean open_switch, int age, int limitAge, String license_info_term, String license_term_version, String license_info_privacy, String license_privacy_version) {
                YLog.d("Yodo1UIHelper getOnlineUserConsent open_switch: "+open_switch);
                YLog.d("Yodo1UIHelper getOnlineUserConsent age: "+age);
                YLog.d("Yodo1UIHelper getOnlineUserConsent limitAge: "+limitAge);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_info_term: "+license_info_term);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_info_privacy: "+license_info_privacy);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_term_version: "+license_term_version);
                YLog.d("Yodo1UIHelper getOnlineUserConsent license_privacy_version: "+license_privacy_version);
                // A value under the old policy key forces the re-consent dialog before any age or
                // switch check, even when open_switch is false; agreeing clears the old key.
                if(!TextUtils.isEmpty(local_terms_old)){

                    dialogShowPloicyAgreement(mContext, limitAge, license_info_term, license_term_version, license_info_privacy, license_privacy_version, callback);
                    return ;
                }
                if (open_switch) {
                    //first , no local years user info;
                    if(TextUtils.isEmpty(local_age)){
                        dialogShowAgeConsent(mContext, limitAge, license_info_term, license_term_version, license_info_privacy, license_privacy_version, callback);
                    }else{
                        // The 100 default is always replaced here, because this branch runs only
                        // when local_age is non-empty. Integer.valueOf throws if the stored text
                        // is not a number.
                        int age_local = 100;
                        if(!TextUtils.isEmpty(local_age)){
                            age_local = Integer.valueOf(local_age);
                        }
                        if(TextUtils.isEmpty(local_terms_version)||TextUtils.isEmpty(local_privacy_version)){
                            callback.onResult(true, age_local, limitAge, license_info_term, license_term_version, license_info_privacy, license_privacy_version);
                        }else{
                            if(local_terms_version.equals(license_term_version)&&local_privacy_version.equals(license_privacy_version)){//如果本地协议版本号和获取到版本号不一致，则执行弹窗
                                callback.onResult(true, age_local, limitAge, license_info_term, license_term_version, license_info_privacy, license_privacy_version);
                            }else{
                                dialogShowPloicyAgreement(mContext, limitAge, license_info_term, license_term_version, license_info_privacy, license_privacy_version, callback);
                            }
                        }
                    }
                } else {
                    // With the switch off, no dialog is shown; the result is age 100, limit 0 and
                    // empty links and versions.
                    callback.onResult(false, 100, 0,"", "","","");
                }
            }
        });

    }

    // 年龄填写框
    public void dialogShowAgeConsent(final  Context mContext, final int limitAge, final String term, final  String term_version, final String privacy,final String privacy_version, final Yodo1UserContentCallback callback){
        // Builds the age dialog. Confirm stays disabled in effect until the seek bar sets a
        // non-zero age; it then reports the age with the server's links and versions and stores
        // them.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view	= LayoutInflater.from(mContext).inflate(RR.layout(mContext,"drateno_games_dialog_usercontent"), null);
        final TextView uc_age = view.findViewById(RR.id(mContext,"drateno_dialog_uc_year"));
        final TextView uc_msg = view.findViewById(RR.id(mContext,"drateno_dialog_uc_msg"));
        final Button uc_confrim = view.findViewById(RR.id(mContext,"drateno_dialog_uc_confrim"));
        final Dialog dialog = builder.create();
        dialog.show();
        // setContentView comes after show because AlertDialog builds its own content the first
        // time it is shown, which would replace a view set before that.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Not cancelable, so back presses and outside taps cannot close it; confirm with a
        // non-zero age is the only way out.
        dialog.setCancelable(false);
        RangeSeekBar uc_seekbar =  view.findViewById(RR.id(mContext,"drateno_dialog_uc_seekbar"));
        uc_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label starts at 0 and only the seek bar changes it. So 0 means no age was
                // chosen yet, and a toast asks for one instead of closing.
                if (uc_age.getText().toString().equals("0")) {
                    ToastUtils.showToast(mContext, RR.stringTo(mContext, "drateno_string_uc_selectage"));
                } else {
                    dialog.dismiss();
                    int age = Integer.valueOf(uc_age.getText().toString());
                    // The callback runs before the age, versions and links are stored, so anything
                    // it reads from preferences still holds the previous values.
                    callback.onResult(true, age, limitAge,term, term_version, privacy,privacy_version);
                    Yodo1SharedPreferences.put(mContext,USERCONTENT_AGE,uc_age.getText().toString());
                    Yodo1SharedPreferences.put(mContext,TERMSAGREEMENT,term_version);
                    Yodo1SharedPreferences.put(mContext,TERMSAGREEMENT_LINK,term);
                    Yodo1SharedPreferences.put(mContext,PLOICYAGREEMENT,privacy_version);
                    Yodo1SharedPreferences.put(mContext,PLOICYAGREEMENT_LINK,privacy);
                }

            }
        });

        // The label text is the only record of the chosen age: confirm parses it back, so it must
        // hold plain decimal digits.
        uc_age.setText("0");
        uc_seekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The left thumb's value is rounded to a whole age; for example, 15.6 shows as 16.
                uc_age.setText(Math.round(leftValue)+"");
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });


        // The message resource must contain the terms text and, after it, the privacy text.
        // Splitting on the terms text gives a lead-in and the rest. Splitting the rest on the
        // privacy text gives a middle part and an optional tail. String.split treats both texts as
        // regular expressions.
        String ucString = RR.stringTo(mContext, "drateno_string_uc_msg");
        String termsString = RR.stringTo(mContext, "drateno_string_protocol_term").trim();
        String privacyString = RR.stringTo(mContext, "drateno_string_protocol_privacy").trim();

        // If the message lacks the terms text, arr1 has one element and reading arr1[1] throws.
        String[] arr1 = ucString.split(termsString);
        String string1 = arr1[0];
        String string2 = arr1[1];

        String[] arr2 = string2.split(privacyString);
        String string3 = arr2[0];
        String string4 = "";
        if (arr2.length > 1) {
            string4 = arr2[1];
        }

        // The message is rebuilt as lead-in, clickable terms, middle, clickable privacy, then
        // tail, so the links sit where the resource wording put them.
        uc_msg.setText(string1);

        SpannableString ss = new SpannableString(termsString);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // An empty server link falls back to the terms link bundled with the app.
                String link = TextUtils.isEmpty(term) ? YPrivacyUtils.getTermsLicense(mContext) : term;
                goWebView(mContext, link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Both links are drawn red and underlined so they stand out from the plain message
                // text.
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        };
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uc_msg.append(ss);
        uc_msg.append(new SpannableString(string3));
        SpannableString ss2 = new SpannableString(privacyString);
        ss2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // An empty server link falls back to the privacy link bundled with the app.
                String link = TextUtils.isEmpty(privacy) ? YPrivacyUtils.getPrivacyLicense(mContext) : privacy;
                goWebView(mContext, link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        }, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uc_msg.append(ss2);
        if (!TextUtils.isEmpty(string4)) {
            uc_msg.append(string4);
        }
        // LinkMovementMethod is what makes the clickable spans respond to taps; without it, the
        // links would only be styled text.
        uc_msg.setMovementMethod(LinkMovementMethod.getInstance());
        uc_msg.setOnLongClickListener(new View.OnLongClickListener() {//拦截长按，屏蔽复制粘贴
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
    }


    //显示用户协议条款(版本变更)
    public void dialogShowPloicyAgreement(final  Context mContext, final int limitAge, final String term, final  String term_version, final String privacy,final String privacy_version, final Yodo1UserContentCallback callback){
        // Asks for agreement to changed terms without asking for an age. The confirm button closes
        // the dialog, reports the stored age and stores the new versions and links.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        View view	= LayoutInflater.from(mContext).inflate(RR.layout(mContext,"drateno_games_dialog_agreement"), null);
        final TextView agreement_prompt = view.findViewById(RR.id(mContext,"drateno_dialog_agree_prompt"));
        final Button agreement_confrim = view.findViewById(RR.id(mContext,"drateno_dialog_agree_confrim"));
        final Dialog dialog = builder.create();
        // show fails when the context's activity no longer exists; the method then returns with no
        // dialog, and the callback is never called.
        try {
            dialog.show();
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);
        } catch (Exception e) {
            YLog.e("Yodo1UIHelper dialog can't,activiy not exist.");
            return;
        }
        agreement_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dialog.dismiss();
                String local_age = Yodo1SharedPreferences.getString(mContext,USERCONTENT_AGE);
                // With no stored age, for example on the old-key path before any age was chosen,
                // the result reports 100.
                int age = TextUtils.isEmpty(local_age) ? 100 : Integer.valueOf(local_age);
                // As in the age dialog, the callback runs before the new versions and links are
                // written to preferences.
                callback.onResult(true,age,limitAge,term, term_version,privacy,privacy_version);
                Yodo1SharedPreferences.put(mContext,TERMSAGREEMENT,term_version);
                Yodo1SharedPreferences.put(mContext,TERMSAGREEMENT_LINK,term);
                Yodo1SharedPreferences.put(mContext,PLOICYAGREEMENT,privacy_version);
                Yodo1SharedPreferences.put(mContext,PLOICYAGREEMENT_LINK,privacy);
                // Writing an empty string clears the old-policy marker, because TextUtils.isEmpty
                // treats it as absent, so dialogShowUserConsent2 no longer forces this dialog.
                Yodo1SharedPreferences.put(mContext,PLOICYAGREEMENT2,"");
            }
        });


        // Same splitting as the age dialog, with the same rule that the message contains the terms
        // text and then the privacy text.
        String ucString = RR.stringTo(mContext, "drateno_string_uc_msg");
        String termsString = RR.stringTo(mContext, "drateno_string_protocol_term").trim();
        String privacyString = RR.stringTo(mContext, "drateno_string_protocol_privacy").trim();

        String[] arr1 = ucString.split(termsString);
        String string1 = arr1[0];
        String string2 = arr1[1];

        String[] arr2 = string2.split(privacyString);
        String string3 = arr2[0];

        String string4 = "";
        if (arr2.length > 1) {
            string4 = arr2[1];
        }

        agreement_prompt.setText(string1);
        SpannableString ss = new SpannableString(termsString);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String link = TextUtils.isEmpty(term) ? YPrivacyUtils.getTermsLicense(mContext) : term;
                goWebView(mContext, link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        };
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement_prompt.append(ss);
        agreement_prompt.append(new SpannableString(string3));
        SpannableString ss2 = new SpannableString(privacyString);
        ss2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String link = TextUtils.isEmpty(privacy) ? YPrivacyUtils.getPrivacyLicense(mContext) : privacy;
                goWebView(mContext, link);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
                ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ds.setAntiAlias(true);
            }
        }, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement_prompt.append(ss2);
        if (!TextUtils.isEmpty(string4)) {
            agreement_prompt.append(string4);
        }
        agreement_prompt.setMovementMethod(LinkMovementMethod.getInstance());
        agreement_prompt.setOnLongClickListener(new View.OnLongClickListener() {//拦截长按，屏蔽复制粘贴
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * Shared-preference keys used by the consent methods. The two version keys are compared with
     * the server's versions on each run. The link keys are written here but not read by these
     * methods.
     */
    public static String PLOICYAGREEMENT = "drateno_policy_version";//隐私协议版本号
    public static String PLOICYAGREEMENT_LINK = "drateno_policy_link";//隐私协议链接
    public static String TERMSAGREEMENT = "drateno_terms_version";//条款协议版本号
    public static String TERMSAGREEMENT_LINK = "drateno_terms_link";//条款协议链接
    /**
     * Any non-empty value under this key forces the re-agreement dialog before other checks;
     * agreeing clears it by storing an empty string.
     */
    public static String PLOICYAGREEMENT2 = "drateno_policy_agreement";//老协议版本号
    /**
     * Holds the age as decimal text written by the age dialog; when it is absent and the switch is
     * on, the age dialog is shown.
     */
    public static String USERCONTENT_AGE = "drateno_usercontent_age";//年龄


    /**
     * Opens the link in whatever app handles ACTION_VIEW. An empty link falls back to the bundled
     * terms link, even when a privacy link was requested. A failure to start an activity, such as
     * no app handling the link, is only logged.
     */
    private void goWebView(Context context, String licenseUrl){
        String license = licenseUrl;
        if (TextUtils.isEmpty(license)) {
            license = YPrivacyUtils.getTermsLicense(context);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(license));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            YLog.d("查看隐私信息失败");
        }

    }
}
