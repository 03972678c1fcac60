/*
 * Stand-in for the NoHttp library's RequestMethod (the library is not served by any registry).
 * Used by PaymentHelper, Yodo1UserCenterHelper, Yodo1OpsImpubicProtectHelper and Yodo1HttpManage.
 */
package com.drateno.nohttp;

public enum RequestMethod {
    GET,
    POST
}
