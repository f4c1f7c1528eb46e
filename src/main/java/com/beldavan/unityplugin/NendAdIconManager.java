/*
 * Places nend icon ads over a Unity activity. A singleton keeps one full-screen RelativeLayout,
 * added to the activity once and then reused, plus a list of every icon view created. Each Create
 * call builds one icon view, wraps it in a box positioned by pixel coordinates and appends it to
 * the list. Show asks every listed view to load its ad, and AllDestroy removes all views from the
 * shared layout and drops the list. All view work is posted to the UI thread.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.nend.android.NendAdIconLayout;

public class NendAdIconManager {
//Singleton
    private static NendAdIconManager instance;
    private Activity activity;

    /**
     * Null until the first Create and again after AllDestroy; Show skips loading while it is null.
     */
    public List<NendAdIconLayout> iconLayout; //表示するアイコン郡
    public String id;
    public RelativeLayout relativeLayout;

    public static NendAdIconManager GetInstance(){
        if(instance == null){
            instance = new NendAdIconManager();
            instance.activity = Utility.GetActivity();
        }
        return instance;
    }

	/**
	 * GetInstance never returns null, so this fills in the activity if it was missing when the
	 * singleton was created.
	 */
	public static Activity GetActivity(){
		Activity act;
		if(GetInstance() == null){
			act = null;
		}else{
			if(GetInstance().activity == null){
				GetInstance().activity = Utility.GetActivity();
			}
			act = GetInstance().activity;
		}
        return act;
	}

    //初期化・生成
    public static void Create(final int spotID, final String apiKey, final int left, final int top, final int right, final int bottom){
         Utility.GetActivity().runOnUiThread(new Runnable(){
            public void run(){
                NendAdIconLayout view = new NendAdIconLayout(Utility.GetActivity(), spotID ,apiKey, 1);
                // Titles and icon spacing are turned off so the icon fits the box that AddView
                // sizes.
                view.setTitleVisible(false);
                view.setIconSpaceEnabled(false);
                GetInstance().relativeLayout = NendAdIconManager.CreateRelativeLayout(Utility.GetActivity(), GetInstance().relativeLayout);
                GetInstance().AddView(view, GetInstance().relativeLayout, left, top, right, bottom);
                if(GetInstance().iconLayout == null){
                     GetInstance().iconLayout = new ArrayList<NendAdIconLayout>(); //アイコンリスト初期化
                }
                GetInstance().iconLayout.add(view);
            }
        });
    }

    //表示
    public static void Show(){
        Utility.GetActivity().runOnUiThread( new Runnable(){
            public void run(){
                if(GetInstance().iconLayout != null){
	                int iMax = GetInstance().iconLayout.size();

	                for(int i = 0; i < iMax; i++){
						if(GetInstance().iconLayout.get(i) != null){
		                    GetInstance().iconLayout.get(i).loadAd();
		                }
	                }
                }
            }
        });
    }

    public static void AllDestroy(){ //全削除
		if(Utility.GetActivity()!=null){
			Utility.GetActivity().runOnUiThread( new Runnable(){
			@Override
				public void run(){
					// The shared layout stays attached to the activity, and the next Create reuses
					// it, so only its children and the list are cleared.
					if(GetInstance().relativeLayout != null){  //削除
						GetInstance().relativeLayout.removeAllViews();
						GetInstance().iconLayout = null;
					}
				}
			});
		}
    }

    // 表示すアイコンの土台を作る
    public static RelativeLayout CreateRelativeLayout(Activity _activity, RelativeLayout layout){
        // Returns the given layout unchanged if one exists; otherwise it creates one filling the
        // content area and attaches it. With a null activity it returns null, and AddView then
        // adds nothing.
        RelativeLayout temp = null;
        if(_activity != null){
            if(layout != null){
                temp = layout;
            }else{
                temp = new RelativeLayout(_activity); //土台作成
                RelativeLayout.LayoutParams Lparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

                //レイアウトを表示
                Utility.GetActivity().addContentView(temp,Lparams);
            }
        }
        return temp;
    }

    public void AddView(View view, RelativeLayout parent, int left, int top, int right, int bottom){
        if(parent != null){
            try{
                RelativeLayout tempLayout = new RelativeLayout(GetActivity());
                // All four values are measured from the top-left corner. For example, left 10, top
                // 20, right 110 and bottom 70 give a 100 by 50 box placed with a 10 left margin
                // and a 20 top margin.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right - left, bottom - top);
                params.setMargins(left, top, 0, 0); //各々左上からの座標なので、幅を引いて取得する

                // The inner LinearLayout fills the box and centres the icon view inside it.
                LinearLayout linearLayout = new LinearLayout(GetActivity()); //中央寄せ用のレイアウトを作成
                LinearLayout.LayoutParams Lparams= new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                linearLayout.setLayoutParams(Lparams);
                linearLayout.setGravity(Gravity.CENTER);

                view.setLayoutParams(Lparams);
                linearLayout.addView(view, Lparams);
                tempLayout.addView(linearLayout);
                parent.addView(tempLayout, params);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
