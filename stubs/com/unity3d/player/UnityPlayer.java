package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer: the engine is not here, so each message meant for a game
 * object's script is logged under the tag "Unity".
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
