/*
 * Handles Activity and Application lifecycle callbacks for the Drateno channel. Its only real work
 * is in onActivityResult: it hides the soft keyboard, turns the login screen's result code into a
 * call on the static login callback held by AccountAdapterDrateno, and then clears that callback.
 * Every other Activity and Application hook is empty. The splash hooks and isMusicEnabled hand
 * straight back to BasicAdapterBase, so they behave exactly as the base class does.
 */
package com.drateno.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.android.sdk.view.UIUtils;
import com.drateno.sdk.account.AccountAdapterDrateno;
import com.drateno.sdk.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.function.BasicAdapterBase;

/**
 * Routes Activity and Application lifecycle events for the Drateno channel; only onActivityResult
 * does work, and the splash hooks defer to the base class.
 */
public class BasicAdapterDrateno extends BasicAdapterBase{
	
	@Override
	public void attachBaseContextApplication(Application context,Context base) {

	}

	@Override
	public void onCreateApplication(Application context) {

	}

	@Override
	public void onLowMemoryApplication(Application application) {

	}

	@Override
	public void onTrimMemoryApplication(Application application, int level) {

	}

	@Override
	public void onConfigurationChanged(Application application, Configuration newConfig) {

	}

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Called for every activity result the host forwards, not only for login, so the
     * keyboard-hiding step below runs for any request code.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Hides the soft keyboard before any request code is checked, so it also runs for results
		// this adapter otherwise ignores.
		UIUtils.HideSoftInput(activity, null);
		// Only the login request code is handled. Every other code only gets the keyboard step
		// above.
		switch (requestCode) {
			// result of the QR code login screen
			case AccountAdapterDrateno.DRATENO_LOGIN_REQUEST_CODE:
				// A screen closed without a result Intent still answers, with a null message.
				if (AccountAdapterDrateno.yodo1loginCallback != null) {
					// The message comes from the "msg" extra. It is null when no Intent came back
					// or the extra is absent.
					String message = data == null ? null : data.getStringExtra("msg");
					switch (resultCode) {
						// A successful login passes the message as the first argument and empty
						// strings for the other two.
						case Yodo1AccountActivity.RESULT_LOGIN_SUCCESS:
							AccountAdapterDrateno.yodo1loginCallback.onLogin(message, "", "");
							break;
						// Cancel is reported as failure code 1. Any result code other than success
						// or cancel falls to the default branch and is reported as code 0.
						case Yodo1AccountActivity.RESULT_LOGIN_CANCEL:
							AccountAdapterDrateno.yodo1loginCallback.onFailed(1, message);
							break;
						default:
							AccountAdapterDrateno.yodo1loginCallback.onFailed(0, message);
							break;
					}
				}
				// The field is cleared even when it was already null. A second result for the same
				// request code then finds null and calls nothing, so each registered callback
				// hears at most one answer.
				AccountAdapterDrateno.yodo1loginCallback = null;
				break;
		}
    }

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
	 * Each splash hook only delegates to BasicAdapterBase. Removing the super call would drop the
	 * base behaviour for that hook.
	 */
	@Override
	public void splashOnCreate(Activity activity) {
		super.splashOnCreate(activity);
	}

	@Override
	public boolean isMusicEnabled(Activity activity) {
		// Returns whatever the base class reports, with no channel-specific override.
		return super.isMusicEnabled(activity);
	}

	@Override
	public void splashOnStart(Activity activity) {
		super.splashOnStart(activity);
	}

	@Override
	public void splashOnResume(Activity activity) {
		super.splashOnResume(activity);
	}

	@Override
	public void splashOnPause(Activity activity) {
		super.splashOnPause(activity);
	}

	@Override
	public void splashOnRestart(Activity activity) {
		super.splashOnRestart(activity);
	}

	@Override
	public void splashOnStop(Activity activity) {
		super.splashOnStop(activity);
	}

	@Override
	public void splashOnDestroy(Activity activity) {
		super.splashOnDestroy(activity);
	}

	@Override
	public void splashOnNewIntent(Activity activity, Intent intent) {
		super.splashOnNewIntent(activity, intent);
	}

	@Override
	public void splashOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.splashOnActivityResult(activity, requestCode, resultCode, data);
	}
}
