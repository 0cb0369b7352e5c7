/*
 * Builds a launch screen from an inflated layout: it shows the app's version, picks a splash image
 * and shows or hides a channel badge. A downloaded splash from the app's files folder is used only
 * in portrait, only when the "splash" preferences hold a version name, and only while the current
 * time lies strictly between the stored start and end times. Otherwise, or if decoding fails, the
 * bundled logo image is used. The badge depends on RouteConfig.defaultVersion.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;

public class LogoBackgroundView extends LinearLayout {
	/**
	 * Channel codes matched against RouteConfig.defaultVersion; three of them select a badge image
	 * in init.
	 */
	private static final int SYSCODE_ANZHUO = 21001;
	private static final int SYSCODE_360 = 21004;
	private static final int SYSCODE_91 = 21043;
	private static final int SYSCODE_TENCENT = 21005;
	private static final int SYSCODE_WDJ = 21057;
	
	private View mView;
	
	private SharedPreferences preferences;
	
	public LogoBackgroundView(Context context) {
		this(context, null);
	}
	
	public LogoBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		addLogoView(context);
		init(context);
	}
	
	private void addLogoView(Context context)
	{
		mView = LayoutInflater.from(context).inflate(R.layout.layout_logo, null);
		addView(mView);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context)
	{
		// Fallback text kept if the package lookup throws; otherwise it becomes "v" + versionName
		// + "(" + versionCode + ")".
		String ver = "v0.0.0.0";
		try 
		{
			String pkName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(pkName,
							PackageManager.GET_CONFIGURATIONS);
			ver = "v" + info.versionName + "(" + info.versionCode + ")";
		}
		catch (PackageManager.NameNotFoundException ex) 
		{
			
		}
		TextView tv = (TextView)mView.findViewById(R.id.version);
		tv.setText(ver);

		Resources resource = context.getResources();
		Configuration config = resource.getConfiguration();
		int mScreenOrientation = config.orientation;
		Bitmap bmp = null;
		preferences = context.getSharedPreferences("splash", Context.MODE_PRIVATE);
		String curVersion = preferences.getString("version", "");
		// A missing version preference comes back as the empty default, which skips the splash
		// file completely.
		if(mScreenOrientation==Configuration.ORIENTATION_PORTRAIT && !"".equalsIgnoreCase(curVersion)){
			long current=System.currentTimeMillis();
			long startTime=0;
			long endTime=0;
			String strStart = preferences.getString("starttime", "");
			String strEnd = preferences.getString("endtime", "");
			// Unset times stay 0, so an empty start always passes the start test, while an empty
			// end makes the end test fail and no splash shows.
			if(!"".equalsIgnoreCase(strStart)){
			startTime=Tool.fromStringToLongForTime(strStart);
			}
			if(!"".equalsIgnoreCase(strEnd)){
			endTime=Tool.fromStringToLongForTime(strEnd);
			}
			if(Tool.LOG){
				Tool.LOG_I("autonavi70_hmi", "[LogoBackgroundView] splash strStart:"+strStart+"  startTime: "+startTime);
				Tool.LOG_I("autonavi70_hmi", "[LogoBackgroundView] splash strEnd:"+strEnd+"  endTime: "+endTime);
				Tool.LOG_I("autonavi70_hmi", "[LogoBackgroundView] splash currentTime: "+current);
			}	
			if(startTime<current&&endTime>current){
				if(Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[LogoBackgroundView]splash show: "+curVersion);
				// The file is named after the stored version inside the autonaviSplash folder.
				// decodeFile returns null when the file is absent, and out-of-memory errors are
				// caught, so in either case the bundled logo is tried next.
				try{
				bmp = BitmapFactory.decodeFile(context.getFilesDir().getAbsolutePath() + File.separator
						+ "autonaviSplash"
						+ File.separator + curVersion);
				} catch(OutOfMemoryError e){
					bmp=null;
					e.printStackTrace();
				}catch(Exception e){
					bmp=null;
					e.printStackTrace();
				}
			}else{
				if(Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[LogoBackgroundView] splash error time");
			}
		}else{
			if(Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[LogoBackgroundView] splash no version file or LANDSCAPE");
		}
		
		
		// Reached whenever no splash bitmap was produced; if this decode also fails, the layout's
		// own image stays in place.
		if (bmp==null)
			try{
			bmp= BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo1);
		}catch(OutOfMemoryError e){
				e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		

		if (bmp != null)
		{
			ImageView bk = (ImageView)mView.findViewById(R.id.viewlogo);
			bk.setImageBitmap(bmp);
		}
		
		ImageView version = (ImageView)mView.findViewById(R.id.viewlogo2);
		// Codes without a badge drawable hide the badge view with GONE, so it takes no space.
		switch (RouteConfig.defaultVersion){
		case SYSCODE_360:
			version.setBackgroundResource(R.drawable.logo_360);
			break;
		case SYSCODE_ANZHUO:
			version.setBackgroundResource(R.drawable.logo_anzhuo);
			break;
		case SYSCODE_91:
			version.setBackgroundResource(R.drawable.logo_91);
			break;
		default:
			version.setVisibility(View.GONE);
			break;
		}
		
	}
}
