/*
 * Keeps one full-screen exit dialog and one medium-rectangle ad view that persist between calls.
 * Create can load the ad early. Open builds the dialog once with up to three footer buttons and an
 * area above them for the ad, then shows it. Later calls to Open reuse the same dialog and put the
 * ad back in. Any button click dismisses the dialog: the positive button also sends a Unity
 * message and the neutral button opens a URL. Dismissing empties the ad area, and dispose drops
 * the dialog so the next Open rebuilds it with fresh texts.
 */
package com.beldavan.unityplugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.R;

public class AppExitDialog {
	
	/**
	 * Created by GetInstance on first use; every static entry point goes through it.
	 */
	private static AppExitDialog instance;
	
	/**
	 * Null until the first Open builds the dialog; dispose sets it back to null.
	 */
	Dialog exitDialog;
	
	/**
	 * Holds the ad view inside the dialog; the dismiss listener empties it so the ad can be
	 * re-added or moved.
	 */
	LinearLayout itemLayout;
	
	/**
	 * Created at most once while it stays non-null; dispose does not clear it, so the loaded ad
	 * survives a rebuild of the dialog.
	 */
	AdView adView = null;
	
	/// <summary>
	/// インスタンス取得
	/// </summary>
	/// <returns>インスタンス取得</returns>
	public static AppExitDialog GetInstance() {
		if( instance == null ) {
			instance = new AppExitDialog();
		}
		
		return instance;
	}
	
	/**
	 * Lets the ad start loading before the first Open, and only when no ad view exists yet.
	 */
	public static void Create( String id ) {
		if( GetInstance().adView == null ) {
			GetInstance().CreateAdView( id );
		}
	}
	
	public void CreateAdView( final String id ) {
		// With no activity or an empty id nothing is created, and a later Open tries again with
		// its own id.
		if( Utility.GetActivity() == null  || ( id == null || id.length() == 0 ) ) {
			return;
		}
		
		// The AdView must be built on the UI thread. When called from Open's runnable, already on
		// the UI thread, runOnUiThread runs this at once, so adView is set before Open goes on.
		Utility.GetActivity().runOnUiThread( new Runnable() {
			@Override
			public void run() {
				GetInstance().adView = new AdView( Utility.GetActivity(), AdSize.IAB_MRECT, id );
		        GetInstance().adView.loadAd( new AdRequest() );
			}
		});
	}
	
	/// <summary>
	/// アプリ終了ポップアップを開く
	/// </summary>
	public static void Open( final String id, final String positiveText, final String positiveGameObject, final String positiveMethod, final String parameter, final String neutralText, final String negativeText,  final String neutralURL ) {
		
		if( Utility.GetActivity() == null ) {
			return;
		}
		
		Utility.GetActivity().runOnUiThread( new Runnable() {
			@Override
			public void run() {
				
				if( GetInstance().adView == null ) {
					GetInstance().CreateAdView( id );
				}

				AppExitDialog appExitDialog = GetInstance();
				
				// Only the first Open after creation or dispose builds the dialog, so the texts,
				// target and URL captured here stay in the buttons until dispose.
				if( appExitDialog.exitDialog == null ) {
					appExitDialog.exitDialog = new Dialog( Utility.GetActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen );
					appExitDialog.exitDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
					appExitDialog.exitDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );

				    final Button btOk = new Button( Utility.GetActivity() );
				    final Button btNt = new Button( Utility.GetActivity() );
				    final Button btNg = new Button( Utility.GetActivity() );

				    // One listener serves all three buttons and tells them apart by object
				    // identity.
				    View.OnClickListener mOnClickListener = new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Dismissing first fires the dismiss listener, which takes the ad out
							// of itemLayout before the chosen action runs.
							if( view != null ) {
							    GetInstance().exitDialog.dismiss();
							}

						    if( view == btOk ) {
					    		Utility.GetInstance().UnitySendMessage( positiveGameObject, positiveMethod, parameter );
						    }
						    else if( view == btNt ) {
						    	// If the URL cannot be opened the failure is only logged, and the
						    	// dialog is already closed.
						    	try {
		                        	Utility.GetActivity().startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( neutralURL ) ) );
						    	}
						    	catch( Exception e ) {
						    		Log.w( "AppExitDialog", "cannot open " + neutralURL, e );
						    	}
						    }
						}
					};

