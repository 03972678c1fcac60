package com.drateno.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.ToastUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;

import org.json.JSONObject;

/**
 * Drateno account login screen, started by AccountAdapterDrateno for request 2020. It logs the
 * game user in at the user center and returns the whole reply in the "msg" extra with result 1;
 * back returns result 2. A failed login shows a toast and keeps the screen open.
 */
public class Yodo1AccountActivity extends Activity {

    private static final String TAG = "[Yodo1AccountActivity] ";

    /**
     * Result codes read by BasicAdapterDrateno.onActivityResult.
     */
    public static final int RESULT_LOGIN_SUCCESS = 1;
    /**
     * These are not RESULT_OK (-1) or RESULT_CANCELED (0). A caller must compare with these
     * constants, and a result of 0 means the screen closed without setting one.
     */
    public static final int RESULT_LOGIN_CANCEL = 2;

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra carries Configuration.orientation of the calling activity.
        int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_UNDEFINED);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(RR.layout(this, "drateno_account_layout_login"));
        userNameEdit = findViewById(RR.id(this, "drateno_account_username"));
        passwordEdit = findViewById(RR.id(this, "drateno_account_password"));
        loginButton = findViewById(RR.id(this, "drateno_account_login"));
        // Each tap runs one login; the button is disabled until the reply arrives.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String userName = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        YLog.d(TAG + "login, userName = " + userName);
        // Disabled while the request runs, so one screen sends one login at a time.
        loginButton.setEnabled(false);
        Yodo1OpsUserCenter.getInstance().userCenterGameUserLogin(userName, password,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                Yodo1SdkUtils.getChannelCode(this), new Yodo1OpsCallback() {

                    @Override
                    public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                        YLog.d(TAG + "login, resultCode = " + resultCode + ", msg = " + msg);
                        // A reply arriving after the user left is dropped, so the cancel result
                        // set on back stays.
                        if (isFinishing()) {
                            return;
                        }
                        if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                            // The whole reply goes back; the account helper reads data.uid, token,
                            // isnewuser, yid and extra from it.
                            Intent data = new Intent();
                            data.putExtra("msg", msg);
                            // The result must be set before finish() for the caller to receive it.
                            setResult(RESULT_LOGIN_SUCCESS, data);
                            finish();
                        } else {
                            // Re-enabled only on failure, so the user can try again. On success
                            // the screen closes instead.
                            loginButton.setEnabled(true);
                            ToastUtils.showToast(Yodo1AccountActivity.this, failedText(msg));
                        }
                    }
                });
    }

    /**
     * The failure text, followed by the reply's error_code when it has one.
     */
    private String failedText(String msg) {
        String text = RR.stringTo(this, "drateno_string_account_login_failed");
        try {
            // optString gives "" when error_code is missing, and then no suffix is added. For
            // example, {"error_code":1001} gives "<text> (1001)".
            String errorCode = new JSONObject(msg).optString("error_code");
            if (!TextUtils.isEmpty(errorCode)) {
                text = text + " (" + errorCode + ")";
            }
        } catch (Exception e) {
            // A reply that is not JSON, or is null, leaves the plain failure text.
            YLog.d(TAG + "reply is not JSON: " + msg);
        }
        return text;
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // A plain word, not JSON, unlike the success reply.
        data.putExtra("msg", "cancel");
        // Set before super.onBackPressed(), which finishes the activity. A result set after
        // finishing would not reach the caller.
        setResult(RESULT_LOGIN_CANCEL, data);
        super.onBackPressed();
    }
}
