// Stand-in for Unity's player (UnityPlayer): it holds the game's activity and writes each message
// that the game would receive to the log, tag "Unity", as gameObject.methodName(parameter).
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String parameter) {
		Log.i("Unity", gameObject + "." + methodName + "(" + parameter + ")");
	}
}
