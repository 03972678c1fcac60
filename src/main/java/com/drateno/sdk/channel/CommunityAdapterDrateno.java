package com.drateno.sdk.channel;

/**
 * Community part of the Drateno channel, named by ChannelAdapterDrateno; the channel has no community features.
 */
public class CommunityAdapterDrateno {
}
