/*
 * Declares, for the Drateno channel, which class fills each of the seven adapter roles, plus a
 * fixed channel code and SDK version string. Every getter returns a constant, so repeated calls
 * always give the same value.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdapterDrateno;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.pay.PayAdapterDrateno;

/**
 * Maps the Drateno channel to its adapter classes; the base class is expected to instantiate the
 * class returned by each getter.
 */
public class ChannelAdapterDrateno extends ChannelAdapterBase {

    @Override
    public Class<?> getAccountAdapterClass() {
        return AccountAdapterDrateno.class;
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterDrateno.class;
    }

    @Override
    public Class<?> getCommunityAdapterClass() {
        // The community, extra, push and UI adapter classes have no import because they sit in
        // this same package.
        return CommunityAdapterDrateno.class;
    }

    @Override
    public Class<?> getExtraAdapterClass() {
        return ExtraAdapterDrateno.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterDrateno.class;
    }

    @Override
    public Class<?> getPushAdapterClass() {
        return PushAdapterDrateno.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterDrateno.class;
    }

    @Override
    public String getChannelCode() {
        // A fixed identifier string that is distinct from the "GooglePlay" code returned by the
        // other channel adapter.
        return "Drateno";
    }

    @Override
    public String getSDKVersion() {
        // Returns a literal rather than reading the version from anywhere at runtime.
        return "9.1.0";
    }
}
