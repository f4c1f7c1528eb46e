// Stand-in for Unity's start activity (UnityPlayerProxyActivity): it only makes itself the
// activity that UnityPlayer.currentActivity hands to the plug-in.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
