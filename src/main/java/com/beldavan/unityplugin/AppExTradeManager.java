package com.beldavan.unityplugin;

import android.app.Activity;
import android.util.Log;

import jp.co.dorlero.android.appextradesdk.jar.AppExTradeSDK;

//動画広告用　クラス
public class AppExTradeManager {
	
	public int adSpaceId = 0;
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
	
	public class AppExTradeCallback implements AppExTradeSDK.AppExTradeCallback {

		@Override
		public void onReceiveAdInfo() {				               
		}
		@Override
		public void onFailReceiveAdInfo(AppExTradeSDK.AETGetAdInfoErrorCode errorCode ) {
		}
		@Override
		public void onReceiveAd(int status) {
			Log.i("bbbbbbb", "bbbbbbb : status " + status);
			Log.i("bbbbbbb", "bbbbbbb : 28");
			if (gameobjectName != null && gameobjectName.length() != 0 && methodName != null && methodName.length() != 0) {
				Log.i("bbbbbbb", "bbbbbbb : 30");
				
				Log.i("bbbbbbb", "bbbbbbb : AppExTradeManager.gameobjectName " + AppExTradeManager.gameobjectName);
				Log.i("bbbbbbb", "bbbbbbb : AppExTradeManager.methodName " + AppExTradeManager.methodName);
				Utility.GetInstance().UnitySendMessage(AppExTradeManager.gameobjectName, AppExTradeManager.methodName, String.valueOf(status));
				Log.i("bbbbbbb", "bbbbbbb : 31");
			}
			else {
				Log.i("bbbbbbb", "bbbbbbb : 29");
			}
		
		}
	}
	
	// SDKのインスタンス
	public AppExTradeSDK mAppExTradeSDK;
	
	public static void Create(String _id, String gameobjectname, String methodname) {

				
		Log.i("bbbbbbb", "bbbbbbb : 4");
		
		if (GetActivity() == null) {
			Log.i("bbbbbbb", "bbbbbbb : 5");
			return;
		}
		
		Log.i("bbbbbbb", "bbbbbbb : 6");
		AppExTradeManager.gameobjectName = gameobjectname;
		Log.i("bbbbbbb", "bbbbbbb : 7");
		Log.i("bbbbbbb", "bbbbbbb : gameobjectName " + gameobjectname);
		AppExTradeManager.methodName = methodname;
		Log.i("bbbbbbb", "bbbbbbb : 8");
		Log.i("bbbbbbb", "bbbbbbb : methodName " + methodname);
		//Activityを取得
			GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("bbbbbbb", "bbbbbbb : 9");
					if (GetInstance().mAppExTradeSDK == null) {
					
						Log.i("bbbbbbb", "bbbbbbb : 10");
						//SDKを開始します。
						try {
							Log.i("bbbbbbb", "bbbbbbb : 11");
							GetInstance().adSpaceId = Integer.parseInt(_id);
							Log.i("bbbbbbb", "bbbbbbb : GetInstance().adSpaceId " + GetInstance().adSpaceId);
							Log.i("bbbbbbb", "bbbbbbb : 12");
							Log.i("bbbbbbb", "bbbbbbb : " + (GetActivity().getApplicationContext() == null));
							Log.i("bbbbbbb", "bbbbbbb : " + (GetActivity().getApplicationContext().getPackageName()));
							Log.i("bbbbbbb", "bbbbbbb : " + (GetActivity().getApplicationContext().getResources() == null));
							Log.i("bbbbbbb", "bbbbbbb : " + (GetActivity().getApplicationContext().getResources().getAssets() == null));
							GetInstance().mAppExTradeSDK = new AppExTradeSDK(GetActivity().getApplicationContext());
							Log.i("bbbbbbb", "bbbbbbb : 13");
							GetInstance().mAppExTradeSDK.setAppExTradeCallback(GetInstance().mAppExTradeCallback);
							Log.i("bbbbbbb", "bbbbbbb : 14");
						}
						catch (Exception e) {
							Log.e("bbbbbbb", "bbbbbbb : Create failed", e);
						}
							Log.i("bbbbbbb", "bbbbbbb : 15");
					}
					Log.i("bbbbbbb", "bbbbbbb : 16");
				}
			});
	}

	
	public static void Show() {
		Log.i("bbbbbbb", "bbbbbbb : 18");
		if (GetActivity() == null) {
			Log.i("bbbbbbb", "bbbbbbb : 19");
			return;
		}
		Log.i("bbbbbbb", "bbbbbbb : 20");
		if (GetInstance().mAppExTradeSDK == null) {
			Log.i("bbbbbbb", "bbbbbbb : 21");
			return;
		}
		Log.i("bbbbbbb", "bbbbbbb : 22");
		//Activityを取得
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("bbbbbbb", "bbbbbbb : 23");
				if (GetInstance().mAppExTradeSDK == null || GetInstance().adSpaceId == 0) {
					Log.i("bbbbbbb", "bbbbbbb : 24");
					return;
				}
				Log.i("bbbbbbb", "bbbbbbb : 25");
				
				Log.i("bbbbbbb", "bbbbbbb : GetInstance().adSpaceId " + GetInstance().adSpaceId);
				GetInstance().mAppExTradeSDK.showAd(GetActivity().getApplicationContext(), GetInstance().adSpaceId );
				Log.i("bbbbbbb", "bbbbbbb : 26");
			}
		});
	}
	
	// Create と Show をまとめて UI スレッドで実行する
	public static void AutoShowCreate(final String _id, final String gameobjectname, final String methodname) {
		//Activityを取得
		
		Log.i("bbbbbbb", "bbbbbbb : 1");
		
		if (GetActivity() == null) {
			Log.i("bbbbbbb", "bbbbbbb : 1_1");
			return;
		}
		
		Log.i("bbbbbbb", "bbbbbbb : 2");
		GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("bbbbbbb", "bbbbbbb : 3");
					Create(_id, gameobjectname, methodname);
					Log.i("bbbbbbb", "bbbbbbb : 17");
					Show();
				Log.i("bbbbbbb", "bbbbbbb : 27");
			}
		});
	}

}
