/*
 * Holds one splash entry parsed from the server reply. save clears all stored preferences and
 * writes version, start time and end time, leaving the url out.
 */
package com.autonavi.xmgd.splash;

import android.content.SharedPreferences;

public class SplashInfo
{
    String version;
    String url;
    String startTime;
    String endTime;

    void save(SharedPreferences aPres){
        aPres.edit().clear()
                    .putString("version", version)
                    .putString("starttime", startTime)
                    .putString("endtime", endTime)
                    .commit();            
    }
}
