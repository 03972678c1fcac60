/*
 * Part of the server stand-in (test sources only): points every Yodo1OPSBuilder host at a running
 * Yodo1ServerStub, so all SDK requests of the example and the tests go to it.
 */
package com.drateno.stubs.server;

import com.drateno.android.ops.net.Yodo1OPSBuilder;

public class OpsHosts {

    public static void pointAt(Yodo1ServerStub server) {
        for (int i = 0; i < Yodo1ServerStub.HOST_PATHS.length; i++) {
            Yodo1OPSBuilder.getInstance().setServerHost(i, server.hostUrl(i));
        }
    }
}
