/*
 * Supplies the Google Play account, basic and payment adapter classes, the channel code and an SDK
 * version string. It overrides no community, extra, push or UI getter, so those roles come from
 * ChannelAdapterBase.
 */
package com.drateno.sdk.channel;

import com.google.android.gms.common.GoogleApiAvailability;
import com.drateno.sdk.account.AccountAdapterGooglePlay;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterGooglePlay;
import com.drateno.sdk.pay.PayAdapterGooglePlay;

public class ChannelAdapterGooglePlay extends ChannelAdapterBase {
    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterGooglePlay.class;
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterGooglePlay.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterGooglePlay.class;
    }

    @Override
    public String getSDKVersion() {
        try {
            // The int constant is concatenated ahead of the suffix. For example, a constant of
            // 12451000 gives "12451000 v2.170.12".
            return GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE + " v2.170.12";
        } catch (Exception e) {
            // If building the string throws, the suffix is returned alone, with no Play services
            // prefix.
            return "v2.170.12";
        }
    }

    @Override
    public String getChannelCode() {
        return "GooglePlay";
    }
}
