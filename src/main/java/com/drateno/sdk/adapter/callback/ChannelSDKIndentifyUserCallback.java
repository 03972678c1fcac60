package com.drateno.sdk.adapter.callback;

/**
 * Callback type of a channel's user identification (AccountAdapterBase.indentifyUser).
 */
public interface ChannelSDKIndentifyUserCallback {
}
