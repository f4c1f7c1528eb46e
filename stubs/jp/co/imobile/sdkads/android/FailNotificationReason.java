// Stand-in for the i-mobile ad SDK: why a spot could not be started or shown.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	INVALID_SPOT,
	NOT_STARTED,
}
