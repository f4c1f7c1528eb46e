// Stand-in for the Adlantis icon ad SDK: one icon, a plain box that its ad set fills when loaded.
package jp.adlantis.android;

import android.content.Context;
import android.widget.TextView;

public class AdlantisIconView extends TextView {
	public AdlantisIconView(Context context) {
		super(context);
	}
}
