/*
 * Shows icon ads from an IconLoader in a full-screen overlay added on top of the activity's
 * content. Each Create runs on the UI thread, reuses the overlay and loader kept in static fields
 * or makes them, and adds one icon cell inside the rectangle given by left, top, right and bottom.
 * AllDestroy stops and drops the loader and removes every cell. It keeps the overlay, so the next
 * Create reuses it and makes a new loader.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class AsterManager {

    public static AsterManager instance;
	/**
	 * Added to the content view once and reused afterwards; AllDestroy empties it but keeps it.
	 */
	private static RelativeLayout relativeLayout;
	/**
	 * Shared by every cell; set to null by AllDestroy so the next Create builds a new one.
	 */
	private static IconLoader<Integer> iconLoader;

	public static void Create(
			final String id,
			final int delay,
			final int left,
			final int top,
			final int right,
			final int bottom,
			final float titleSize,
			final int titleColor
			) {
		Utility.GetActivity().runOnUiThread( new Runnable() {
			@Override
			public void run() {
				// AddView does nothing if either of these is null, for example when the id is
				// empty.
				relativeLayout = CreateRelativeLayout( Utility.GetActivity(), relativeLayout );
				iconLoader = setUpIconLoader( id, Utility.GetActivity(), iconLoader );
				AddView( iconLoader, relativeLayout, delay, left, top, right, bottom, titleSize, titleColor );
			}
		});
	}
	
	/// <summary>
	/// 生成したViewの破棄
	/// </summary>
	public static void AllDestroy() {
		if( Utility.GetActivity() == null )
			return;
		
		Utility.GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (iconLoader != null) {
					iconLoader.stopLoading();
					iconLoader = null;
				}

				if (relativeLayout != null) {
					relativeLayout.removeAllViews();
				}
			}
		});
	}

	/// <summary>
	/// RelativeLayout生成
	/// </summary>
	private static RelativeLayout CreateRelativeLayout(
			Activity activity,
			RelativeLayout relativeLayout
			) {
			
			RelativeLayout r = null;
		
			if( activity == null )
				return r;
		
			// An existing overlay is returned as is, so the content view gets only one.
			if( relativeLayout != null )
				r = relativeLayout;
			else {
				r = new RelativeLayout( activity );
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT );
				Utility.GetActivity().addContentView( r, lp );
			}
		
			return r;
		}
	
	/// <summary>
	/// IconLoader生成
	/// </summary>
	private static IconLoader<Integer> setUpIconLoader( final String id, Activity activity, IconLoader<Integer> iconLoader ) {
		
		// An existing loader is returned whatever id is passed, so the first id stays in use until
		// AllDestroy.
		if( iconLoader != null )
			return iconLoader;
		else if( activity == null )
			return null;
		else if( id == null || id.length() == 0 )
			return null;
		
		return new IconLoader<Integer>( id, activity );
	}
	
	private static void AddView(
			IconLoader<Integer> iconLoader,
			RelativeLayout relativeLayout,
			int delay,
			int left,
			int top,
			int right,
			int bottom,
			float titleSize,
			int titleColor
			) {
		if( iconLoader == null || relativeLayout == null ) {
			return;
		}
		
		try {
			RelativeLayout rl = new RelativeLayout( Utility.GetActivity() );
			// The cell's size comes from the rectangle, and its top-left margins place it. For
			// example, left 10 and right 110 give a width of 100 at x = 10.
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( right - left, bottom - top );
			rp.setMargins( left, top, 0, 0 );
			LinearLayout ll = new LinearLayout( Utility.GetActivity() );
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT );
			ll.setLayoutParams(lp);
			ll.setGravity(Gravity.CENTER);
			
			IconCell iconCell = new IconCell( Utility.GetActivity(), null );
			iconCell.setTitleTextSize( titleSize );
			iconCell.setTitleColor( titleColor );

			iconCell.addToIconLoader( iconLoader );
			iconCell.setLayoutParams( lp );
			
			// The loader is shared, so the delay from the most recent Create applies to all cells.
			iconLoader.setRefreshInterval( delay );
			iconLoader.startLoading();
			
			ll.addView(iconCell, lp);
			rl.addView(ll);
	    	relativeLayout.addView( rl, rp );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
}
