/*
 * Shows DirectTap icon ads in a full-screen overlay on top of the activity's content. The first
 * Create starts the DirectTap SDK with its id, and every Create adds one icon inside the given
 * rectangle. The icons are built without loading, so Show triggers the load for them. AllDestroy
 * removes the icons but keeps the overlay and the recorded id, so a later Create adds icons
 * without starting the SDK again.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.directtap.DirectTap;
import com.directtap.DirectTapIcon;

public class DirectTapIconManager {

    private static DirectTapIconManager instance;
    public RelativeLayout relativeLayout;

    /**
     * Captured when the instance is created; GetActivity fetches it again if it is null.
     */
    private Activity activity;
    /**
     * Set by every Create; while it is non-empty, Create does not start the SDK.
     */
    public String id;

    public static DirectTapIconManager GetInstance() {

        if( instance == null ) {
            instance = new DirectTapIconManager();
            instance.activity = Utility.GetActivity();
        }

        return instance;
    }

    public static Activity GetActivity() {
        if( GetInstance() == null ) return null;
        if( GetInstance().activity == null ) {
            GetInstance().activity = Utility.GetActivity();
        }
        return GetInstance().activity;
    }

    public static void Create(
            final String id,
            final int left,
            final int top,
            final int right,
            final int bottom
    ) {

        Utility.GetActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {

                // The SDK is started only while no id has been recorded. A later Create with a
                // different id stores that id but does not restart the SDK.
                if(
                        GetInstance().id == null ||
                                GetInstance().id.length() <= 0
                        ) {
                    new DirectTap.Starter( GetActivity(), id ).start();
                }
                GetInstance().id = id;

                // The overlay is made on the first call and reused after that.
                GetInstance().relativeLayout = CreateRelativeLayout( Utility.GetActivity(), GetInstance().relativeLayout );
                GetInstance().AddView( GetInstance().id, GetInstance().relativeLayout, left, top, right, bottom );
            }
        });
    }

    public static void Show() {
        Utility.GetActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Loads content for icons that were built with loading on creation turned off.
                DirectTap.Icon.load( GetActivity() );
            }
        });
    }
    
    /// <summary>
    /// 生成したViewの破棄
    /// </summary>
    public static void AllDestroy() {
        if( Utility.GetActivity() == null )
            return;
        
        Utility.GetActivity().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if( GetInstance().relativeLayout != null ) {
                    GetInstance().relativeLayout.removeAllViews();
                }
            }
        });
        
    }
    
    /// <summary>
    /// RelativeLayout生成
    /// </summary>
    public static RelativeLayout CreateRelativeLayout( Activity activity, RelativeLayout relativeLayout ) {
    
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

    public void AddView(
            final String id,
            RelativeLayout relativeLayout,
            int left,
            int top,
            int right,
            int bottom
    ) {
        if( relativeLayout == null ) {
            return;
        }
        
        try {
            final RelativeLayout rl = new RelativeLayout( GetActivity() );
            // The icon's box is right - left by bottom - top pixels, placed by its top-left
            // margins.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( right - left, bottom - top );
            rp.setMargins( left, top, 0, 0 );
            LinearLayout ll = new LinearLayout( GetActivity() );
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT );

            ll.setLayoutParams(lp);
            ll.setGravity(Gravity.CENTER);
            
            // The icon size is the box's pixel width converted to dp. Because loading on creation
            // is off, the icon stays empty until Show.
            DirectTapIcon icon = new DirectTap.Icon( GetActivity() )
                    .setIconSize( (int)Utility.convertPixelsToDp( right - left, GetActivity() ) )
                    .setLoadOnCreate( false )
                    .build();

            icon.setLayoutParams( lp );
            icon.setGravity( Gravity.CENTER );

            ll.addView( icon, lp );
            rl.addView(ll);
            
            relativeLayout.addView( rl, rp );
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
}
