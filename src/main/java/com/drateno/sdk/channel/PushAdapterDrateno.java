package com.drateno.sdk.channel;

/**
 * Push part of the Drateno channel, named by ChannelAdapterDrateno; the channel has no push features.
 */
public class PushAdapterDrateno {
}
