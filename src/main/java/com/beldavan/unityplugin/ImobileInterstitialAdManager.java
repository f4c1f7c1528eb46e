/*
 * Loads and shows an i-mobile interstitial ad for Unity through a lazily created singleton that
 * holds the activity and the publisher, media and spot IDs. The first Create call registers the
 * spot, attaches a listener and starts loading on the UI thread. Once the ready callback clears
 * init, later Create calls go straight to Show, which force-shows the stored spot. A failure
 * callback sets init back to true and stops the SDK, so the next Create registers again. Ready and
 * close events reach Unity only when both a target object and a method name are given.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.util.Log;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class ImobileInterstitialAdManager {
    private static ImobileInterstitialAdManager instance;
    private Activity activity;

    public String publisherID;
    public String mediaID;
    public String spotID;

    /**
     * True until the ad reports ready, and set true again on failure; Create checks it to choose
     * between registering and showing.
     */
    boolean init = true;

	//Singleton
    public static ImobileInterstitialAdManager GetInstance(){
        if(instance == null){
            instance = new ImobileInterstitialAdManager();
            instance.activity = Utility.GetActivity();
        }
        return instance;
    }

	/**
	 * GetInstance never returns null, so the else branch always runs and fills in the activity if
	 * it was missing when the singleton was built.
	 */
	public static Activity GetActivity(){
		Activity act;
		if(GetInstance() == null){
			act = null;
		}else{
			if(GetInstance().activity == null){
				GetInstance().activity = Utility.GetActivity();
			}
			act = GetInstance().activity;
		}
        return act;
	}

	//初期化・生成・登録
	public static void Create(final String _publisherID, final String _mediaID, final String _spotID, final String readyGameObject
            , final String readyMethod, final String readyParameter, final String closeGameObject, final String closeMethod, final String closeParameter){
        // After a successful load, calling Create again just shows the ad already registered under
        // the stored spot ID.
        if(!GetInstance().init){
            Show();
            return;
        }
        GetInstance().publisherID = _publisherID;
        GetInstance().mediaID = _mediaID;
        GetInstance().spotID = _spotID;
		// The runnable reads the IDs from the singleton, so they must be stored before it is
		// posted.
		Utility.GetActivity().runOnUiThread(new Runnable(){
			public void run(){
				ImobileSdkAd.registerSpot(ImobileInterstitialAdManager.GetActivity(), GetInstance().publisherID, GetInstance().mediaID, GetInstance().spotID);
				ImobileSdkAd.setImobileSdkAdListener(GetInstance().spotID, new ImobileSdkAdListener(){
					// 広告の準備が完了した際に発火します。
					@Override
					public void onAdReadyCompleted() {
						Log.v("App 正常 コールバック", "広告の準備ができました");
						// The ready message is sent at most once per registration because init is
						// cleared first.
						if(readyGameObject!=null && readyGameObject.length()>0
								&& readyMethod!=null && readyMethod.length()>0) {
                            if(GetInstance().init){
                                GetInstance().init = false;
                                Utility.GetInstance().UnitySendMessage(readyGameObject, readyMethod, readyParameter);
                            }
						}
                    }

                    // 広告が表示された際に発火します。
					@Override
					public void onAdShowCompleted() {
						Log.v("App 正常 コールバック", "広告が表示されました");
					}

					// 広告がクリックされた際に発火します。
					@Override
					public void onAdCliclkCompleted() {
						Log.v("App 正常 コールバック", "広告のがクリックされました");
					}

					// 広告が閉じられた際に発火します。
					@Override
					public void onAdCloseCompleted() {
						if(closeGameObject!=null && closeGameObject.length()>0
								&& closeMethod!=null && closeMethod.length()>0) {
							Utility.GetInstance().UnitySendMessage(closeGameObject, closeMethod, closeParameter);
						}
						Log.v("App 正常 コールバック", "広告が閉じられました");
					}

					// 広告の表示に失敗した場合に発火します。
					@Override
					public void onFailed(FailNotificationReason reason) {
                        Log.v("App エラー コールバック", reason.toString());
                        // Resetting init makes the next Create register and start the spot from
                        // the beginning.
                        GetInstance().init = true;
						ImobileSdkAd.stopAll();
						ImobileSdkAd.activityDestory();
					}
				});
				ImobileSdkAd.start(GetInstance().spotID);
			}
		});
	}

    //表示
    public static void Show(){
        Utility.GetActivity().runOnUiThread(new Runnable(){
            public void run(){
                // Uses the spot ID stored by the last Create, so Show only works after Create has
                // registered that spot.
                ImobileSdkAd.showAdForce(ImobileInterstitialAdManager.GetActivity(), GetInstance().spotID, new ImobileSdkAdListener(){
                    @Override
                    public void onAdCloseCompleted() {

                    }

                });
            }
        });
    }
}
