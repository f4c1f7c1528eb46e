// Stand-in for the Adlantis icon ad SDK: what sends ad events to an IconAdListener.
package jp.adlantis.android;

public interface AdRequestNotifier {
}
