/*
 * Connects a Unity game object to a video ad SDK. Create stores the target game object and method
 * names in static fields. On the UI thread it parses the ad space id and starts the SDK once,
 * registering a callback that forwards each ad status to Unity as a string through Utility's
 * UnitySendMessage. Show plays an ad only after that setup has stored both the SDK and a nonzero
 * ad space id. AutoShowCreate runs both steps from the UI thread so that Show sees the finished
 * setup.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.util.Log;

import jp.co.dorlero.android.appextradesdk.jar.AppExTradeSDK;

//動画広告用　クラス
public class AppExTradeManager {
	
	/**
	 * Stays 0 until Create parses the id, and Show treats 0 as not set up.
	 */
	public int adSpaceId = 0;
	/**
	 * These names are static and are overwritten by each Create, so the callback reads whatever
	 * names the most recent call stored.
	 */
	public static String gameobjectName;
	public static String methodName;
	
	private AppExTradeManager() {
		
	}
	
	private static AppExTradeManager instance = null;
	private Activity activity;
	
	public static AppExTradeManager GetInstance() {
		if (instance == null) {
			instance = new AppExTradeManager();
			instance.activity = Utility.GetActivity();
		}
		return instance;
	}
	public static Activity GetActivity() {
		if (GetInstance() == null) {
			return null;
		}
		if (GetInstance().activity == null) {
			GetInstance().activity = Utility.GetActivity();
		}
		return GetInstance().activity;
	}
	
	// SDK用
	public final AppExTradeCallback mAppExTradeCallback = new AppExTradeCallback();
	
	/**
	 * The SDK reports each ad result through onReceiveAd with a status; the two ad info callbacks
	 * are empty.
	 */
	public class AppExTradeCallback implements AppExTradeSDK.AppExTradeCallback {

		@Override
		public void onReceiveAdInfo() {				               
		}
		@Override
		public void onFailReceiveAdInfo(AppExTradeSDK.AETGetAdInfoErrorCode errorCode ) {
		}
		@Override
		public void onReceiveAd(int status) {
			Log.i("AppExTradeManager", "AppExTradeManager : status " + status);
			Log.i("AppExTradeManager", "AppExTradeManager : 28");
			// The status is forwarded only when both names are non-empty; otherwise it is just
			// logged.
			if (gameobjectName != null && gameobjectName.length() != 0 && methodName != null && methodName.length() != 0) {
				Log.i("AppExTradeManager", "AppExTradeManager : 30");
				
				Log.i("AppExTradeManager", "AppExTradeManager : AppExTradeManager.gameobjectName " + AppExTradeManager.gameobjectName);
				Log.i("AppExTradeManager", "AppExTradeManager : AppExTradeManager.methodName " + AppExTradeManager.methodName);
				Utility.GetInstance().UnitySendMessage(AppExTradeManager.gameobjectName, AppExTradeManager.methodName, String.valueOf(status));
				Log.i("AppExTradeManager", "AppExTradeManager : 31");
			}
			else {
				Log.i("AppExTradeManager", "AppExTradeManager : 29");
			}
		
		}
	}
	
	// SDKのインスタンス
	public AppExTradeSDK mAppExTradeSDK;
	
	/**
	 * A missing activity returns before anything is stored. Otherwise the names are stored even
	 * when the SDK already exists, so a later Create can retarget the callback.
	 */
	public static void Create(String _id, String gameobjectname, String methodname) {

				
		Log.i("AppExTradeManager", "AppExTradeManager : 4");
		
		if (GetActivity() == null) {
			Log.i("AppExTradeManager", "AppExTradeManager : 5");
			return;
		}
		
		Log.i("AppExTradeManager", "AppExTradeManager : 6");
		AppExTradeManager.gameobjectName = gameobjectname;
		Log.i("AppExTradeManager", "AppExTradeManager : 7");
		Log.i("AppExTradeManager", "AppExTradeManager : gameobjectName " + gameobjectname);
		AppExTradeManager.methodName = methodname;
		Log.i("AppExTradeManager", "AppExTradeManager : 8");
		Log.i("AppExTradeManager", "AppExTradeManager : methodName " + methodname);
		//Activityを取得
			GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("AppExTradeManager", "AppExTradeManager : 9");
					// The SDK is created at most once; later calls skip this block and keep the
					// first ad space id.
					if (GetInstance().mAppExTradeSDK == null) {
					
						Log.i("AppExTradeManager", "AppExTradeManager : 10");
						//SDKを開始します。
						try {
							Log.i("AppExTradeManager", "AppExTradeManager : 11");
							// A non-numeric id throws NumberFormatException here, which is caught
							// below; the SDK then stays null, so Show does nothing.
							GetInstance().adSpaceId = Integer.parseInt(_id);
							Log.i("AppExTradeManager", "AppExTradeManager : GetInstance().adSpaceId " + GetInstance().adSpaceId);
							Log.i("AppExTradeManager", "AppExTradeManager : 12");
							Log.i("AppExTradeManager", "AppExTradeManager : " + (GetActivity().getApplicationContext() == null));
							Log.i("AppExTradeManager", "AppExTradeManager : " + (GetActivity().getApplicationContext().getPackageName()));
							Log.i("AppExTradeManager", "AppExTradeManager : " + (GetActivity().getApplicationContext().getResources() == null));
							Log.i("AppExTradeManager", "AppExTradeManager : " + (GetActivity().getApplicationContext().getResources().getAssets() == null));
							GetInstance().mAppExTradeSDK = new AppExTradeSDK(GetActivity().getApplicationContext());
							Log.i("AppExTradeManager", "AppExTradeManager : 13");
							// The callback is registered in the same UI thread step that builds
							// the SDK, before Show can use it.
							GetInstance().mAppExTradeSDK.setAppExTradeCallback(GetInstance().mAppExTradeCallback);
							Log.i("AppExTradeManager", "AppExTradeManager : 14");
						}
						catch (Exception e) {
							Log.e("AppExTradeManager", "AppExTradeManager : Create failed", e);
						}
							Log.i("AppExTradeManager", "AppExTradeManager : 15");
					}
					Log.i("AppExTradeManager", "AppExTradeManager : 16");
				}
			});
	}

	
	/**
	 * Checks the SDK before posting and again on the UI thread, together with the ad space id.
	 * When Create was just called from another thread, its posted setup may not have run yet, and
	 * this returns without showing.
	 */
	public static void Show() {
		Log.i("AppExTradeManager", "AppExTradeManager : 18");
		if (GetActivity() == null) {
			Log.i("AppExTradeManager", "AppExTradeManager : 19");
			return;
		}
		Log.i("AppExTradeManager", "AppExTradeManager : 20");
		if (GetInstance().mAppExTradeSDK == null) {
			Log.i("AppExTradeManager", "AppExTradeManager : 21");
			return;
		}
		Log.i("AppExTradeManager", "AppExTradeManager : 22");
		//Activityを取得
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("AppExTradeManager", "AppExTradeManager : 23");
				// Besides a missing SDK, an id that parsed to 0 also stops here.
				if (GetInstance().mAppExTradeSDK == null || GetInstance().adSpaceId == 0) {
					Log.i("AppExTradeManager", "AppExTradeManager : 24");
					return;
				}
				Log.i("AppExTradeManager", "AppExTradeManager : 25");
				
				Log.i("AppExTradeManager", "AppExTradeManager : GetInstance().adSpaceId " + GetInstance().adSpaceId);
				GetInstance().mAppExTradeSDK.showAd(GetActivity().getApplicationContext(), GetInstance().adSpaceId );
				Log.i("AppExTradeManager", "AppExTradeManager : 26");
			}
		});
	}
	
	// Create と Show をまとめて UI スレッドで実行する
	public static void AutoShowCreate(final String _id, final String gameobjectname, final String methodname) {
		//Activityを取得
		
		Log.i("AppExTradeManager", "AppExTradeManager : 1");
		
		if (GetActivity() == null) {
			Log.i("AppExTradeManager", "AppExTradeManager : 1_1");
			return;
		}
		
		Log.i("AppExTradeManager", "AppExTradeManager : 2");
		// This runnable is already on the UI thread, so runOnUiThread inside Create and Show runs
		// its action at once. The SDK therefore exists before Show checks it.
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("AppExTradeManager", "AppExTradeManager : 3");
					Create(_id, gameobjectname, methodname);
					Log.i("AppExTradeManager", "AppExTradeManager : 17");
					Show();
				Log.i("AppExTradeManager", "AppExTradeManager : 27");
			}
		});
	}

}
