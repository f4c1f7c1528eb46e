/*
 * Handles the install referrer broadcast. It URL-decodes the referrer, pulls out utm_source and
 * stores it in private shared preferences. If that source is a positive integer and has not yet
 * been reported, it is posted with the device id to a server in the background. A flag in the same
 * preferences records a successful post and is checked before sending, so one successful report
 * stops later ones. Any exception in onReceive is logged and dropped.
 */
package com.torsaria.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReferrerReceiver extends BroadcastReceiver {
    
    private static final String SOURCE_PARAM = "utm_source";
    
    public static final String SHARED_PREF_REFERRER = "SHARED_PREF_REFERRER";
    /**
     * Set to true only by NetworkOperation, after a post returns a non-null result.
     */
    public static final String KEY_SOURCE_SENT_STATUS = "key_source_sent";
    public static final String KEY_SOURCE_TYPE_STRING = "key_source_type_string";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            
            // A null action throws here and is caught below, so such intents are only logged.
            if (intent != null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
                // This intent should contain the source
                String referrerStr = intent.getStringExtra("referrer");
                if (referrerStr == null)
                    return;

                // URL Decode
                referrerStr = URLDecoder.decode(referrerStr, "UTF-8");
                
                // A missing utm_source gives null here. The source string is saved before the sent
                // check, so it is rewritten on every referrer broadcast, even after a successful
                // report.
                String sourceTypeStr = getQueryMap(referrerStr).get(SOURCE_PARAM);
                
                final SharedPreferences referrerSharePrefs = context.getSharedPreferences(SHARED_PREF_REFERRER, Context.MODE_PRIVATE);
                
                referrerSharePrefs.edit().putString(KEY_SOURCE_TYPE_STRING, sourceTypeStr).commit();
        
                boolean isSourceSent = referrerSharePrefs.getBoolean(KEY_SOURCE_SENT_STATUS, false);
                
                if (isSourceSent)
                    return;

                
                // Stays 0 for a missing or non-numeric source, since Integer.parseInt throws
                // NumberFormatException for both, and 0 or negative values are not sent. For
                // example, utm_source=7&utm_medium=cpc gives the source "7" and sends 7.
                int sourceTypeInt = 0;
                try {
                    sourceTypeInt = Integer.parseInt(sourceTypeStr);
                }
                catch (NumberFormatException nfe) { }
                
                if (sourceTypeInt > 0) {
                    String deviceId = "unknown";
                    
                    TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // An id of length 0 or 1 keeps "unknown".
                    if (tel.getDeviceId() != null && tel.getDeviceId().length() > 1) {
                        deviceId = tel.getDeviceId();
                    }
                    
                    // Now send to server
                    // The source counts as sent once the server has taken it
                    (new NetworkOperation(referrerSharePrefs)).execute(sourceTypeInt + "", deviceId);
                }
            }

        } catch (Exception e) {
            Log.e("ReferrerReceiver", "referrer not handled", e);
        }
    }
    
    /**
     * Splits on & and then on =, with limit -1 so that "a=" keeps an empty value; "a" alone maps
     * to "", and "a=b=c" keeps only "b". A repeated name keeps its last value, and an empty query
     * gives one entry with an empty name and value.
     */
    private Map<String, String> getQueryMap(String query)  
    {  
        String[] params = query.split("&");  
        Map<String, String> map = new HashMap<String, String>();  
        for (String param : params)  
        {  
            String[] pair = param.split("=", -1);  
            String name = pair[0];  
            String value = pair.length > 1 ? pair[1] : "";  
            map.put(name, value);  
        }  
        return map;  
    }
    
    /**
     * Runs the POST off the main thread; params are the source number and the device id, in that
     * order.
     */
    private class NetworkOperation extends AsyncTask<String, String, Void> {
        private final SharedPreferences referrerSharePrefs;

        public NetworkOperation(SharedPreferences referrerSharePrefs) {
            this.referrerSharePrefs = referrerSharePrefs;
        }

        @Override
        protected Void doInBackground(String... params) {

            // The endpoint comes from the referrer.url system property when it is set, otherwise
            // from URL_REGISTER_REFERRER.
            RestWebServiceClient webservice = new RestWebServiceClient (System.getProperty("referrer.url", URL_REGISTER_REFERRER));
            
            List<NameValuePair> postKeyValuePairs = new ArrayList<NameValuePair> ();
            
            postKeyValuePairs.add(new BasicNameValuePair("referrer_type", params[0] + ""));
            postKeyValuePairs.add(new BasicNameValuePair("device_id", params[1] + ""));
            
            // Only a non-null response marks the source as sent. On null the flag stays false, so
            // a later broadcast with a positive source posts again.
            if (webservice.webPost("", postKeyValuePairs) != null)
                referrerSharePrefs.edit().putBoolean(KEY_SOURCE_SENT_STATUS, true).commit();
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
    
    /**
     * Default endpoint, used when the referrer.url system property is not set.
     */
    public static final String URL_REGISTER_REFERRER = "http://203.0.113.10:8080/jewels10freeweb/rest/referrer/register_referrer";
}
