// Stand-in for the Aster icon SDK: one icon cell with its title, filled by its loader.
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IconCell extends TextView {
	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setTitleTextSize(float size) {
		setTextSize(size);
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.add(this);
	}

	void show(String id) {
		setBackgroundColor(Color.rgb(46, 139, 87));
		setText("Aster " + id);
	}
}
