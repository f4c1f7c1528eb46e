// Stand-in for the Aster icon SDK: starting to load logs the id and refresh interval and fills the
// cells added to this loader with a placeholder; nothing is fetched.
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {
	private final String id;
	private final List<IconCell> cells = new ArrayList<IconCell>();
	private int refreshInterval;

	public IconLoader(String id, Context context) {
		this.id = id;
	}

	void add(IconCell cell) {
		cells.add(cell);
	}

	public void setRefreshInterval(int seconds) {
		refreshInterval = seconds;
	}

	public void startLoading() {
		Log.i("Aster", "start loading " + id + " every " + refreshInterval + " s, " + cells.size() + " cells");
		for (IconCell cell : cells) {
			cell.show(id);
		}
	}

	public void stopLoading() {
		Log.i("Aster", "stop loading " + id);
	}
}
