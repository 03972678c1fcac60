package com.drateno.sdk.kit;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The mobile operator group of the SIM, from its MCC+MNC: 1, 2 or 3 for the three mainland
 * operator groups (MCC 460), 0 for no SIM or any other operator.
 */
public class Yodo1OperatorUtils {

    private static final int OPERATOR_NONE = 0;

    public static int getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return OPERATOR_NONE;
        }
        String operator = tm.getSimOperator();
        // An operator code is MCC (3 digits) plus MNC. Anything shorter than 5 characters or with
        // another MCC gives 0.
        if (TextUtils.isEmpty(operator) || operator.length() < 5 || !operator.startsWith("460")) {
            return OPERATOR_NONE;
        }
        // E.g. "46001" gives MNC "01", which is group 2. A three-digit MNC matches no case and
        // gives 0.
        String mnc = operator.substring(3);
        switch (mnc) {
            case "00":
            case "02":
            case "04":
            case "07":
            case "08":
                return 1;
            case "01":
            case "06":
            case "09":
                return 2;
            case "03":
            case "05":
            case "11":
                return 3;
            default:
                return OPERATOR_NONE;
        }
    }
}
