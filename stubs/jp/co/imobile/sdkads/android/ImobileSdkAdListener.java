// Stand-in for the i-mobile ad SDK: a spot's events; each does nothing unless overridden.
package jp.co.imobile.sdkads.android;

public class ImobileSdkAdListener {
	public void onAdReadyCompleted() {
	}

	public void onAdShowCompleted() {
	}

	public void onAdCliclkCompleted() {
	}

	public void onAdCloseCompleted() {
	}

	public void onFailed(FailNotificationReason reason) {
	}
}
