// Stand-in for the DirectTap icon SDK: starting logs the id; icons are built with Icon and loaded,
// now or later with Icon.load, as a placeholder of the given size in dp; nothing is fetched.
package com.directtap;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DirectTap {

	public static class Starter {
		private final String id;

		public Starter(Activity activity, String id) {
			this.id = id;
		}

		public void start() {
			Log.i("DirectTap", "start " + id);
		}
	}

	public static class Icon {
		private static final List<DirectTapIcon> built = new ArrayList<DirectTapIcon>();
		private final Activity activity;
		private int iconSize;
		private boolean loadOnCreate = true;

		public Icon(Activity activity) {
			this.activity = activity;
		}

		public Icon setIconSize(int dp) {
			iconSize = dp;
			return this;
		}

		public Icon setLoadOnCreate(boolean load) {
			loadOnCreate = load;
			return this;
		}

		public DirectTapIcon build() {
			DirectTapIcon icon = new DirectTapIcon(activity, iconSize);
			if (loadOnCreate) {
				icon.load();
			} else {
				built.add(icon);
			}
			return icon;
		}

		// Loads the icons of this activity that are still waiting.
		public static void load(Activity activity) {
			for (int i = built.size() - 1; i >= 0; i--) {
				if (built.get(i).getContext() == activity) {
					built.remove(i).load();
				}
			}
		}
	}
}