				    // Only buttons with non-empty text get a listener and are counted; the same
				    // checks below decide which ones are added to the footer.
				    int buttonCount = 0;
				    
				    if( positiveText != null && positiveText.length() > 0 ) {
					    btOk.setText( positiveText );
					    btOk.setOnClickListener( mOnClickListener );
					    btOk.setBackgroundResource( R.drawable.frame_1_2_button );
					    buttonCount++;
				    }
				    if( neutralText != null && neutralText.length() > 0 ) {
						btNt.setText( neutralText );
					    btNt.setOnClickListener( mOnClickListener );
					    btNt.setBackgroundResource( R.drawable.frame_1_2_button );
					    buttonCount++;
				    }
				    if( negativeText != null && negativeText.length() > 0 ) {
						btNg.setText( negativeText );
					    btNg.setOnClickListener( mOnClickListener );
					    btNg.setBackgroundResource( R.drawable.frame_1_2_button );
					    buttonCount++;
				    }

				    Display display = ( (WindowManager)Utility.GetActivity().getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
				    Point windowSize = new Point( 0, 0 );

				    // If the lookup throws ClassNotFoundException, the size comes from the older
				    // getWidth and getHeight calls.
				    try {
				    	Class.forName( "android.view.Display.getSize" );
				    	display.getSize( windowSize );
				    }
				    catch( ClassNotFoundException e ) {
				    	windowSize.x = display.getWidth();
				    	windowSize.y = display.getHeight();
				    }

					// The content area is a square whose side is the shorter screen edge, so a
					// 1080x1920 screen gives 1080.
					int windowLength = Math.min( windowSize.x, windowSize.y );
					// Ids are handed out in creation order; the footer needs one so the item area
					// can be placed above it.
					int autoInc = 0;

				    RelativeLayout mainLayout = new RelativeLayout( Utility.GetActivity() );
				    mainLayout.setId( autoInc++ );
				    mainLayout.setGravity( Gravity.CENTER );
				    RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams( windowLength, windowLength );
				    mainLayoutParam.addRule( RelativeLayout.CENTER_VERTICAL );
				    mainLayoutParam.addRule( RelativeLayout.CENTER_HORIZONTAL );
				    mainLayout.setLayoutParams( mainLayoutParam );

				    LinearLayout footerLayout = new LinearLayout( Utility.GetActivity() );
				    footerLayout.setId( autoInc++ );
				    footerLayout.setOrientation( LinearLayout.HORIZONTAL );
				    footerLayout.setGravity( Gravity.CENTER );
				    // The footer takes a sixth of the square's height, with a 5% margin on each
				    // side: for 1080 that is 180 high with 54-pixel margins.
				    RelativeLayout.LayoutParams footerLayoutParam = new RelativeLayout.LayoutParams( mainLayoutParam.width, ( mainLayoutParam.height / 6 ) );
				    footerLayoutParam.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
				    footerLayoutParam.setMargins( (int)( windowLength * 0.05f ), 0, (int)( windowLength * 0.05f ), 0 );
				    footerLayout.setLayoutParams( footerLayoutParam );

				    LinearLayout footerButtonLayout = new LinearLayout( Utility.GetActivity() );
				    footerButtonLayout.setOrientation( LinearLayout.HORIZONTAL );
				    
				    // Each button gets 90% of an equal share of the width. With 1080 and three
				    // buttons that is 360 * 0.9 = 324 wide and 180 * 0.9 = 162 high.
				    LinearLayout.LayoutParams btLp = new LinearLayout.LayoutParams( (int)( ( mainLayoutParam.width / buttonCount ) * 0.9f ), (int)( footerLayoutParam.height * 0.9f ) );
				    
				    if( positiveText != null && positiveText.length() > 0 ) {
					    btOk.setId( autoInc++ );
					    btOk.setLayoutParams( btLp );
				    	footerButtonLayout.addView( btOk );
				    }
				    if( neutralText != null && neutralText.length() > 0 ) {
					    btNt.setId( autoInc++ );
					    btNt.setLayoutParams( btLp );
				    	footerButtonLayout.addView( btNt );
				    }
				    if( negativeText != null && negativeText.length() > 0 ) {
					    btNg.setId( autoInc++ );
					    btNg.setLayoutParams( btLp );
				    	footerButtonLayout.addView( btNg );
				    }

			        footerLayout.addView( footerButtonLayout );
				    footerLayout.setBackgroundColor( Color.TRANSPARENT );

				    mainLayout.addView( footerLayout );

				    appExitDialog.itemLayout = new LinearLayout( Utility.GetActivity() );
				    appExitDialog.itemLayout.setId( autoInc++ );
				    appExitDialog.itemLayout.setGravity( Gravity.CENTER );
				    // The item area fills the square from the top down to the footer.
				    RelativeLayout.LayoutParams itemLayoutParam = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				    itemLayoutParam.addRule( RelativeLayout.ALIGN_PARENT_TOP );
				    itemLayoutParam.addRule( RelativeLayout.ABOVE, footerLayout.getId() );
				    appExitDialog.itemLayout.setLayoutParams( itemLayoutParam );
				    
				    // Without an ad view (no id yet) the dialog opens without an ad. An ad still in
				    // a dialog that dispose closed is taken out of it first.
				    if( GetInstance().adView != null ) {
				    	if( GetInstance().adView.getParent() != null ) {
				    		( (ViewGroup)GetInstance().adView.getParent() ).removeView( GetInstance().adView );
				    	}
				    	appExitDialog.itemLayout.addView( GetInstance().adView );
				    }
				    
				    mainLayout.addView( appExitDialog.itemLayout );

				    // The root centers the square on the background drawable.
				    LinearLayout rootLayout = new LinearLayout( Utility.GetActivity() );
				    rootLayout.setGravity( Gravity.CENTER );
				    rootLayout.addView( mainLayout );
				    rootLayout.setBackgroundResource( R.drawable.bg_filter_lt );

				    appExitDialog.exitDialog.setContentView( rootLayout );
			        // Emptying itemLayout on dismiss detaches the ad, so a later dialog or a later
			        // Open can add it again.
			        appExitDialog.exitDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
					    @Override
					    public void onDismiss( DialogInterface dialog ) {
					    	if( GetInstance().itemLayout != null ) {
					    		GetInstance().itemLayout.removeAllViews();
					    	}
					    }
				    });
				}
				else {
					// On reuse the ad was removed by the dismiss listener. Clearing first keeps it
					// from being added twice.
					if( appExitDialog.itemLayout != null && appExitDialog.adView != null ) {
						appExitDialog.itemLayout.removeAllViews();
						appExitDialog.itemLayout.addView( appExitDialog.adView );
					}
				}

				appExitDialog.exitDialog.show();
			}
		});
	}
	
	/// <summary>
	/// 解放
	/// </summary>
	public static void dispose() {
		// The next Open rebuilds the dialog with new texts. The ad view is kept, so it is not
		// reloaded. A dialog still open is closed without its dismiss listener, which would
		// otherwise empty the next dialog's itemLayout.
		if( GetInstance().exitDialog != null ) {
			GetInstance().exitDialog.setOnDismissListener( null );
			GetInstance().exitDialog.dismiss();
		}
		GetInstance().itemLayout = null;
		GetInstance().exitDialog = null;
	}
}
