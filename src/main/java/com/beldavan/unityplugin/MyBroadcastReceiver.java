/*
 * Receives alarm broadcasts and dispatches them by the "res_id" extra. Only the notification ID is
 * handled; any other value, including a missing extra read as RES_ID_DEFAULT, is ignored, and
 * exceptions are logged and swallowed.
 */
package com.beldavan.unityplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadcastReceiver extends BroadcastReceiver {
	public static final int RES_ID_DEFAULT = 0;
	public static final int RES_ID_NOTIFICATION = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.d("MyNotificationManager:", "onReceive()");
			int nId = intent.getIntExtra("res_id", RES_ID_DEFAULT);
			switch(nId) {
			case MyBroadcastReceiver.RES_ID_NOTIFICATION:
				MyNotificationManager.onReceive(context, intent);
				break;
			}

		} catch(Exception e) {
			Log.d("MyNotificationManager:", "MyNotificationManager onReceive() error");
		}
	}
}
