/*
 * Collects a title, up to two buttons and a key listener through chained setters, then builds and
 * shows an AlertDialog in show(). buttonListener adapts each button's View.OnClickListener to the
 * dialog's click callback and passes it the clicked button view. dismiss() acts only on the dialog
 * from the latest show() and does nothing before the first.
 */
package com.drateno.android.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A plain dialog with a title and two buttons, built with chained setters. The buttons call
 * View.OnClickListener with the button view; the dialog is built and shown by show().
 */
public class MaterialDialog {

    private final Context context;
    /**
     * Set by show(); the button callbacks read it at click time to look up the clicked button.
     */
    private AlertDialog dialog;

    private String title;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private DialogInterface.OnKeyListener onKeyListener;

    public MaterialDialog(Context context) {
        this.context = context;
    }

    public MaterialDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public MaterialDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.onKeyListener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // A button is added only when its text was set; with a null listener the button still
        // closes the dialog.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, buttonListener(positiveListener));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, buttonListener(negativeListener));
        }
        if (onKeyListener != null) {
            builder.setOnKeyListener(onKeyListener);
        }
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    // which is a button constant such as BUTTON_POSITIVE, and getButton accepts it
                    // to return the view of the clicked button.
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }
}
