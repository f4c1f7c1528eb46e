/*
 * Bridges an ad SDK to Unity. The constructor builds the SDK and registers one callback object.
 * The show methods pass straight through to the SDK. Each SDK event is forwarded by
 * UnitySendMessage to the game object named at construction.
 */
package jp.co.dorlero.android.appextradesdk.appextradewrapper;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import jp.co.dorlero.android.appextradesdk.jar.AppExTradeSDK;

/**
 * Unity用のプロキシラッパークラス
 */
public class Wrapper {
    private final AppExTradeCallback mAppExTradeCallback = new AppExTradeCallback();
    private AppExTradeSDK mAppExTradeSDK;

    private String mGameObjectName;

    public Wrapper(Activity activity, String gameObjectName) {
        mGameObjectName = gameObjectName;
        // The SDK is built on the application context, while an activity is passed separately on
        // each show call.
        mAppExTradeSDK = new AppExTradeSDK(activity.getApplicationContext());
        mAppExTradeSDK.setAppExTradeCallback(mAppExTradeCallback);
    }

    public void showAd(Activity activity, int spaceId) {
        mAppExTradeSDK.showAd(activity, spaceId);
    }

    public void showOfferwall(Activity activity, String title) {
        mAppExTradeSDK.showOfferwall(activity, title);
    }

    /**
     * コールバッククラス
     */
    private final class AppExTradeCallback implements AppExTradeSDK.AppExTradeCallback {
        /**
         * 広告受け取り完了時
         *
         * @param status 広告ステータス
         */
        @Override
        public void onReceiveAd(int status) {
            // UnitySendMessage carries only a string, so the status goes as its decimal text.
            UnityPlayer.UnitySendMessage(mGameObjectName, "callback", String.valueOf(status));
        }

        /**
         * 広告情報取得完了時
         */
        @Override
        public void onReceiveAdInfo() {
            // This event carries no data, so an empty argument is sent.
            UnityPlayer.UnitySendMessage(mGameObjectName, "interstitialDidReceiveAd", "");
        }

        /**
         * 広告情報取得失敗時
         */
        @Override
        public void onFailReceiveAdInfo(AppExTradeSDK.AETGetAdInfoErrorCode errorNo) {
            // The error code is sent as its enum ordinal, so the first constant arrives as "0".
            // Reordering the enum changes the values Unity receives.
            UnityPlayer.UnitySendMessage(mGameObjectName, "interstitialDidFailToReceiveAd", String.valueOf(errorNo.ordinal()));
        }
    }
}
