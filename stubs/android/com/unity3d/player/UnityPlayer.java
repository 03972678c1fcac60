// A stand-in for Unity's player class (com.unity3d.player.UnityPlayer from the Unity engine), used
// by com.drateno.bridge.api.Yodo1BridgeUtils.sendMessage to deliver messages to the game. It
// prints each message and keeps it, so the example and the tests can read what the game received.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /**
     * Every message sent so far, in order, as {gameObject, method, message}.
     */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Unlike Unity, which looks up the game object and method, nothing is looked up here and every
     * message is kept.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        messages.add(new String[]{gameObject, method, message});
    }
}
