/*
 * Places icon ads over a Unity activity at pixel positions. Create records the ad id on a lazily
 * built shared instance. On the UI thread it then makes sure one full-screen RelativeLayout
 * overlay exists before AddView nests a positioned container holding the ad view. The overlay is
 * kept in the shared instance and reused by each later Create, so several icons can stack on it,
 * and AllDestroy empties it without detaching it. The same instance is the listener for every ad
 * set, though its callbacks do nothing.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisIconAdSet;
import jp.adlantis.android.AdlantisIconView;
import jp.adlantis.android.IconAdListener;

public class AdlantisIconManager
	implements IconAdListener {
	
	public AdlantisIconManager() {
		
	}
	
	/**
	 * Created on the first GetInstance call; every static entry point works through this one
	 * object, which holds the cached activity, the current ad id and the overlay.
	 */
	private static AdlantisIconManager instance = null;
	private Activity activity;

	public static AdlantisIconManager GetInstance() {
		if (instance == null) {
			instance = new AdlantisIconManager();
			instance.activity = Utility.GetActivity();
		}
		return instance;
	}
	public static Activity GetActivity() {
		if (GetInstance() == null) {
			return null;
		}
		// The activity is cached at construction but may have been null then, so each call retries
		// Utility.GetActivity until one is found.
		if (GetInstance().activity == null) {
			GetInstance().activity = Utility.GetActivity();
		}
		return GetInstance().activity;
	}
	
	public String id;
	public RelativeLayout relativeLayout;
	
	/**
	 * x and y are the top-left pixel position; width and height go on to AddView, which subtracts
	 * x and y from them.
	 */
	public static void Create(String _id, final int x, final int y, final int width, final int height) {
		GetInstance().id = _id;
		// The view work is posted to the UI thread and may run after Create returns; id is read
		// back from the shared instance at that point.
		Utility.GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 表示用のRelativeLayoutを作成する
				GetInstance().relativeLayout = CreateRelativeLayout(Utility.GetActivity(), GetInstance().relativeLayout);
				// 表示用のViewを作成/表示する
				GetInstance().AddView(GetInstance().id, GetInstance().relativeLayout, x, y, width, height);
			}
		});
	}
	public static void AllDestroy() {
		if (Utility.GetActivity() != null) {
			Utility.GetActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 表示用のViewを削除する
					if (GetInstance().relativeLayout != null) {
						// Only the children are removed; the overlay stays attached and stays in
						// the field, so the next Create reuses it instead of adding another.
						GetInstance().relativeLayout.removeAllViews();
					}
				}
			});
		}
	}
	/**
	 * Returns the given layout unchanged when there is one, so the shared instance keeps a single
	 * overlay; otherwise it makes a MATCH_PARENT RelativeLayout and adds it over the activity's
	 * content. A null activity gives null, and AddView then does nothing.
	 */
	public static RelativeLayout CreateRelativeLayout(Activity activity, RelativeLayout relativeLayout) {
        if (activity == null) {
            return null;
        }
        if (relativeLayout != null) {
            return relativeLayout;
        }
        
        RelativeLayout screenLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        Utility.GetActivity().addContentView(screenLayout,
                                             params);
        return screenLayout;
    }
	
	public void AddView(String _id, RelativeLayout _relativeLayout, int x, int y, int width, int height){
		if (_relativeLayout != null) {
			try {
				RelativeLayout rl = new RelativeLayout(GetActivity());
				// The container is (width - x) by (height - y) and is pushed to (x, y) by its left
				// and top margins, so width and height act as right and bottom edges: x=20, y=40,
				// width=220, height=140 gives a 200 by 100 box at (20, 40).
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
						width - x, height - y);//widgetサイズ
				rp.setMargins(x, y, 0, 0);//widgetポジション
				LinearLayout ll = new LinearLayout(GetActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
				ll.setLayoutParams(lp);
				// The linear layout fills that box and centres the icon view in it.
				ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
				AdlantisIconAdSet iconAdSet = new AdlantisIconAdSet(GetActivity(), _id);
				AdlantisIconView adview = new AdlantisIconView(GetActivity());
				adview.setLayoutParams(lp);
			
				// The shared instance listens to every ad set; load is called only after the view
				// has been added to the set.
				iconAdSet.addRequestListener(GetInstance());
				iconAdSet.add(adview);
				iconAdSet.load();
			
				ll.addView(adview, lp);
				rl.addView(ll);
				// Attaching to the overlay is the last step, so if anything above throws, nothing
				// is added and the exception is only printed.
				_relativeLayout.addView(rl, rp);
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * All four listener callbacks are empty, so load success, failure, counts and touches go no
	 * further.
	 */
	@Override
	public void onFailedToReceiveAd(AdRequestNotifier notifier) { }
	@Override
	public void onReceiveAd(AdRequestNotifier notifier) { }
	@Override
	public void onReceiveAd(AdRequestNotifier notifier, int count) { }
	@Override
	public void onTouchAd(AdRequestNotifier notifier) { }

}
