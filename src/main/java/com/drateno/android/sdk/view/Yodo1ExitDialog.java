/*
 * Shows a confirmation dialog whose title and two button labels come from string resources, and
 * reports the choice to the callback. The positive button reports status 1; the negative button
 * and a back press report 2, each with subCode 0 and empty params.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;

public class Yodo1ExitDialog {

	public static void dialog(Activity activity, final ChannelSDKCallback cb) {
		final MaterialDialog mMaterialDialog = new MaterialDialog(activity);
		mMaterialDialog.setTitle(RR.stringTo(activity, "drateno_string_exit_title"))
				.setPositiveButton(RR.stringTo(activity, "drateno_string_exit_yes"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						if (cb != null)
							cb.onResult(1, 0, "");
					}
				}).setNegativeButton(RR.stringTo(activity, "drateno_string_exit_no"), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMaterialDialog.dismiss();
						if (cb != null)
							cb.onResult(2, 0, "");
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Repeat count 0 drops auto-repeats of a held back key, and the
						// ACTION_DOWN check keeps the release from reporting a second time.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								YLog.i("ExitDialog, back down");
								if (cb != null)
									cb.onResult(2, 0, "");

								// Here the callback runs before dismiss, whereas both buttons
								// dismiss first.
								mMaterialDialog.dismiss();
							}
						}
						// Returning false leaves the key unconsumed, so the dialog's own back
						// handling still runs.
						return false;
					}
				}).show();
	}

}
