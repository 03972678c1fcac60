package com.drateno.sdk.channel;

/**
 * Extra part of the Drateno channel, named by ChannelAdapterDrateno; the channel has no extra features.
 */
public class ExtraAdapterDrateno {
}
