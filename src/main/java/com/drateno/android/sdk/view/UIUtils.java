/*
 * Static view helpers: an exit confirmation whose answer is forwarded to a Handler, a single
 * shared loading dialog, layout lookup by resource name and soft-keyboard hiding. The loading
 * dialog lives in the static field sLoadingWindow, which the show methods set and the hide methods
 * dismiss and clear, so a show must come before a hide has any effect. While one loading dialog is
 * showing, further show calls do nothing.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.YLog;

public class UIUtils {

    private static final String TAG = "UIUtils";
    private static final String LAYOUT_LOADING = "drateno_games_loading";

    /**
     * The exit dialog reports 1 for the confirm button and 2 for the other button or back key;
     * status 1 becomes message 1 and any other status becomes message 0.
     */
    public static void exit(Activity activity, final Handler handler) {
        Yodo1ExitDialog.dialog(activity, new ChannelSDKCallback() {

            @Override
            public void onResult(int status, int subCode, String params) {
                if (status == 1) {
                    if (handler != null)
                        handler.sendEmptyMessage(1);
                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(0);
                }
            }

        });
    }

    /**
     * One dialog shared by all callers; it is built from the activity passed to the show call that
     * created it.
     */
    static Dialog sLoadingWindow;

    public final static void showLoadingDialog(Activity activity) {
        showLoadingDialog(activity, null);
    }

    public final static void showLoadingDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        showLoadingDialog(activity, cancelListener, false);
    }


    public static void showLoadingDialog(Activity activity, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        // Returning here keeps a window from being attached to an activity that is already going
        // away.
        if (activity.isFinishing()) {
            return;
        }

        // A second call while the dialog is up is ignored, so its cancel listener and cancelable
        // flag are not applied.
        if (sLoadingWindow != null && sLoadingWindow.isShowing()) {
            return;
        }

        // getResLayout returns 0 when no layout of that name exists in the app package, so the
        // layout must be present.
        int layout = getResLayout(activity, LAYOUT_LOADING);
        View view = LayoutInflater.from(activity).inflate(layout, null);

        sLoadingWindow = new Dialog(activity);
        sLoadingWindow.setCancelable(cancelable);
        if (cancelListener != null) {
            sLoadingWindow.setOnCancelListener(cancelListener);
        }

        Window w = sLoadingWindow.getWindow();
        // requestFeature must come before setContentView below, or the platform throws.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = w.getAttributes();
        // A near-zero dim amount leaves the screen behind the spinner practically undarkened.
        lp.dimAmount = 0.0001f;
        w.setAttributes(lp);
        w.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        sLoadingWindow.setContentView(view);
        try {
            // When show fails the error is only logged; the field still points at the unshown
            // dialog, and the next show call replaces it since isShowing is false.
            sLoadingWindow.show();
        } catch (Exception e) {
            YLog.d(TAG, e);
        }
    }

    public static void hideLoadingDialog() {
        try {
            // The field is cleared only when the dialog was showing; an unshown dialog stays
            // referenced.
            if (sLoadingWindow != null && sLoadingWindow.isShowing()) {
                sLoadingWindow.dismiss();
                sLoadingWindow = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void hideLoadingDialog(Activity activity) {
        try {
            // Nothing is dismissed for a null or finishing activity, so the field keeps its dialog
            // in that case.
            if (activity != null && !activity.isFinishing()) {
                if (sLoadingWindow != null && sLoadingWindow.isShowing()) {
                    sLoadingWindow.dismiss();
                    sLoadingWindow = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public static final int getResLayout(Context context, String name) {
        // The fully qualified form "package:layout/name" needs no separate type or package
        // argument; the call returns 0 when nothing matches.
        return context.getResources().getIdentifier(context.getPackageName() + ":layout/" + name, null, null);
    }

    public static void HideSoftInput(Activity activity, View conteneur) {
        if (conteneur == null) {
            // With no view given, the window's decor view supplies the token.
            conteneur = activity.getWindow().peekDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(conteneur.getWindowToken(), 0);
    }
}
