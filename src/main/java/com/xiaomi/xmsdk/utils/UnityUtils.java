package com.xiaomi.xmsdk.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Hands each ad result to the game as a Unity message.
 */
public class UnityUtils {

    /**
     * Calls method on the Unity object gameObject with message as its one argument.
     */
    public static void callUnity(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
