/*
 * Builds and shows a full-screen modal with a nend ad view above up to three buttons, driven from
 * Unity through static calls. One shared instance holds the ad view, the dialog and the layout
 * that hosts the ad. Open builds the dialog once on the UI thread and reuses it on later calls,
 * while dispose drops the dialog so the next Open rebuilds it. The ad view outlives both: closing
 * the dialog empties the ad's host layout, and each reopen or rebuild puts the ad back in. Every
 * activity access goes through Utility.GetActivity, and these methods do nothing when it returns
 * null.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.R;

import net.nend.android.NendAdView;

public class NendAppExitDialog{

	private static NendAppExitDialog instance = null;
	/**
	 * Lazily creates the one shared instance on first call; Open and dispose reach all state
	 * through it.
	 */
	public static NendAppExitDialog GetInstance(){
		if(instance == null){
			instance =  new NendAppExitDialog();
		}
		return instance;
	}
	
	Dialog exitDialog;
	LinearLayout itemLayout;
	NendAdView adView = null;
	
	/**
	 * Returns without creating anything when there is no activity, the spot is 0 or the key is
	 * null or empty, so adView stays null and the dialog later shows without an ad. Called from
	 * Open, which already runs on the UI thread, so runOnUiThread runs the body at once and adView
	 * is set before the layout is built.
	 */
	public void CreateAdView(final int spotID,final String apiKey){
		if(Utility.GetActivity() == null) return;
		if(spotID == 0) return;
		if(apiKey == null || apiKey.length() == 0) return;
		
		Utility.GetActivity().runOnUiThread( new Runnable(){
			@Override
			public void run() {
				adView = new NendAdView(Utility.GetActivity() , spotID, apiKey );
		        adView.loadAd();
			}
		});
		
	}
	
	public static void Open(
			final int spotID, final String apiKey ,
			final String positiveText, final String positiveGameObject, final String positiveMethod, final String parameter
			,final String neutralText ,final String negativeText , final String neutralURL){
		
		// Without an activity nothing is shown and no ad is requested.
		if(Utility.GetActivity() == null) return;
			
		Utility.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				//広告が読み込まれてなかったら読み込んでくる
				if(GetInstance().adView == null){
					GetInstance().CreateAdView(spotID , apiKey);
				}
				
				final NendAppExitDialog instance = GetInstance();
				// Labels, Unity target, parameter and URL are captured only when the dialog is
				// built here, so later Open calls with other values keep the first ones until
				// dispose forces a rebuild.
				if(instance.exitDialog == null){
				
					instance.exitDialog = new Dialog(Utility.GetActivity() ,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					instance.exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					instance.exitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					
					final Button btOk = new Button(Utility.GetActivity() );
				    final Button btNt = new Button(Utility.GetActivity() );
				    final Button btNg = new Button(Utility.GetActivity() );
					
				    //ボタンデリゲイト
					View.OnClickListener mOnClickListener = new View.OnClickListener() {
					    
						@Override
						public void onClick(View v) {
							// Any button closes the dialog first; the negative button does nothing
							// else.
							if( v != null ){
					    		GetInstance().exitDialog.dismiss();
					    	}
							
					    	if( v == btOk ){
					    		Utility.GetInstance().UnitySendMessage( positiveGameObject, positiveMethod, parameter );
					    	}
					    	else if( v == btNt ){
					    		// Failures such as no activity able to handle the URL are logged,
					    		// not passed on to Unity.
					    		try{
					    			Utility.GetActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(neutralURL)));
					    		}catch(Exception e){
					    			Log.w("NendAppExitDialog", "cannot open " + neutralURL, e);
					    		}
					    	}
					    }
				    };
				    
				    
					// Counts the non-empty labels; a button with an empty label gets no listener,
					// is never added, and doesn't count toward the width split below.
					int numButton = 0;
				    if(positiveText != null && positiveText.length() > 0) {    	
				    	btOk.setText(positiveText);
				    	btOk.setOnClickListener(mOnClickListener);
				    	btOk.setBackgroundResource( R.drawable.frame_1_2_button );
				    	numButton += 1;
				    }
				    
				    if(neutralText != null && neutralText.length() > 0) {    	
				    	btNt.setText(neutralText);
				    	btNt.setOnClickListener(mOnClickListener);
				    	btNt.setBackgroundResource( R.drawable.frame_1_2_button );
				    	numButton += 1;
				    }
				    
				    if(negativeText != null && negativeText.length() > 0) {    	
				    	btNg.setText(negativeText);
				    	btNg.setOnClickListener(mOnClickListener);
				    	btNg.setBackgroundResource( R.drawable.frame_1_2_button );
				    	numButton += 1;
				    }
					
				    //画面サイズを取得
				    WindowManager wm = (WindowManager)Utility.GetActivity().getSystemService(Context.WINDOW_SERVICE);
				    Display disp = wm.getDefaultDisplay();
				    Point size = new Point(0,0);
					try {
					  Class.forName("android.view.Display.getSize");
					  disp.getSize(size);
					} catch (ClassNotFoundException e) {
					  size.x = disp.getWidth();
					  size.y = disp.getHeight();
					}
					
				    // The dialog body is a square whose side is the shorter screen edge, e.g. 1080
				    // for a 1080x1920 screen, so it fits in either orientation.
				    int windowLength = Math.min( size.x , size.y );
				    int idIncrease = 0;
				    
				    //--------------------------------------------------背景
				    int viewID = idIncrease++;
				    
				    RelativeLayout mainLayout = new RelativeLayout( Utility.GetActivity() );
				    mainLayout.setId( viewID );
				    mainLayout.setGravity(Gravity.CENTER);
				    RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(windowLength, windowLength);
				    mainLayoutParam.addRule( RelativeLayout.CENTER_VERTICAL );
				    mainLayoutParam.addRule( RelativeLayout.CENTER_HORIZONTAL );
				    mainLayout.setLayoutParams( mainLayoutParam );
				    
				    
				    //--------------------------------------------------ボタン
				    //レイアウト
				    viewID = idIncrease++;
				    
				    LinearLayout footerLayout = new LinearLayout( Utility.GetActivity() );
				    footerLayout.setId(viewID);
				    footerLayout.setOrientation(LinearLayout.HORIZONTAL);
				    footerLayout.setGravity(Gravity.CENTER);
				    // The footer takes the bottom sixth of the square, with a 5% margin on each
				    // side, e.g. 180 px high and 54 px margins for a side of 1080.
				    RelativeLayout.LayoutParams footerLayoutParam = new RelativeLayout.LayoutParams(mainLayoutParam.width ,mainLayoutParam.height / 6);
				    footerLayoutParam.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
				    footerLayoutParam.setMargins( (int)(windowLength * 0.05f), 0 , (int)(windowLength * 0.05f) , 0 );
				    footerLayout.setLayoutParams(footerLayoutParam);
				    
					//ボタン作成
				    if(numButton > 0){
					    LinearLayout footerButtonLayout = new LinearLayout( Utility.GetActivity() );
					    footerButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
					    // Each button gets 90% of an equal share of the width and 90% of the
					    // footer height, e.g. side 1080 and three buttons give 324 by 162 px.
					    LinearLayout.LayoutParams btLp = new LinearLayout.LayoutParams( (int)((mainLayoutParam.width/numButton) * 0.9f) , (int)((footerLayoutParam.height *0.9f)));
	
					    if(positiveText != null && positiveText.length() > 0){
					    	btOk.setId( idIncrease++ );
					    	btOk.setLayoutParams( btLp );
				    		footerButtonLayout.addView( btOk );
				    	}
					    if(neutralText != null && neutralText.length() > 0){
					    	btNt.setId( idIncrease++ );
					    	btNt.setLayoutParams( btLp );
					    	footerButtonLayout.addView( btNt );
				    	}
					    if(negativeText != null && negativeText.length() > 0) {
					    	btNg.setId( idIncrease++ );
					    	btNg.setLayoutParams( btLp );
					    	footerButtonLayout.addView( btNg );
					    }
					    footerLayout.addView( footerButtonLayout );
				    }
		    	    
					//ボタンレイアウトを透明に
				    footerLayout.setBackgroundColor(Color.TRANSPARENT);
					mainLayout.addView(footerLayout);
					
					
					//--------------------------------------------------広告
						viewID = idIncrease++;
						instance.itemLayout =  new LinearLayout( Utility.GetActivity() );
						instance.itemLayout.setId( viewID );
						instance.itemLayout .setGravity(Gravity.CENTER);
						RelativeLayout.LayoutParams itemLayoutParam = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						itemLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						// The ad area fills the square from the top down to the footer, which is
						// why the footer's id must be set before this rule refers to it.
						itemLayoutParam.addRule(RelativeLayout.ABOVE, footerLayout.getId());
						instance.itemLayout.setLayoutParams(itemLayoutParam);
					
					// adView is null here only when CreateAdView's guards rejected the spot or
					// key.
					if(GetInstance().adView != null){
						// An ad still in a dialog that dispose closed is taken out of it first.
						if(GetInstance().adView.getParent() != null){
							((ViewGroup)GetInstance().adView.getParent()).removeView(GetInstance().adView);
						}
						instance.itemLayout.addView(GetInstance().adView);
					}
					mainLayout.addView(instance.itemLayout);
				    
				    //--------------------------------------------------ルート
				    LinearLayout rootLayout = new LinearLayout( Utility.GetActivity() );
				    rootLayout.setGravity(Gravity.CENTER);
				    rootLayout.addView(mainLayout);
				    rootLayout.setBackgroundResource(R.drawable.bg_filter_lt);
		    
					//ダイアログ設定
					instance.exitDialog.setContentView(rootLayout);
					// Emptying itemLayout on close detaches the ad view, so the same view can be
					// added to a layout again on the next Open.
					instance.exitDialog.setOnDismissListener( new DialogInterface.OnDismissListener(){
						@Override
						public void onDismiss(DialogInterface dialog) {
							if(GetInstance().itemLayout!=null){
								GetInstance().itemLayout.removeAllViews();
							}
						}
					});
				}
				else{
					// Reuse path: the dismiss listener emptied itemLayout, so the ad view is put
					// back before showing.
					if(instance.itemLayout !=null && instance.adView !=null){
						instance.itemLayout.removeAllViews();
						instance.itemLayout.addView(instance.adView);
					}
				}
				
				instance.exitDialog.show();
			}
		});
	}

	/**
	 * Forces the next Open to rebuild the dialog. The ad view is kept and reused. A dialog still
	 * open is closed without its dismiss listener, which would otherwise empty the next dialog's
	 * itemLayout.
	 */
	public static void dispose(){
		if(NendAppExitDialog.GetInstance().exitDialog != null){
			NendAppExitDialog.GetInstance().exitDialog.setOnDismissListener(null);
			NendAppExitDialog.GetInstance().exitDialog.dismiss();
		}
		NendAppExitDialog.GetInstance().itemLayout = null;
		NendAppExitDialog.GetInstance().exitDialog = null;
	}
}
