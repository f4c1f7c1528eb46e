// Stand-in for the AppExTrade ad SDK: the video ad and the offerwall are plain dialogs; the callback
// hears of the ad's info, of a space it cannot serve, and of the ad's closing; nothing is fetched.
package jp.co.dorlero.android.appextradesdk.jar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;
import android.view.View;

public class AppExTradeSDK {
	// The status that onReceiveAd reports once the ad was shown and closed.
	public static final int AD_STATUS_CLOSED = 1;

	public interface AppExTradeCallback {
		void onReceiveAdInfo();
		void onFailReceiveAdInfo(AETGetAdInfoErrorCode errorCode);
		void onReceiveAd(int status);
	}

	public enum AETGetAdInfoErrorCode {
		INVALID_SPACE_ID,
	}

	private AppExTradeCallback callback;

	public AppExTradeSDK(Context context) {
	}

	public void setAppExTradeCallback(AppExTradeCallback callback) {
		this.callback = callback;
	}

	public void showAd(Context context, int spaceId) {
		Log.i("AppExTrade", "show ad space " + spaceId);
		if (spaceId <= 0) {
			if (callback != null) {
				callback.onFailReceiveAdInfo(AETGetAdInfoErrorCode.INVALID_SPACE_ID);
			}
			return;
		}
		if (callback != null) {
			callback.onReceiveAdInfo();
		}
		Dialog ad = dialog(context, "AppExTrade video ad " + spaceId);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (callback != null) {
					callback.onReceiveAd(AD_STATUS_CLOSED);
				}
			}
		});
		ad.show();
	}

	public void showOfferwall(Activity activity, String title) {
		Log.i("AppExTrade", "show offerwall " + title);
		dialog(activity, title).show();
	}

	private static Dialog dialog(Context context, String title) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(close);
		return dialog;
	}
}
