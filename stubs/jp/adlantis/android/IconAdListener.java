// Stand-in for the Adlantis icon ad SDK: the listener of an icon ad set's requests.
package jp.adlantis.android;

public interface IconAdListener {
	void onFailedToReceiveAd(AdRequestNotifier notifier);
	void onReceiveAd(AdRequestNotifier notifier);
	void onReceiveAd(AdRequestNotifier notifier, int count);
	void onTouchAd(AdRequestNotifier notifier);
}
