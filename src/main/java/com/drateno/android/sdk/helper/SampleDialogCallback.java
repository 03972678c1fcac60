/*
 * Static helpers that show a modal AlertDialog with up to three buttons. Label A goes on the
 * positive button, B on the negative and C on the neutral, each with its own click listener. Every
 * overload passes nulls for the parts it lacks and ends in the eight-argument Context version,
 * which builds and shows the dialog. Overloads without a Context use the static
 * Yodo1SampleGameSDK.activity, so they depend on whatever that field holds at call time.
 */
package com.drateno.android.sdk.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SampleDialogCallback {

    /**
     * The parameter order differs from the other overloads: callbackA comes before its label
     * acceptA. The neutral button receives callbackC with a null label.
     */
    public static void showDialog(String message, DialogInterface.OnClickListener callbackA,
                                  String acceptA, DialogInterface.OnClickListener callbackB,
                                  String acceptB, DialogInterface.OnClickListener callbackC) {
        showDialog(Yodo1SampleGameSDK.activity, message, acceptA, callbackA, acceptB, callbackB, null, callbackC);
    }

    public static void showDialog(String message, DialogInterface.OnClickListener callbackA,
                                  String acceptA, DialogInterface.OnClickListener callbackB) {
        showDialog(Yodo1SampleGameSDK.activity, message, acceptA, callbackA, null, callbackB, null, null);
    }


    /**
     * Only button A gets a label. callbackB is attached to the negative button with a null label.
     */
    public static void showDialog(Context pActivity, String message,
                                  String acceptA, DialogInterface.OnClickListener callbackA,
                                  DialogInterface.OnClickListener callbackB) {
        showDialog(pActivity, message, acceptA, callbackA, null, callbackB, null, null);
    }

    /**
     * Both labels are grouped before both listeners, unlike the interleaved overloads.
     */
    public static void showDialog(Context context, String message,
                                  String acceptA, String acceptB,
                                  DialogInterface.OnClickListener callbackA,
                                  DialogInterface.OnClickListener callbackB) {
        showDialog(context, message, acceptA, callbackA, acceptB, callbackB, null, null);

    }

    public static void showDialog(String message, String acceptA,
                                  DialogInterface.OnClickListener callbackA,
                                  String acceptB, DialogInterface.OnClickListener callbackB) {
        showDialog(Yodo1SampleGameSDK.activity, message, acceptA, callbackA, acceptB, callbackB, null, null);
    }

    public static void showDialog(String message, String acceptA,
                                  DialogInterface.OnClickListener callbackA,
                                  String acceptB, DialogInterface.OnClickListener callbackB,
                                  String acceptC, DialogInterface.OnClickListener callbackC) {
        showDialog(Yodo1SampleGameSDK.activity, message, acceptA, callbackA, acceptB, callbackB, acceptC, callbackC);
    }

    public static void showDialog(Context context, String message,
                                  String acceptA, DialogInterface.OnClickListener callbackA,
                                  String acceptB, DialogInterface.OnClickListener callbackB,
                                  String acceptC, DialogInterface.OnClickListener callbackC) {
        // The context must be able to host a dialog window, which in practice means an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Together with setCanceledOnTouchOutside(false), this stops the back key and outside taps
        // from closing the dialog, so it closes only through its buttons.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(acceptA, callbackA);
        builder.setNegativeButton(acceptB, callbackB);
        builder.setNeutralButton(acceptC, callbackC);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
