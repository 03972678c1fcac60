package com.drateno.android.sdk.cocos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the Cocos game's native library under Robolectric: answers CocosYodo1SDK's native
 * callbacks by recording each call as a readable line in {@link #calls}.
 * Use with @Config(shadows = ShadowCocosYodo1SDK.class, instrumentedPackages = "com.drateno.android.sdk.cocos").
 */
@Implements(CocosYodo1SDK.class)
public class ShadowCocosYodo1SDK {

    /**
     * Static, so it outlives each test; every test must clear it first. Synchronized so callbacks
     * on any thread can append; read through a copy.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    protected static void exit(int state) {
        calls.add("exit(" + state + ")");
    }

    @Implementation
    protected static void payState(int code, String productId) {
        calls.add("payState(" + code + ", " + productId + ")");
    }

    @Implementation
    protected static void requestProductInfo(String productId, String channelFid, String productName, String productDesc, double productPrice, String currency) {
        // The price is printed with Java's double formatting, so 6 shows as "6.0"; tests must
        // build the expected line the same way.
        calls.add("requestProductInfo(" + productId + ", " + channelFid + ", " + productName + ", " + productDesc + ", " + productPrice + ", " + currency + ")");
    }

    @Implementation
    protected static void queryMissOrder(String productId, String orderId) {
        calls.add("queryMissOrder(" + productId + ", " + orderId + ")");
    }
}
