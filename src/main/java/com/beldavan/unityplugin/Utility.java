/*
 * Reaches Unity's player class by reflection to get the current activity and to forward messages
 * to Unity scripts, caching the class, field and method on one shared instance. Reflection
 * failures are caught and ignored, so callers see null or no effect. Also holds helpers that parse
 * comma-separated pairs and convert between dp and pixels.
 */
package com.beldavan.unityplugin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Utility {
	private static Utility instance = null;
	public static Utility GetInstance(){
		if(instance == null){
			instance = new Utility();
		}
		return instance;
	}
	
	public final static String ActionMainActivity = "com.unity3d.player.UnityPlayerProxyActivity";
	public final static String UnityPlayerClassName = "com.unity3d.player.UnityPlayer";
	public final static String FieldName = "currentActivity";
	public final static String MethodName = "UnitySendMessage";
	private Class<?> unityPlayerClass = null;
	private Field unityPlayerActivityField = null;
	private Method UnitySendMessageMethod = null;

	private Activity activity;
	/**
	 * Looks up the class, the static currentActivity field and its value only while one of them is
	 * still null; after a successful lookup, the activity read then keeps being returned. Returns
	 * null when the lookup fails.
	 */
	public static Activity GetActivity(){
        try{  
        	if(GetInstance().activity==null
        		||GetInstance().unityPlayerClass==null
        		||GetInstance().unityPlayerActivityField==null)
        	{
	            GetInstance().unityPlayerClass 	   	  = Class.forName( UnityPlayerClassName  );
	            GetInstance().unityPlayerActivityField = GetInstance().unityPlayerClass.getField( FieldName  );   
	              // The field is static, so the object passed to get is ignored.
	              GetInstance().activity  			  = (Activity)GetInstance().unityPlayerActivityField.get(GetInstance().unityPlayerClass);
        	}          
        }catch( Exception exception ){}
        
		return GetInstance().activity;
	}
	
	/**
	 * Reloads the class on every call and returns null if it cannot be found.
	 */
	public static Class<?> GetUnityPlayerClass(){
		Class<?> _Class = null;
        try{
        	if(GetInstance() != null){
	            GetInstance().unityPlayerClass 	   		   = Class.forName( UnityPlayerClassName  );
	              _Class = GetInstance().unityPlayerClass;
        	}           
        }catch( Exception exception ){}

		return _Class;
	}
	
	/**
	 * Resolves the class, field and three-String method once, then invokes the static method with
	 * a null receiver. Any reflection failure is discarded, so the call then simply has no effect.
	 */
	public void UnitySendMessage(String gameObject ,final String methodName,String parameter) {
        try {  
        	if(GetInstance().unityPlayerClass==null
        	||GetInstance().unityPlayerActivityField==null
        	||GetInstance().UnitySendMessageMethod==null)
        	{
	            GetInstance().unityPlayerClass 	   	  	  = Class.forName( UnityPlayerClassName  );
	              GetInstance(). unityPlayerActivityField = GetInstance().unityPlayerClass.getField( FieldName  );     
	              GetInstance().UnitySendMessageMethod	  = GetInstance().unityPlayerClass.getMethod( MethodName, String.class, String.class , String.class);
        	}
        	
        	if (GetInstance().UnitySendMessageMethod != null) {
        		GetInstance().UnitySendMessageMethod.invoke(null,gameObject,methodName ,parameter);
        	}
            
        }catch( Exception exception ){}
    }
	
	/**
	 * Splits on commas into alternating keys and values, e.g. "a,1,b,2" gives {a=1, b=2}. Null or
	 * empty input gives null.
	 */
	public static Map<String,String> StringToMap(String text){
		if(text == null || text.length() == 0 ) 		return null;
		
		String[] textArray = text.split(",");
		return CollectionToMap(textArray);
	}
	
	public static Map<String,String> CollectionToMap(String textArray[]){
		if(textArray==null || textArray.length == 0 ) 	return null;
		// An odd count means a key without a value, so the whole input is rejected with null
		// rather than partly parsed, e.g. "a,1,b".
		if(textArray.length%2 != 0)						return null;
		
		Map<String,String> _Map = new HashMap<String, String>();
		for(int i=0;i<textArray.length;i+=2){
			if(textArray.length<=i+1) break;
			// A pair with an empty key or value is skipped without shifting the pairing, e.g.
			// "a,,b,2" gives {b=2}; a later duplicate key overwrites the earlier value.
			if( textArray[i]   == null || textArray[i].length()   == 0 ) continue;
			if( textArray[i+1] == null || textArray[i+1].length() == 0 ) continue;
			_Map.put(textArray[i], textArray[i+1]);
		}
		
		return _Map;
	}
	
	public static Boolean IsNullEmpty(String text){
		if(text == null || text.length() == 0 ) 		return true;
		else 											return false;
	}

	//定数
	private static float DPUNIT = DisplayMetrics.DENSITY_DEFAULT;
	
	/**
	 * Scales by the screen density over the 160 dpi baseline, e.g. 10 dp at 320 dpi gives 20 px.
	 */
	public static float convertDpToPixel(float dp,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    return dp * (metrics.densityDpi / DPUNIT);
	}
	
	/**
	 * Inverse of convertDpToPixel, e.g. 20 px at 320 dpi gives 10 dp.
	 */
	public static float convertPixelsToDp(float px,Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    return px / (metrics.densityDpi / DPUNIT);
	}
}
