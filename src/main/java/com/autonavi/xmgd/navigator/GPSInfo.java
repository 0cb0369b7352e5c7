/*
 * Shows a live GPS status screen: date, time, satellite count, azimuth, speed and a fix status
 * line drawn as text, plus one signal bar per satellite and a compass that turns with the
 * orientation sensor. init restores the last GGpsInfo and satellite count from the launching
 * intent or a retained bundle, falls back to a default record, then starts a one-second timer,
 * registers for raw orientation readings and subscribes to LocationManager2. Location and status
 * callbacks replace gpsInfo or satellites through setGpsInfo and setSatellites, each posting
 * message 1 to the repaint handler, and drawContent reads those fields when painting.
 * onRetainNonConfigurationInstance hands the same two values back to init across a configuration
 * change, and onDestroy stops the timer and removes both listeners.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GSatellite;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.Timer;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.CompassView;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.GPSInfoView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class GPSInfo extends GDActivity implements SensorListener,
		LocationListener2 {

	/**
	 * Current fix record; init replaces a missing one with createDefaultInfo, because drawContent
	 * and updateTime dereference its date and time sub-objects without null checks.
	 */
	private GGpsInfo gpsInfo = null;
	/**
	 * Latest satellite array; it stays null until the first location or status callback, and while
	 * it is null drawContent draws no bars and does not update the compass.
	 */
	private GSatellite[] satellites = null;
	GPSInfoView gpsInfoView = null;
	/**
	 * Screen sizes come from Tool.getScreenSize as {width, height}; they set the font size, the
	 * portrait bar spacing and the separator width, while viewHeight and viewWidth size everything
	 * else.
	 */
	private int screenHeight = 0;	
	private int screenWidth = 0;
	private int viewHeight = 0;
	private int viewWidth = 0;
	
	private String statusText = "";
	/**
	 * Restored from the intent or the retained bundle, then recounted on each drawContent pass as
	 * the number of bars drawn, capped at 12.
	 */
	private int satelliteCount = 0;
	private CompassView compassView;
	/**
	 * Last rotation applied to the compass, in degrees; each new animation starts from it, so the
	 * compass turns on from where it stopped instead of starting again at zero.
	 */
	private float compassAngle = 0;
	private SensorManager sensorManager;
	/**
	 * Ticks every 1000 ms into GPSInfoTimerListener; started in init and stopped in onDestroy.
	 */
	private final Timer timer = new Timer(1000,new GPSInfoTimerListener(this));
	private Handler handler = new GPSInfoRepaintHandler(this);
	
	private void init(Bundle savedInstanceState){
		
		bindViews();
		
		// Only a fresh launch reads the extras stored under "bundle"; a recreated activity relies
		// on the retained bundle read next.
		if(savedInstanceState == null){
			Bundle b = getIntent().getBundleExtra("bundle");
			if(b != null){
				satelliteCount = b.getInt("satelliteCount");
				gpsInfo = (GGpsInfo)b.getSerializable("info");
			}
		}
		
		// Read after the intent extras, so when a retained bundle exists its values override them.
		Bundle state = (Bundle)getLastNonConfigurationInstance();
		if(state != null){
			satelliteCount = state.getInt("satelliteCount");
			gpsInfo = (GGpsInfo)state.getSerializable("info");
		}
		
		// Neither source supplied a record, so the default with nValid 0 is used, which makes
		// drawContent show the device clock.
		if(gpsInfo == null){
			gpsInfo = createDefaultInfo();
		}
		
		//获得屏幕尺寸 
		int[] h = Tool.getScreenSize(this);
		// Index 0 is the width and index 1 the height; if the result is not a pair, both stay 0.
		if(h != null && h.length == 2){
			screenHeight = Tool.getScreenSize(this)[1];
			screenWidth = Tool.getScreenSize(this)[0];
		}
		Tool.loadImage(this, R.drawable.gps_star);
		
		// Raw orientation readings at game rate feed onSensorChanged; the listener is released in
		// onDestroy.
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, SensorManager.SENSOR_ORIENTATION_RAW,
				SensorManager.SENSOR_DELAY_GAME);
		
		timer.start();

		// After this registration, onLocationChanged and onLocationStatusChanged push new data
		// into the screen; onDestroy removes the listener.
		LocationManager2 lm = LocationManager2.getInstance();
		if(lm != null){
			lm.addLocationListener(this);
		}	
	}
	
	private void bindViews(){
		GDTitle title = (GDTitle)findViewById(R.id.gdtitle);
		title.setText(R.string.pz_GPS_info);
		gpsInfoView = (GPSInfoView)findViewById(R.id.gpsinfoView);
		compassView = (CompassView)findViewById(R.id.compassView);		
	}

	/**
	 * Placeholder record: nValid 0 marks it invalid, so drawContent overwrites its date and time
	 * from the system clock before showing them; the sub-objects exist so updateTime has somewhere
	 * to write.
	 */
	private GGpsInfo createDefaultInfo(){		
		GGpsInfo info = new GGpsInfo();
		info.nValid = 0;
		info.date = new GDate();
		info.date.year = 0;
		info.date.month = 0;
		info.date.day= 0;
		info.time = new GTime();
		info.time.hour = 1;
		info.time.minute = 1;
		info.time.second = 1;
		info.nNumberOfSatellite = 0;
		info.nSpeed = 0;
		info.nAzimuth = 0;
		info.nAltitude = 0;
		return info;
	}
	
	/**
	 * A zero-length array, unlike null, still runs drawContent's bar loop and compass update,
	 * which draws no bars and resets satelliteCount to 0.
	 */
	private GSatellite[] createEmptySatellites(){		
		return new GSatellite[0];
	}	

	/**没有卫星的情况下更新时间*/
	public void updateTime()
	{
		// Uses the old Date getters: getYear counts from 1900, so subtracting 100 leaves years
		// since 2000, which drawContent later prefixes with "20" or "200"; getMonth is zero-based,
		// hence the +1.
		Date date = Calendar.getInstance().getTime();
		int year=date.getYear()-100;
		// The cast to byte keeps only the low 8 bits before the value widens to short, so values
		// from 0 to 127 pass through unchanged.
		gpsInfo.date.year = (short)(byte)year;
		gpsInfo.date.month = (byte)(date.getMonth()+1);
		gpsInfo.date.day = (byte)Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		gpsInfo.time.hour=(byte) date.getHours();
		gpsInfo.time.minute = (byte)date.getMinutes();	
		gpsInfo.time.second = (byte)date.getSeconds();

	}	
	
	/**
	 * @param canvas
	 *            just draw the canvas
	 */
	public void drawContent(Canvas canvas) {
		// Measured on every call, so the layout follows the view's current size; all positions
		// below are integer fractions of these values.
		viewHeight = gpsInfoView.getHeight();
		viewWidth = gpsInfoView.getWidth();
		Paint paint = new Paint();
		final float scale = getResources().getDisplayMetrics().density;
		//绘制卫星信号强度
        int satelliteRadius = 0;
		int satellityWidth = 0;                   //图标宽度
		int satellity_right_X = 0;

        int xstart = 10;                                             //x坐标起始绘制点
        int ystart = 0;                                              //y坐标起始绘制点
        int splitHorLine = 0;                                        //卫星图标之间的间隙
        int Hight = 0;                   //图标高度
        int textDSize = 0;                                           //字体的大小
        // Converts 2 dp to pixels, rounded; portrait overrides it with 3 dp. With density 2.0,
        // 2*2+0.5 truncates to 4.
        int gap = (int)(2 * scale + 0.5f);                           //间距
        int datefontHight = 0;                                       //字体高度
        int timefontHight = 0;                                       //字体高度
        int countrefontHight = 0;                                       //字体高度
        int degreefontHight = 0;                                       //字体高度
        int speedfontHight = 0;                                       //字体高度
        int statusfontHight = 0;                                       //状态字体高度
        // Portrait places text rows on twentieths of the view width and the bar baseline at five
        // sixths of the height; landscape uses fourteenths of the height and six sevenths. Each
        // row adds one more gap, e.g. portrait with viewWidth 400 and gap 6 gives date at 60+6=66
        // and time at 80+12=92.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            satellityWidth = viewWidth;                   //图标宽度
            satellity_right_X = viewWidth;
            satelliteRadius =  viewWidth / 20;
            Hight = viewHeight / 14;                   //图标高度
            ystart = viewHeight * 5 / 6;
            // Portrait bar spacing comes from the screen width rather than the view width.
            splitHorLine = screenWidth / 32;
            gap = (int)(3 * scale + 0.5f);
            statusfontHight = viewWidth * 2 / 20;
            datefontHight = viewWidth * 3 / 20 + gap;
            timefontHight = viewWidth * 4 / 20 + gap * 2;
            countrefontHight = viewWidth * 5 / 20+gap*3;
            degreefontHight = viewWidth * 6 / 20+gap*4;
            speedfontHight = viewWidth * 7 / 20+gap*5;
            textDSize = screenWidth / 20;
        }
        else
        {
            satellityWidth = viewHeight;                   //图标宽度
            satellity_right_X = viewWidth;
            satelliteRadius = viewHeight / 16;
            Hight = viewWidth / 16;                   //图标高度
            ystart = viewHeight * 6 / 7;
            splitHorLine = viewHeight / 30;
            statusfontHight = viewHeight * 2 / 14;
            datefontHight = viewHeight * 3 / 14 + gap;
            timefontHight = viewHeight * 4 / 14+gap*2;
            countrefontHight = viewHeight * 5 / 14+gap*3;
            degreefontHight = viewHeight * 6 / 14+gap*4;
            speedfontHight = viewHeight * 7 / 14+gap*5;
            textDSize = screenHeight / 20;
        }
        paint.setColor(getResources().getColor(R.color.gao_deep_black));
		paint.setAntiAlias(true);


		//绘制提示性文字
		//如果时间无效，那么就更新时间
		if(gpsInfo.nValid==0){
			updateTime();
		}
		String dateText= Tool.getString(this, R.string.pz_date);//日期
		// A valid fix prints the year as stored. An invalid one holds the years since 2000 from
		// updateTime: a single digit gets "200" in front and larger values get "20", giving four
		// digits for values under 100.
		if(gpsInfo.nValid==1){
			dateText+=String.valueOf(gpsInfo.date.year)+Tool.getString(this, R.string.pz_year);				
		}else if(gpsInfo.date.year<10){					
			dateText+="200"+String.valueOf(gpsInfo.date.year)+Tool.getString(this, R.string.pz_year);
		}else{					
			dateText+="20"+String.valueOf(gpsInfo.date.year)+Tool.getString(this, R.string.pz_year);					
		}			
		// Month and day, like the hour, minute and second below, are zero-padded to two digits.
		if(gpsInfo.date.month<10){
			dateText+="0"+String.valueOf(gpsInfo.date.month)+Tool.getString(this, R.string.pz_month);
		}else{
			dateText+=String.valueOf(gpsInfo.date.month)+Tool.getString(this, R.string.pz_month);
		}
		if(gpsInfo.date.day<10){	
			dateText+="0"+String.valueOf(gpsInfo.date.day)+Tool.getString(this, R.string.pz_day);
		}else{	
			dateText+=String.valueOf(gpsInfo.date.day)+Tool.getString(this, R.string.pz_day);
		}

		String timeText = Tool.getString(this, R.string.pz_time);//时间
		if(gpsInfo.time.hour<10){
			timeText+="0"+String.valueOf(gpsInfo.time.hour)+":";
		}else{
			timeText+=String.valueOf(gpsInfo.time.hour)+":";
		}
		if(gpsInfo.time.minute<10){
			timeText+="0"+String.valueOf(gpsInfo.time.minute)+":";
		}else{
			timeText+=String.valueOf(gpsInfo.time.minute)+":";
		}
		if(gpsInfo.time.second<10){
			timeText+="0"+String.valueOf(gpsInfo.time.second);
		}else{
			timeText+=String.valueOf(gpsInfo.time.second);
		}		

		// At most 12 satellites are drawn, and the loop stops at the first negative SNR, so later
		// entries are neither drawn nor counted even if their values are valid.
		if (satellites != null) {
            GSatellite[] temp = satellites;
            compassView.updateView(temp);
            satelliteCount = 0;
            for (GSatellite iterator : temp) {
                if (satelliteCount >= 12)
                    break;
                if(iterator.nSNR<0)
                    break;
                String aId = "";
                if (iterator.nID < 10)
                    aId += "0";
                aId += String.valueOf(iterator.nID);

                paint.setColor(getResources().getColor(R.color.gao_grey));
                // Bar i sits at x = xstart + i*(satelliteRadius + splitHorLine), is
                // satelliteRadius wide and rises Hight pixels from the baseline ystart; this grey
                // bar is the full-scale background.
                RectF oval1 = new RectF(((satelliteRadius + splitHorLine) * satelliteCount) + xstart, ystart - Hight, ((satelliteRadius + splitHorLine) * satelliteCount) + xstart + satelliteRadius, ystart);// 设置个新的长方形
                canvas.drawRoundRect(oval1, (float) satelliteRadius / 8, (float) satelliteRadius / 8, paint);// 画矩形
                /*
                 * intensity is from 0-60dB Draw a rect to represent the
                 * intensity
                 */
                paint.setColor(getResources().getColor(R.color.gao_white));
                // SNR is scaled against 60 dB: with Hight 50, an SNR of 30 fills 25 pixels, and
                // min caps readings above 60 at full height.
                int actual = (int) (((double) iterator.nSNR / (double) 60) * Hight);
                actual = Math.min(actual, Hight);
                RectF oval2 = new RectF(((satelliteRadius + splitHorLine) * satelliteCount) + xstart, ystart - actual, ((satelliteRadius + splitHorLine) * satelliteCount) + xstart + satelliteRadius, ystart);
                canvas.drawRoundRect(oval2, (float) satelliteRadius / 8,    //圆角矩行
                        (float) satelliteRadius / 8, paint);                 //圆角矩行

                paint.setColor(getResources().getColor(R.color.gao_black));    //画文字
                paint.setTextSize(textDSize);                                //设置文字大小
                // The two-digit ID is drawn one text height below the baseline, under its bar.
                canvas.drawText(aId, ((satelliteRadius + splitHorLine) * satelliteCount) + xstart, ystart + textDSize, paint);    //数字

                satelliteCount++;
            }
        }
        // Shows the bars drawn in this pass, or the restored count while satellites is still null.
        String countrText= Tool.getString(this, R.string.pz_satellite_count)+String.valueOf(satelliteCount);

        // Azimuth and speed always show two decimals, e.g. 3.5 becomes "3.50".
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        //偏移角度
        String degreeText= Tool.getString(this, R.string.pz_azimuth)+decimalFormat.format(gpsInfo.nAzimuth)+"°";
        //速度(km/h)
        String speedText= Tool.getString(this, R.string.pz_speedEX)+decimalFormat.format(gpsInfo.nSpeed)+" km/h";
        /*
         * Draw Text on the screen
		 */
        paint.setTextSize(textDSize);
        canvas.drawText(dateText, 20, datefontHight, paint);
        canvas.drawText(timeText, 20, timefontHight, paint);
        canvas.drawText(countrText, 20, countrefontHight, paint);
        canvas.drawText(degreeText, 20, degreefontHight, paint);
        canvas.drawText(speedText, 20, speedfontHight, paint);


		//状态信息
		paint.setColor(getResources().getColor(R.color.gao_status_orange));

		
		// The status line stays orange unless nValid is 1, in which case it is green.
		if(gpsInfo.nValid==1){
			statusText= Tool.getString(this, R.string.pz_gps_ok);
			paint.setColor(getResources().getColor(R.color.status_positioned_green));			
		}else{
			statusText= Tool.getString(this, R.string.pz_gps_no);
		}
		
		canvas.drawText(statusText, 20, statusfontHight, paint);

		paint.setColor(getResources().getColor(R.color.title_line));
		// Separator across the screen width at the bar baseline.
		canvas.drawLine(xstart, ystart, screenWidth - xstart, ystart, paint);

	}

	/**
	 * The setters only store the value and post message 1, leaving the repaint to the handler, so
	 * location callbacks never draw directly.
	 */
	public void setGpsInfo(GGpsInfo info) {
		this.gpsInfo = info;
		handler.obtainMessage(1).sendToTarget();
	}

	public void setSatellites(GSatellite[] satellites) {
		this.satellites = satellites;
		handler.obtainMessage(1).sendToTarget();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any layout or listener setup when a reboot is needed, which is why
		// onDestroy skips cleanup under the same check.
		if(isNeedFinishAndReboot()){
			this.finish();
			return;			
        }		
		
		// Without the location manager there is no data source, so the screen shows a toast and
		// closes.
		if(LocationManager2.getInstance() == null){
			Tool.getTool().showToast("GLocationManager为null", this);
			finish();
			return;
		}
		setContentView(R.layout.gpsinfo);
		
		init(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isNeedFinishAndReboot()){
			return;
		}
		// Exceptions from stopping the timer or unregistering the sensor are swallowed, so the
		// location listener below is still removed.
		try{
			timer.stop();
			sensorManager.unregisterListener(this);
		}catch(Exception e){
			
		}

		LocationManager2 lm = LocationManager2.getInstance();
		if(lm != null){
			lm.removeLocationListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Pulls the latest records from the manager rather than from the Location argument; a null
		// result leaves the previous values on screen.
		GGpsInfo gpsInfo = LocationManager2.getInstance().getGpsInfo();
		if(gpsInfo != null){
			setGpsInfo(gpsInfo);
		}
		
		GSatelliteInfo gsi = LocationManager2.getInstance().getSatelliteInfo();
		if(gsi != null){
			setSatellites(gsi.sat);
		}
	}

	@Override
	public void onLocationStatusChanged(int provider, int status) {
		// Any status other than 2 resets the screen to the invalid default record and an empty
		// satellite list.
		if(status != 2)
		{
			setGpsInfo(createDefaultInfo());
			setSatellites(createEmptySatellites());
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// On the recreated activity, init reads this bundle through
		// getLastNonConfigurationInstance; satellites are not kept and come back with the next
		// callback.
		Bundle b = new Bundle();
		b.putInt("satelliteCount", satelliteCount);
		b.putSerializable("info", gpsInfo);	
		return b;
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		

		// values[0] is taken as the heading in degrees; the compass turns over 200 ms, around its
		// own center, from the previous angle to the negated heading, i.e. opposite to the
		// heading.
		float degrees = values[0];
		RotateAnimation rotateAnimation = new RotateAnimation(compassAngle, -degrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(200);
		compassView.startAnimation(rotateAnimation);
		compassAngle = -degrees;
	}

}
