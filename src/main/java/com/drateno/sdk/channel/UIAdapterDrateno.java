package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.function.UIAdapterBase;

/**
 * UI part of the Drateno channel: the base behaviour (exit dialog, no more-games or community).
 */
public class UIAdapterDrateno extends UIAdapterBase {
}
