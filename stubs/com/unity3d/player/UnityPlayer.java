// Stand-in for the Unity engine's UnityPlayer, the host that loads this plug-in. It only logs what
// Unity would get; a game brings the real one.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    /** The log tag of every message. */
    public static final String TAG = "UnityPlayer";

    /** Logs the message as "gameObject.method: message". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
