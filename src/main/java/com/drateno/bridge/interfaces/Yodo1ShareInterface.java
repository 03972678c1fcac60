package com.drateno.bridge.interfaces;

/**
 * What the game engine calls to share; the result goes to the game object and method given.
 */
public interface Yodo1ShareInterface {

    /**
     * Yodo1BridgeUtils.share() always returns the sample implementation of this.
     */
    void share(String gameObject, String callbackName, String extra);
}
