/*
 * Schedules one-shot local notifications for Unity. setOneTimeNotificationFromApp sets an
 * AlarmManager alarm whose broadcast reaches MyBroadcastReceiver, which calls onReceive here.
 * onReceive looks up the entry in MyNotificationParams, and setNotification posts a notification
 * that reopens the Unity activity with the notification ID as the "nId" extra. init runs at
 * start-up: it removes the notification the app was launched from, cancels every pending alarm
 * and, when asked, every posted notification. The alarms and notifications for an entry are keyed
 * by its notificationId.
 */
package com.beldavan.unityplugin;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class MyNotificationManager {

	// 初期化
	static public void init(boolean cancelAll) {
		if(Utility.GetActivity()!=null){
			try {
				Intent intent = Utility.GetActivity().getIntent();

				Log.d("MyNotificationManager:", "MyNotificationManager init()");

				// 通知経由で起動した場合、その通知を消す
				if(intent!=null) {
					// setNotification puts the "nId" extra on the launch intent; a plain launch
					// has none and yields N_ID_DEFAULT, so nothing is cancelled here.
					int nId = intent.getIntExtra("nId", MyNotificationParams.N_ID_DEFAULT);
					if(nId!=MyNotificationParams.N_ID_DEFAULT){
						cancelNotification(nId);
					}
				}

				// すべての通知をキャンセルする
				for(MyNotificationParams mnp : MyNotificationParams.values()){
					cancelOneTimeNotificationFromApp(mnp);
					// Pending alarms are always cancelled; notifications already posted are
					// removed only when cancelAll is true.
					if(cancelAll) {
						cancelNotification(mnp.getNotificationId());
					}
				}

			} catch(Exception e) {
				Log.d("MyNotificationManager:", "MyNotificationManager init() error");
			}
		}
	}

	// 外部から呼ばれる関数。millis後に通知をセットする
	static public void setOneTimeNotificationFromApp(final int notificationId, final int millis){
		if(Utility.GetActivity()!=null){
			try {
				Utility.GetActivity().runOnUiThread(new Runnable(){
					@Override
					public void run(){
						try {
							if(Utility.GetActivity()!=null){
								Log.d("MyNotificationManager:", "MyNotificationManager setOneTimeNotificationFromApp()");

								// The argument is matched against each entry's id, the value later
								// carried as "data_id", not against its notificationId; an unknown
								// value sets no alarm.
								MyNotificationParams mnp = MyNotificationParams.getElementFromId(notificationId);
								if(mnp!=null){
									// Intent設定
									// AlarmManagerでは、指定時間後に通知用のプロセスを起動します。
									Intent intent = new Intent(Utility.GetActivity(), MyBroadcastReceiver.class);
									intent.putExtra("res_id", MyBroadcastReceiver.RES_ID_NOTIFICATION);
									intent.putExtra("data_id", mnp.getId());
									// Intent matching ignores extras but compares the type, so the
									// "mnp_" type built from the notificationId keeps the alarms
									// of different entries apart even though all use request code
									// 0.
									intent.setType("mnp_" + mnp.getNotificationId());
									PendingIntent pendingIntent = PendingIntent.getBroadcast(Utility.GetActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

									// 指定したミリ秒後に通知を受け取るAlarmManagerを設定する
									AlarmManager am = (AlarmManager)Utility.GetActivity().getSystemService(Context.ALARM_SERVICE);
									if(am!=null) {
										// RTC uses wall-clock milliseconds, so millis is added to
										// the current time; because millis is an int, the longest
										// delay is about 24.8 days.
										am.set(AlarmManager.RTC, System.currentTimeMillis()+millis, pendingIntent);
									}
								}
							}
						}catch(Exception e) {}
					}
				});
			}catch(Exception e) {
				Log.d("MyNotificationManager:", "MyNotificationManager setOneTimeNotificationFromApp() error");
			}
		}
	}

	// ワンタイム通知をキャンセルする
	static public void cancelOneTimeNotificationFromApp(MyNotificationParams mnp){
		if(Utility.GetActivity()!=null){
			try {
				Log.d("MyNotificationManager:", "cancelOneTimeNotificationFromApp()");

				// Intentを指定してインスタンスを生成
				Intent intent = new Intent(Utility.GetActivity(), MyBroadcastReceiver.class);
				intent.putExtra("res_id", MyBroadcastReceiver.RES_ID_NOTIFICATION);
				// The component and type are the same as when the alarm was set. The missing
				// data_id extra does not matter because extras are not compared, so this matches
				// that entry's alarm.
				intent.setType("mnp_" + mnp.getNotificationId());
				PendingIntent pendingIntent = PendingIntent.getBroadcast(Utility.GetActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

				// AlarmManagerに登録した通知をキャンセルする
				AlarmManager am = (AlarmManager)Utility.GetActivity().getSystemService(Context.ALARM_SERVICE);
				if(am!=null) {
					am.cancel(pendingIntent);
				}

			}catch(Exception e) {
				Log.d("MyNotificationManager:", "cancelOneTimeNotificationFromApp() error");
			}
		}
	}



    // BroadcastReceiver内で使うメソッド。設定した通知をセットする
    public static void onReceive(Context context, Intent intent) {
    	try{
    		Log.d("MyNotificationManager:", "MyNotificationManager onReceive()");
    		// A missing extra gives -1, which matches no entry, so no notification is posted.
    		int dataId = intent.getIntExtra("data_id", MyNotificationParams.N_ID_DEFAULT);
    		MyNotificationParams mnp = MyNotificationParams.getElementFromId(dataId);
    		if(mnp!=null) {
    			int iconId = mnp.getIconId();
    			String title = context.getString(mnp.getTitleId());
    			String message = context.getString(mnp.getMessageId());
    			String ticker = context.getString(mnp.getTickerId());
    			// 通知をセットする
    			setNotification(context, mnp.getNotificationId(), iconId, title, message, ticker);
    		}

    	} catch(Exception e) {
    		Log.d("MyNotificationManager:", "MyNotificationManager onReceive() error");
    	}
    }

    // 通知をセットする
    private static void setNotification(Context context, int nId, int iconId, String title, String message, String ticker) {
    	try{
	    	Log.d("MyNotificationManager:", "setNotification()");

	    	PackageManager pm = context.getPackageManager();
	    	if(pm!=null) {
		    	// アプリ起動Intent設定
		    	Intent intent = new Intent(Intent.ACTION_MAIN);
		    	// Throws if the package cannot be found, which skips the notification through the
		    	// outer catch.
		    	pm.getApplicationInfo(context.getPackageName(), 0);
		        ComponentName cn = new ComponentName(context.getPackageName(), "com.unity3d.player.UnityPlayerProxyActivity");

		        intent.setComponent(cn);
		        intent.addCategory(Intent.CATEGORY_LAUNCHER);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		        // 意図の保存　
		        intent.putExtra("nId", nId);

		        // PendingIntent matching ignores extras, so nId as the request code keeps each
		        // notification's own nId.
		        PendingIntent contentIntent = PendingIntent.getActivity(context, nId, intent, 0);

		        if(contentIntent!=null) {
			        Notification notification = null;
			        // バージョンで処理を分けてます。
					try {
						// Notification.Builder exists from API level 11; on older platforms the
						// lookup throws ClassNotFoundException and the deprecated constructor with
						// setLatestEventInfo is used instead.
						Class.forName("android.app.Notification$Builder");
						// APIレベルが11未満だと例外が発生します。
					    notification = new Notification.Builder(context).setContentIntent(contentIntent)
					            .setSmallIcon(iconId)
					            .setTicker(ticker)
					            .setContentTitle(title)
					            .setContentText(message)
					            .setWhen(System.currentTimeMillis()).getNotification();
					} catch(ClassNotFoundException cnfe) {
						// こちらは従来のバージョンです。
				        @SuppressWarnings("deprecation")
						Notification notification2 = new Notification(iconId, ticker, System.currentTimeMillis());
				        notification2.setLatestEventInfo(context, title, message, contentIntent);

				        notification = notification2;
					}

					// Posting under nId replaces any notification already shown with the same ID,
					// and cancelNotification removes it by that ID.
					if(notification!=null) {
						// NotificationManager を取得
						NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

						// Notification の登録(有効化)
						notificationManager.notify(nId, notification);
					}
		        }
	    	}
	    } catch(Exception e) {
	    	Log.d("MyNotificationManager:", "setNotification() error");
	    }
    }

    // 指定のIDの通知を消すメソッド
    private static void cancelNotification(int nId) {
		// Does nothing without a current activity, because the NotificationManager is obtained
		// from it.
		if(Utility.GetActivity()!=null){
	    	try{
	    		Log.d("MyNotificationManager:", "cancelNotification()");

				// NotificationManager を取得
				NotificationManager notificationManager = (NotificationManager)Utility.GetActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				if(notificationManager!=null) {
					// Notification の削除
					notificationManager.cancel(nId);
				}

	    	} catch(Exception e) {
	    		Log.d("MyNotificationManager:", "cancelNotification() error");
	    	}
		}
    }

}
