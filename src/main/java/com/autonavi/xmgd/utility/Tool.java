/*
 * Static helpers for a navigation app's interface layer: bitmap decoding and conversion, file,
 * object and asset I/O, storage and network checks, unit, distance and date formatting,
 * locale-dependent text, and debug logging gated by the public LOG flag. A lazily created
 * singleton, reached through getTool, holds the application Context and one reused Toast. The
 * instance methods that read mApplicationContext, and the one-argument replaceRoadName, depend on
 * setApplicationContext having been called with a live context first. destroy clears both fields
 * so the next getTool call starts fresh. A depth-limited directory search shares the static
 * isScanCanceled flag with cancelScanFiles, so another caller can stop a scan that is running.
 */
package com.autonavi.xmgd.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSpeachText;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

final public class Tool {
	/**
	 * Every upper/lower-case spelling of ".png" (eight combinations), so getFileSuffix can match
	 * the extension without regard to case and still return the exact spelling present in the
	 * path.
	 */
	private static String[] SUFFIX = new String[]{".PNG", ".PNg", ".PnG", ".Png", ".pNG", 
		".pNg", ".pnG", ".png"};
	/**
	 * Second-resolution timestamp that getLogMsg puts in front of every message sent through the
	 * LOG_* helpers.
	 */
	private static DateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Global switch read by every LOG_* helper and by the error logging in the file helpers;
	 * setLogStatus changes it for the whole process.
	 */
	public static boolean LOG = true;
	/**
	 * Millisecond-resolution format used only by getNow.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	/**
	 * Compact 14-digit format that parseDate2, and through it fromStringToLongForTime, uses to
	 * parse.
	 */
	private static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	

	/**
	 * 通用工具单例
	 */
	private static Tool instance = null;
	
	/**
	 * Single toast shared by the showToast overloads, so a new message replaces the text of the
	 * visible toast instead of queueing another one; created lazily and cleared by destroy.
	 */
	private Toast mToast;
	
	/**
	 * Application-wide context injected through setApplicationContext; getImei(), readPrivateFile,
	 * writePrivateFile, getCurrentOrient, getDemoSpeedArray and the one-argument replaceRoadName
	 * all read it.
	 */
	private Context mApplicationContext = null;
	
	/**
	 * 构造方法
	 */
	private Tool() {
		
	}
	
	/**
	 * Encodes as PNG, which is lossless, so the quality argument of 100 has no effect; the array
	 * holds the whole compressed image.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
	
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	
	}
	
	public static Bitmap Bytes2Bimap(byte[] b) {
	
		// Null or empty input returns null without decoding, and an out-of-memory failure during
		// decoding also returns null; data BitmapFactory cannot decode gives null as well.
		if (b != null && b.length > 0) {
	
			Bitmap bitmap = null;
	
			try {
	
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
	
			} catch (OutOfMemoryError e) {
		
				e.printStackTrace();
		
			}
	
			return bitmap;
	
		}
	
		return null;
	
	}

	public static int GSpeachToSoundType(int speachType){
		if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_AREA) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_GUIDE) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_GUIDE_END) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_GUIDE_INITIATIVE) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_GUIDE_REPEAT) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_SAFE) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_TMCEVENT) {
			
		}else if(GSpeachText.valueOf(speachType) == GSpeachText.GSPEACH_TEXT_USERSAFE) {
			
		}
		return 0;
	}
	
	/**
	 * Scales the source to size x size, then draws it through a circular mask; if anything throws,
	 * the method returns whatever bitmap holds by then, which is the scaled copy once zoomImage
	 * has returned.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap, int size) {
		Bitmap output = bitmap;
    	try {
			bitmap = BitmapTool.zoomImage(bitmap, size, size);
    	
    	output= Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, size, size);
        final RectF rectF = new RectF(new Rect(0, 0, size, size));
        // Integer division happens before the float conversion, so an odd size such as 101 gives a
        // radius of 50; with radius size/2 the rounded rectangle becomes a full circle.
        final float roundPx = size/2;
        
        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent so that the area outside the circle stays
        // transparent in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        
        // SRC_IN keeps the source pixels only where the black circle was already drawn, so the
        // corners of the image are cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(0, 0, size, size), rect, paint);
        
		} catch (Exception e) {
			output = bitmap;
		}
        
    	return output;
    }
	
	/**
	 * The LOG_* wrappers each forward to the matching android.util.Log level with a timestamp
	 * prefix, and do nothing while LOG is false.
	 */
	public static void LOG_D(String TAG, String msg) {
        if(LOG) {
        	Log.d(TAG, getLogMsg(msg));
        }
    }
		
	public static void LOG_E(String TAG, String msg) {
		if(LOG) {
			Log.e(TAG, getLogMsg(msg));
		}
	}
	
	public static void LOG_E(String TAG, String msg, Throwable t) {
		if(LOG) {
			Log.e(TAG, getLogMsg(msg), t);
		}
	}	
		
	public static void LOG_I(String TAG, String msg) {
		if(LOG) {	
			Log.i(TAG, getLogMsg(msg));
		}
	}

	public static void LOG_V(String TAG, String msg) {
		if(LOG) {
			Log.v(TAG, getLogMsg(msg));
		}
	}

	public static void LOG_W(String TAG, String msg) {
		if(LOG) {
			Log.w(TAG, getLogMsg(msg));
		}
	}	
	
	/**
	 * 在path目录中寻找名为fullName的文件或目录
	 * @param path 路径名称
	 * @param excludeName 不搜索的路径名称
	 * @param fullName 要搜索的文件或目录名称
	 * @param matchFile 是否精确匹配文件
	 * @return 所要找到的目录或文件的全路径
	 */
	private static boolean isScanCanceled = false;
	private static final int MAX_SCAN_DEEP = 5; //最大搜索层次的深度
	/**
	 * Depth-first search from path for an entry named fullName (case-insensitive), a file when
	 * matchFile is true and a directory otherwise. It returns the first absolute path found, or
	 * null when nothing matches, the depth limit is reached, or isScanCanceled is set.
	 */
	private static String ScanFiles(String path, String excludeName, String fullName, boolean matchFile, int deep) {
		String ret = null;
		// With MAX_SCAN_DEEP at 5, levels 0 through 4 are listed, so entries at most five
		// directories below the starting path are examined.
		if(isScanCanceled || deep >= MAX_SCAN_DEEP) {
			return ret;
		}
		File file = new File(path);
		File[] tempList = file.listFiles();
		// listFiles returns null for a path that is not a directory or cannot be read; this branch
		// treats both as no match.
		if(tempList == null) {
			return ret;
		}
		// 遍历目录文件
		for (int i = 0; i < tempList.length; i++) {
			if(isScanCanceled) {
				return ret;
			}
			if (tempList[i].isFile()) {
				if(matchFile) {
					String str = tempList[i].getName();
					if(str.equalsIgnoreCase(fullName)) {
						ret = tempList[i].getAbsolutePath();
						break;
					}
				}
			} else if (tempList[i].isDirectory()) {
				// Tests the whole path, not only the name, so any directory whose path contains a
				// dot-prefixed segment is skipped, including everything below a hidden starting
				// directory.
				if(tempList[i].getPath().indexOf("/.") != -1) {
					//忽略隐藏目录
					continue;
				}
				if(tempList[i].getName().equalsIgnoreCase(excludeName)) {
					//忽略需要跳过的路径
					continue;
				}
				
				// A directory that matches is returned before it is descended into, so the
				// shallowest match along the listing order wins.
				if(!matchFile) {
					String str = tempList[i].getName();
					if(str.equalsIgnoreCase(fullName)) {
						ret = tempList[i].getAbsolutePath();
						break;
					}
				}
				if(isScanCanceled) {
					return ret;
				}
				// 往下遍历子目录
				ret = ScanFiles(tempList[i].getPath(), excludeName, fullName, matchFile, deep + 1);
				// The first non-null result from a subdirectory ends the loop, so remaining
				// siblings are never visited.
				if(ret != null) {
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Convert a 'half width' string into a 'full width'
	 * @param QJstr
	 * @return
	 */
	public static String ToSBC(String QJstr){
		// Maps printable ASCII to its full-width form by adding 65248 (0xFEE0), and the space to
		// the ideographic space U+3000; for example 'A' (65) becomes 65313, full-width A.
		char[] chartest = QJstr.toCharArray();
		for(int i=0;i<chartest.length;i++){
			if(chartest[i]==32){
				chartest[i]=(char)12288;
			}else if(chartest[i]<127){
				chartest[i]+=65248;
			 }
		}
		return new String(chartest);
	}
	
	/**
	 * When exactly one argument is null, the other array itself is returned rather than a copy, so
	 * later writes to the result also change that caller's array.
	 */
	public static byte[] addByteArray(byte[] array1, byte[] array2) {
		if (array1 == null && array2 == null) {
			return null;
		} else if (array1 == null) {
			return array2;
		} else if (array2 == null) {
			return array1;
		}
		int lenOfArray1 = array1.length;
		int lenOfArray2 = array2.length;
		int totalLength = lenOfArray1 + lenOfArray2;
		try {
			byte[] byteOfTotal = new byte[totalLength];
			System.arraycopy(array1, 0, byteOfTotal, 0, lenOfArray1);
			System.arraycopy(array2, 0, byteOfTotal, lenOfArray1, lenOfArray2);
			return byteOfTotal;
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * finds out available disk space (in bytes). 
	 * on the partition, identified by given path.
	 * 
	 * @param path The path to file 
	 * @return available disk space on the partition in bytes.
	 * Returns -1 if is it is unable to find out free space for some reasons
	 */
	public static long availableDiskSpace(String path) {
		long availSize = -1L;
		try {
			StatFs fs = new StatFs(path);
			// Both factors are widened to long before multiplying so the product does not overflow
			// int on large partitions; any failure, such as a path that does not exist, leaves the
			// result at -1.
			availSize = (long)fs.getBlockSize() * (long)fs.getAvailableBlocks();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return availSize;
	}
	
	/**
	 * 字节转成整数
	 * @param b
	 * @param bi
	 * @return
	 */
	public static int bytes2int(byte[] b, int bi) {
		// Reads four bytes starting at offset bi as a little-endian int, the lowest byte first;
		// for example bytes 01 02 00 00 give 0x0201 = 513. int2byteArray writes the opposite byte
		// order, so the two are not inverses.
		int result = 0;
		for (int i = 0; i < 4; i++) {
			result += (b[i + bi] & 0xFF) << 8 * i;
		}
		return result;
	}

	/** 　　
	 * 赤道半径
	 */
	private final static double EARTH_RADIUS = 6378.137;

	/**
	 * In order to seek a good accuracy,we use 算球面距离公式. (This way can not
	 * be used for complex environment more than the city level)
	 * 根据第二种方法计算两点之间的球面距离(米) 精度比较高 ,这种算法用于一般的城市级别的计算没问题
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return
	 */
	public static long calAccuracyDistance(double lng1, double lat1, double lng2,
			double lat2) {
		
		// Every caller passes the latitude first in each pair (lat1, lng1, lat2, lng2), so the
		// first and third arguments are the latitudes here whatever the parameter names say.
		double radLat1 = rad(lng1);
		double radLat2 = rad(lng2);
		double a = radLat1 - radLat2;
		double b = rad(lat1) - rad(lat2);
		// Haversine formula: a is the difference of the first and third arguments, b of the second
		// and fourth, and the cosine terms use the first and third. For a one-degree difference in
		// the first coordinate only, s = 2*asin(sin(0.5 deg)) = 0.017453 rad.
		double s = 2 * Math.asin(Math
				.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
						* Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// EARTH_RADIUS is in kilometres, so this converts to metres; the one-degree example gives
		// 0.017453 * 6378.137 = 111.32 km, returned as 111319 after the cast truncates.
		s = s * 1000;

		return (long) s;
	}
	
	public static void cancelScanFiles() {
		// Only sets the shared flag; a ScanFiles call that is running sees it at its next check
		// and unwinds with whatever it has found so far, and the next startScanFiles clears it
		// again.
		isScanCanceled = true;
	}

	/**
	 * Reverses the full-width mapping: U+3000 becomes a space and U+FF01..U+FF5E drop by 65248
	 * back to ASCII '!'..'~'; all other characters pass through unchanged.
	 */
	public static String convertToDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }
	
	/**
	 * Same mapping as ToSBC, written with char literals ('\177' is 127).
	 */
	public static String convertToSBC(String input) {
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);

			}

		}
		return new String(c);
	}
	
	/**
	 * 复制文件
	 * @param source
	 * @param target
	 * @return 是否成功
	 */
	public static boolean copyFile(File source, File target) {
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		// Returns false without touching the target when source is not an existing regular file;
		// missing parent directories of the target are created first.
		if(source.isFile()) {
			File parentFile = target.getParentFile();
			if(parentFile != null) {
				parentFile.mkdirs();
			}
			try {
				inStream = new FileInputStream(source);
				outStream = new FileOutputStream(target);
				// Sizes the buffer from available(), capped at 1 MiB and never below 1, so an
				// empty source still gets a buffer that read() can use.
				byte[] data = new byte[Math.max(1, Math.min(1024*1024, inStream.available()))];
				int i;
				while ((i = inStream.read(data)) != -1) {
					outStream.write(data, 0, i);
				}
			} catch (IOException e) {
				return false;
			} finally {
				try {
					if(inStream != null) {
						inStream.close();
					}
					if(outStream != null) {
						outStream.close();
					}
				} catch (IOException e) {
				}
			}
			return true;
		}
		return false;
	}
	
	/** 删除文件和目录 */
	public static void deleteFile(File target) {
		// Deletes depth-first: the contents of a directory are removed before the directory
		// itself, because File.delete fails on a non-empty directory.
		if (target == null || !target.exists()) {
			return;
		}
		if (target.isFile()) {
			target.delete();
		} else if (target.isDirectory()) {
			File[] subFiles = target.listFiles();
			if (subFiles != null) {
				final int ns = subFiles.length;
				for (int i = 0; i < ns; i++) {
					deleteFile(subFiles[i]);
				}
			}
		}
		target.delete();
	}

	/**
	 * Clears the singleton's context and toast and drops the instance, so the next getTool call
	 * builds a new Tool that needs setApplicationContext again.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.mToast = null;
			instance.mApplicationContext = null;
		}
		instance = null;
	}
	
	public static int dip2px(int dip, Context context) {
		if(context == null){
			return dip;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values; 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5 px. A null context returns the dip value unchanged.
		return (int) (dip * scale + 0.5f);
	}
	
	/*
	* 获取所有的外存路径
	*/
	public static ArrayList<String> enumExternalStroragePath(Context context)
	{
		ArrayList<String> paths = null;
		
		// API 19 and above: the primary external storage root comes first, followed by each OBB
		// directory that is not under that root, which is how secondary volumes show up; the OBB
		// paths are added as they are, not as volume roots.
		if(Build.VERSION.SDK_INT >= 19)
		{
			File []files = context.getObbDirs();
			if(files != null)
			{
				paths = new ArrayList<String>();
				
				String mainSDCardPath = Environment.getExternalStorageDirectory().toString();
				paths.add(mainSDCardPath);
				String prefix = mainSDCardPath + "/";
				int nS = files.length;
				for(int i = 0; i < nS; ++i)
				{
					File file = files[i];
					if(file != null)
					{
						String path = file.getAbsolutePath();
						if(path.indexOf(prefix) < 0)
							paths.add(path);
					}
				}
			}
		}
		else if(Build.VERSION.SDK_INT >= 12)
		{
			try
			{

				// API 12 to 18: StorageManager's volume list is read through reflection and only
				// mounted volumes are kept; any reflection failure sets paths to null so the
				// fallback below applies.
				StorageManager sm = (StorageManager)context.getSystemService("storage");  

				//通过反射调用获取内置存储和外置sd卡根路径(通用)  

				Method getVolumeList = StorageManager.class.getMethod("getVolumeList");  
				Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);  

				//返回StorageVolume[] （android.os.storage.StorageVolume）  
				Object[] volumes = (Object[])getVolumeList.invoke(sm);  

				paths = new ArrayList<String>();  
				for(Object volume : volumes)
				{  
					Method getPath = volume.getClass().getMethod("getPath");  
					String path = (String)getPath.invoke(volume);  
					String state = (String)getVolumeState.invoke(sm, getPath.invoke(volume));  

					if(path != null && state != null && state.equals(Environment.MEDIA_MOUNTED))
					{
						paths.add(path);  
					}			
				}
			}
			catch(Exception exception){
				paths = null;
			}
		}

		// Fallback when neither branch produced a list: the primary root alone if it is mounted.
		// Otherwise the method returns null, not an empty list.
		if(paths == null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			paths = new ArrayList<String>();  
			paths.add(Environment.getExternalStorageDirectory().toString());
		}

		return paths;
	}

	/**
	 * 判断当前SD卡是否有fileName文件
	 * @param fileName 全路径的文件名
	 * @return
	 */
	public static boolean fileOnSdcardExist(String fileName) {
		File jpegFile = new File(fileName);
		return jpegFile.exists();
	}
	
	/** 过滤特殊字符 */
	public static String filterText(String text) {
		if(text == null) {
			return "";
		}
		// Keeps ASCII letters, digits and punctuation (! to ~), full-width punctuation (！ to ～),
		// the CJK range 一 to 龥, the ideographic space, '|' and the space, and removes everything
		// else (tabs, newlines, emoji). trim then strips only leading and trailing characters up
		// to U+0020.
		Pattern pattern = Pattern.compile("[^a-zA-Z0-9!-~！-～一-龥　| ]");
		Matcher matcher = pattern.matcher(text);
		String filteredStr = matcher.replaceAll("").trim();
		return filteredStr;
	}

	public static long fromStringToLongForTime(String time){
		
		// The current time is the default, so null or unparseable input yields now rather than an
		// error.
		long lastMod = System.currentTimeMillis();
		
		try{
			Date date = parseDate2(time);
			if(date!=null)
				lastMod=date.getTime();
		}catch(Exception ex){
			
		}
		return lastMod;
	}

	public static String getAreaString(int areaID, Context context) {
		GLanguage currentLanguage = getSystemLanguage(context);

		// Empty or missing names fall back to the word for the whole country in the current UI
		// language.
		String retValue = PoiManager.getInstance().getCityOrProvName(areaID);
		if (retValue == null || retValue.length() == 0) {
			if (currentLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				// 全国
				retValue = "全国";
			} else if (currentLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				retValue = "全國";
			} else {
				retValue = "CHN";
			}
		}

		if (currentLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE
				|| currentLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			// Chinese names are cut to three characters; other names longer than ten become their
			// first seven characters plus "...", for example "Guangdong Province" (18) becomes
			// "Guangdo...".
			if (retValue.length() > 3) {
				retValue = retValue.substring(0, 3);
			}
		} else {
			if (retValue.length() > 10) {
				retValue = retValue.substring(0, 7) + "...";
			}
		}
		return retValue;
	}

	public static String getAvailaleSize(String path) {
		return Tool.getFormatSize(Tool.availableDiskSpace(path));
	}

	public static Bitmap getBitmapFromGBitmap(GBitmap inputBmp) {
		Bitmap res = null;
		try {
			byte[] pData = inputBmp.pData;
			byte[] pAlpha = inputBmp.pAlpha;
			// A null pData or pAlpha makes the next line throw, and the catch below turns that
			// into a null result, the same as for empty arrays.
			if (pData.length == 0 || pAlpha.length == 0) {
				return res;
			}
			int width = inputBmp.nWidth;
			int height = inputBmp.nHeight;

			Bitmap alphaBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			// pData is read as RGB_565, two bytes per pixel, so it must hold at least
			// width*height*2 bytes; fewer makes copyPixelsFromBuffer throw, which ends in a null
			// result.
			ByteBuffer sourceBuffer = ByteBuffer.wrap(pData);
			alphaBitmap.copyPixelsFromBuffer(sourceBuffer);

			res = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(res);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			canvas.drawBitmap(alphaBitmap, 0, 0, paint);

			int nPixel = width * height;
			int[] pPixel = new int[nPixel];
			res.getPixels(pPixel, 0, width, 0, 0, width, height);
			// Replaces each pixel's alpha with the matching pAlpha byte; sign extension of
			// negative bytes is harmless because shifting by 24 discards the upper bits, so
			// (byte)0x80 yields alpha 0x80. pAlpha needs width*height entries.
			for (int i = 0; i < pPixel.length; ++i) {
				// 用pAlpha中的值替换每个像素的透明度
				pPixel[i] = (pPixel[i] & 0x00FFFFFF) | (pAlpha[i] << 24);
			}

			res.setPixels(pPixel, 0, width, 0, 0, width, height);

			alphaBitmap.recycle();

		} catch (Exception e) {
			e.printStackTrace();
			res = null;
		}
		return res;
	}

	public static byte[] getBytes(String src) {
		byte[] bytes = null;
		try
		{	
			// Encodes in GBK; a null src or an unsupported charset returns null instead of
			// throwing.
			bytes = src.getBytes("GBK");
			
		}
		catch (UnsupportedEncodingException e)
		{
		}
		catch (NullPointerException e)
		{
		}
	
		return bytes;
	}

	public static String getEnUnitStr(float unitValue) {
		String unitStr = null;
		// Values from 1e8 upward are capped as "99999.0 km", 1000 and above are shown in km with
		// at most one decimal, for example 1234 gives "1.2 km" and 2000 gives "2 km", and negative
		// input returns null.
		if (unitValue >= 100000000) {
			unitStr = (99999.0f) + " km";
		} else if (unitValue >= 1000) {
			DecimalFormat df = new DecimalFormat("####.#");
			unitStr = df.format((float) (unitValue / 1000.0)) + " km";
		} else if (unitValue >= 0) {
			DecimalFormat df = new DecimalFormat("####.#");
			unitStr = df.format(unitValue) + " m";
		}
		return unitStr;
	}
	
	private static String getFileSuffix(String path) {
		// Tries the suffixes in array order and returns the first that ends the path, or null when
		// the path has no PNG extension.
		for (int i = 0, size = SUFFIX.length; i < size; i++) {
			if (path.endsWith(SUFFIX[i])) {
				return SUFFIX[i];
			}
		}
		return null;
	}

	public static String getFormatSize(long size) {
		// -1, the failure value of availableDiskSpace, becomes an empty string; other sizes use
		// the largest binary unit they reach, for example 1536 gives "1.50KB". String.format
		// follows the default locale, so the decimal separator can differ.
		if (size == -1L) {
			return "";

		} else if (size >= 1073741824) {
			return String.format("%1$.2f", ((float)size) / 1073741824) + "GB";

		} else if (size >= 1048576) {
			return String.format("%1$.2f", ((float)size) / 1048576) + "MB";

		} else if (size >= 1024) {
			return String.format("%1$.2f", ((float)size) / 1024) + "KB";

		} else {
			return String.format("%1$.2f", ((float)size) / 1) + "B";

		}
	}
	
	/** 硬件生产序列号, API 9以上版本可用 */
	private static String getHardwareSerial() {
		String serial = null;
		// The NoSuchFieldError catch covers runtimes where Build.SERIAL is absent even though the
		// reported SDK is at least 9; in that case the result stays null.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			try {
				serial = Build.SERIAL;
			} catch (NoSuchFieldError err) {
			}
		}
		return serial;
	}
	
	public static SpannableString getHighLightString(String name,
			String keyWoed, Context context) {		
		
		SpannableString s = new SpannableString(name);
		try {
			// The keyword is compiled as a regular expression and every match gets its own colour
			// span; an invalid pattern or a missing resource is swallowed and the text comes back
			// without highlighting.
			Matcher  m = Pattern.compile(keyWoed).matcher(s);
			int highLightColor = context.getResources().getColor(
					R.color.name_highlight_color);
			while (m.find()) {
				int begin = m.start();
				int end = m.end();

				s.setSpan(new ForegroundColorSpan(highLightColor), begin,
						end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
		} catch (Exception e) {
			
		}
		return s;
	}

	private static String getLogMsg(String msg) {
		return logDateFormat.format(new Date()) + ":" + msg;
	}
	
	public static boolean getLogStatus(){
		return LOG;
	}

	public static String getModel() {
		String model = Build.MODEL;
		try {
			// URL-encodes the model name so spaces and symbols can go into a query string; should
			// encoding fail, the raw model is returned.
			model = URLEncoder.encode(model,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return model;
	 }
	
	/**
	 * @return 格式化的当前时间
	 */
	public final static String getNow() {
		Date now = new Date();
		String nowstr = dateFormat.format(now);
		return nowstr;
	}

	public static String getPoiDisplayTime(String dateTag) {
		if (dateTag == null || dateTag.length() == 0) {
			return "";
		} else {
			// Parses a 14-digit timestamp and returns only its year-month-day part; null, empty or
			// unparseable input gives an empty string.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
			Date updateDate;
			try {
				updateDate = formatter.parse(dateTag);

				SimpleDateFormat styleFormatter = new SimpleDateFormat(
						"yyyy-MM-dd");
				String s = styleFormatter.format(updateDate);
				return s;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * 获得屏幕大小
	 * 
	 * @return
	 */
	public static int[] getScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		return new int[] { width, height };
	}

	public static float getStarNum(double poiScore) {
		float score = 0;
		// Maps a score to whole stars: 90+ is 5, 80+ is 4, 70+ is 3, 60+ is 2, any positive score
		// below 60 is 1, and 0 or less is 0; for example 85 gives 4.
		if (poiScore >= 90) {
			score = 5;
		} else if (poiScore >= 80) {
			score = 4;
		} else if (poiScore >= 70) {
			score = 3;
		} else if (poiScore >= 60) {
			score = 2;
		} else if (poiScore > 0) {
			score = 1;
		} else {
			score = 0;
		}

		return score;
	}

	public static float getStatusBarHeight(Context context){
		float statusBarHeight = 0;
		try {
		// Reads the resource id of the internal status bar height dimension through reflection and
		// resolves it to pixels; any failure leaves the result at 0.
		Class<?> c = Class.forName("com.android.internal.R$dimen");
		Object obj = c.newInstance();
		Field field;
		field = c.getField("status_bar_height");
		int x = Integer.parseInt(field.get(obj).toString());
		statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return statusBarHeight;
	}

	public static String getStrWithoutUnit(float unitValue) {
		String unitStr = "";
		
		// Same bands as getEnUnitStr without the unit; negative input returns an empty string
		// instead of null.
		if (unitValue >= 100000000) {
			unitStr = 99999.0f + "";
		} else if (unitValue >= 1000) {
			DecimalFormat df = new DecimalFormat("####.#");
			unitStr = df.format((float) (unitValue / 1000.0));
		} else if (unitValue >= 0) {
			DecimalFormat df = new DecimalFormat("####.#");
			unitStr = df.format(unitValue);
		}

		return unitStr;
	}	
	
	public static String getString(Context ctx, int id) {
		String s = null;
		try {
			// Returns null instead of throwing when the id is missing or the context fails.
			s = ctx.getResources().getString(id);
		} catch (Exception e) {
		}
		return s;
	}

	/**
     * 将字节转换为字符串
     * @param value
     * @return 字符串
     */
    public static String getString(byte[] value) {
        String pszBuf = null;
        if (value != null) {
            try {
                // Treats the array as a zero-terminated C string: decoding stops before the first
                // zero byte, or uses the whole array if there is none, and the bytes are read as
                // GBK. Null input returns null.
                int nLength = value.length, nValidLength = 0;
                for (int i = 0; i < nLength; ++i) {
                    if (value[i] == 0) {
                        break;
                    }
                    ++nValidLength;
                }
                byte[] bufTemp = new byte[nValidLength];
                for (int i = 0; i < nValidLength; ++i) {
                    bufTemp[i] = value[i];
                }
                pszBuf = new String(bufTemp, "GBK");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return pszBuf;
    }
	
	public static String getStringTime() {
		long cc = System.currentTimeMillis();
		String s = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(cc));
		return s;
	}

	public static Tool getTool() {
		// Creates the instance lazily on first access; until setApplicationContext is called, its
		// context is null.
		if (instance == null) {
			instance = new Tool();
		}
		return instance;
	}
	
	public static GLanguage getSystemLanguage(Context context){
		
		Resources rs = context.getResources();
		Configuration conf = rs.getConfiguration();
		Locale loc = conf.locale;
		
		// Locale.equals needs an exact language and country match, so zh_CN maps to simplified,
		// zh_TW or zh_HK to traditional, and a bare "zh" or any other locale to English.
		if(loc.equals(Locale.SIMPLIFIED_CHINESE)) {
			return GLanguage.GLANGUAGE_SIMPLE_CHINESE;
		} else if(loc.equals(Locale.TRADITIONAL_CHINESE) || loc.toString().equals("zh_HK")) {
			return GLanguage.GLANGUAGE_TRADITIONAL_CHINESE;
		} else {
			return GLanguage.GLANGUAGE_ENGLISH;
		}		
	}
    
	/**
     * 将字节转换为字符串
     * @param value
     * @return 字符串
     */
    public static String getUTF8String(byte[] value) {
        String pszBuf = null;
        if (value != null) {
            try {
                // Same zero-terminated scan as getString(byte[]), decoded as UTF-8.
                int nLength = value.length, nValidLength = 0;
                for (int i = 0; i < nLength; ++i) {
                    if (value[i] == 0) {
                        break;
                    }
                    ++nValidLength;
                }
                byte[] bufTemp = new byte[nValidLength];
                for (int i = 0; i < nValidLength; ++i) {
                    bufTemp[i] = value[i];
                }
                pszBuf = new String(bufTemp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return pszBuf;
    }
	
	public static String getVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reads versionName of this app's own package from PackageManager.
		return pi.versionName;
	}
	
	private static String getWiFiMAC(Context context) {
		String macSerial = null;
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);		
		if (null != wifiMan) {
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();			
			if (null != wifiInfo) {
				macSerial = wifiInfo.getMacAddress();

				if (null != macSerial) {
					macSerial = macSerial.trim();

					// The MAC comes back without colons, for example twelve hex digits, for use as
					// a device identifier.
					macSerial = macSerial.replaceAll(":", "");
				}
			}
		}		
		return macSerial;
	}

	public static boolean hasMainLandData(){
		// Both data checks build a directory under NaviApplication.NAVIDATA and delegate to
		// isGlobalDataAvailable.
		String path = NaviApplication.NAVIDATA + "data/";
		return isGlobalDataAvailable(path);
	}
	
	public static boolean hasTaiwanData(){
		String path = NaviApplication.NAVIDATA + "taiwan/data/";
		return isGlobalDataAvailable(path);
	}
	
	public static byte[] insertByteArray(byte[] array1, byte[] array2,
			int insertPos) {
		// A null argument returns array1 as it is, which may itself be null.
		if (array1 == null || array2 == null) {
			return array1;
		}
		int lenOfArray1 = array1.length;
		int lenOfArray2 = array2.length;
		int totalLength = lenOfArray1 + lenOfArray2;
		try {
			byte[] byteOfTotal = new byte[totalLength];
			// Copies array1[0..insertPos), then all of array2, then the rest of array1; for
			// example {1,2,3} with {9} at position 1 gives {1,9,2,3}. An insertPos outside
			// 0..array1.length makes arraycopy throw and the method return null.
			System.arraycopy(array1, 0, byteOfTotal, 0, insertPos);
			System.arraycopy(array2, 0, byteOfTotal, insertPos, lenOfArray2);
			System.arraycopy(array1, insertPos, byteOfTotal, insertPos
					+ lenOfArray2, lenOfArray1 - insertPos);
			return byteOfTotal;
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static byte[] int2byteArray (int sourceInt) {
		byte bytes[] = new byte[4];
		// Big-endian: the most significant byte goes first, so 0x01020304 gives {1,2,3,4}.
		bytes[0] = (byte) ((sourceInt >> 24) & 0xFF);
		bytes[1] = (byte) ((sourceInt >> 16) & 0xFF);
		bytes[2] = (byte) ((sourceInt >> 8) & 0xFF);
		bytes[3] = (byte) (sourceInt & 0xFF);
		return bytes;
	}
	
	public static boolean isGBK(String PropertyString)
	{
		boolean bGBK = false;
		if (PropertyString != null)
		{
			// Only the text up to and including the first '>', typically an XML declaration, is
			// checked for "GBK" or "gbk"; input without '>' returns false.
			int nIndex = PropertyString.indexOf('>');
			if (nIndex != -1)
			{
				PropertyString = PropertyString.substring(0, nIndex + 1);
				if (PropertyString.contains("GBK") || PropertyString.contains("gbk"))
					bGBK = true;
			}
		}
		return bGBK;
	}
	
	public static boolean isGlobalDataAvailable(String path) {
		return false;
	}

	public static int isInChina(Context context){
		Resources rs = context.getResources();
		Configuration conf = rs.getConfiguration();
		Locale loc = conf.locale;
		
		// Same locale rules as getSystemLanguage, returned as codes: 0 for simplified Chinese, 2
		// for traditional or Hong Kong, 1 for anything else.
		if(loc.equals(Locale.SIMPLIFIED_CHINESE))
		{
			return 0;
		}
		else if(loc.equals(Locale.TRADITIONAL_CHINESE) || loc.toString().equals("zh_HK"))
		{
			return 2;
		}
		else
		{
			return 1;
		}
			
		
	}
	
	
	public static boolean isInnerStorage(Context context, String path)
	{
		// On API 19 and above, a path equal to the primary external root returns true here; other
		// paths fall through to the mounted-state check at the end.
		if(Build.VERSION.SDK_INT >= 19)
		{
			if(path.equals(Environment.getExternalStorageDirectory().toString()))
			{
				return true;
			}
		}
		else if(Build.VERSION.SDK_INT >= 12)
		{
			try
			{
				StorageManager sm = (StorageManager)context.getSystemService("storage");

				//通过反射调用获取内置存储和外置sd卡根路径(通用)  
				Method getVolumeList = StorageManager.class.getMethod("getVolumeList");  
				Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);  

				//返回StorageVolume[] （android.os.storage.StorageVolume）  
				Object[] volumes = (Object[])getVolumeList.invoke(sm); 

				Method isRemovable;
				for(Object volume : volumes) 
				{
					Method getPath = volume.getClass().getMethod("getPath");  
					String retPath = (String)getPath.invoke(volume);  
					String state = (String)getVolumeState.invoke(sm, getPath.invoke(volume));  

					// On API 12 to 18, the first mounted volume whose path equals the argument
					// decides the answer: true when it is not removable. A reflection failure
					// returns false, and no match falls through to the final check.
					isRemovable = volume.getClass().getMethod("isRemovable");  
					boolean bIsRemovable = (Boolean)isRemovable.invoke(volume);

					if(retPath != null && state != null && state.equals(Environment.MEDIA_MOUNTED) && path.equals(retPath))
					{
						return !bIsRemovable;
					}			
				}
			}
			catch(Exception exception){
				return false;
			}
		}

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && path.equals(Environment.getExternalStorageDirectory().toString()))
		{
			return true;
		}

		return false;
		
	}
	
	/**
     * 判断是否有能够接受该Intent的应用
     * 
     * @param action
     * @return
     */
    public static boolean isIntentAvailable(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
        // which is what startActivity with this Intent would resolve.
        List<?> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
	
	/**
	 * 判断当前网络是否可用
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context){		
		boolean bRet = false;	
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);		
		// The do/while(false) block lets each missing piece break straight to the return; the
		// result is true as soon as any network reports CONNECTED, whether or not it is the active
		// one.
		do {
			if(cm == null) {
				break;
			}

			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos == null) {
				break;
			}
			
			for (int i = 0; i < infos.length; i++) {
				if (infos[i] != null && infos[i].getState() == NetworkInfo.State.CONNECTED) {
					bRet = true;
					break;
				}
			}			
		} while (false);
		return bRet;
	}
	
	public static boolean isRecCalRoute(GCalRouteType gCalRouteType){
		// Any route type other than the single and multi calculations counts as a recalculation.
		return gCalRouteType != GCalRouteType.GROU_CAL_SINGLE
				&& gCalRouteType != GCalRouteType.GROU_CAL_MULTI;
	}

	/**
	 * 判断SDK是否高于指定版本
	 * @param version SDK版本号
	 * @return
	 */
	public static boolean isSDKAbove(int version){
		// Inclusive: passing the running API level returns true.
		if (Build.VERSION.SDK_INT >= version){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 加载assets中的图片
	 * @param context
	 * @param resName 图片路径
	 * @return
	 */
	public static Bitmap loadAssetsImage(Context context, String resName) {
		Bitmap bitmap = null;
		try {
			InputStream is;
			is = context.getAssets().open(resName);
			// Decode failures, including out-of-memory, are swallowed and give null; the stream is
			// closed in the inner finally even when decoding throws.
			if (is != null) {
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
		} catch (OutOfMemoryError e) {

		} catch (NullPointerException e) {

		} catch (Exception e) {
		}
		return bitmap;
	}
	
    public static Bitmap loadBMP(byte[] data) {
        Bitmap bitmap = null;
        try {
            // Null data throws inside the try and also gives null.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {

        }
        return bitmap;
    }

    public static Bitmap loadImage(Context context, int resId) {
    	Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inPurgeable marks the pixel memory as reclaimable by the system on the older
			// platforms that honour the flag.
			opts.inPurgeable = true;
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {

		}
		return bitmap;
	}
	
	public static Bitmap loadImage(String fullName) {
		Bitmap bitmap = null;
		try {
			String fileSuf = Tool.getFileSuffix(fullName);

			// Name resolution: "x.png" that does not exist becomes "x", cutting at the last
			// occurrence of the suffix, and "x" that does not exist becomes "x.png"; an existing
			// file keeps its name.
			if (fileSuf != null) {
				if (!Tool.fileOnSdcardExist(fullName)) {
					fullName = fullName.substring(0, fullName.lastIndexOf(fileSuf));
				}
			} else {
				if (!Tool.fileOnSdcardExist(fullName))
					fullName = fullName + ".png";
			}

			/* read image's pixels buffer */
			byte[] data = readFile(fullName);
			/* construct bitmap */
			int[] argbData = new int[(data.length >> 2)];
			// The file is read as little-endian ints; the first three form a header: int 0 is the
			// width, int 1 the height, and int 2 shifted right by 2 is the row stride in pixels.
			for (int i = 0; i < argbData.length; i++) {
				argbData[i] = Tool.bytes2int(data, (i << 2));
			}
			// Pixel data starts at int index 3, after the header; a short file or a missing file
			// (readFile returns null) throws inside the try and yields null.
			bitmap = Bitmap.createBitmap(argbData, 3, argbData[2] >> 2,
					argbData[0], argbData[1], Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {

		}
		return bitmap;
	}
	
	public static Bitmap loadOriginalImage(String path) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPurgeable = true;			
			// Decodes the file at its full stored resolution with no down-sampling; null on a
			// missing file or decode failure.
			bitmap = BitmapFactory.decodeFile(path,opts);
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * 加载raw资源的图片
	 * @param context
	 * @param resId 图片资源id
	 * @return
	 */
	public static Bitmap loadRawImage(Context context, int resId) {
		Bitmap bitmap = null;
		try {
			InputStream is;
			is = context.getResources().openRawResource(resId);
			try {
				// The raw stream is closed whether or not decoding succeeds.
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {

		}
		return bitmap;
	}

	
	/**
	 * 加载整个数据包中的图片
	 * @param is 别从APK中得到的图片文件流
	 * @return
	 */
	public static Bitmap loadStreamImage(InputStream is) {
		Bitmap bitmap = null;
		try {
			// The caller keeps ownership of the stream; it is neither reset nor closed here.
			if (is != null)
				bitmap = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {

		}
		return bitmap;
	}
	
	/**
	 * 将yyyyMMddHHmmss格式的时间字符串转换成日期
	 * @param strDate
	 * @return
	 */
	public static Date parseDate2(String strDate) { 
	    Date date = null; 
	    if (strDate != null) { 
	        try { 
	            // Parses with the shared compact formatter; null input and parse failures both
	            // give null.
	            date = compactDateFormat.parse(strDate); 
	        } catch (ParseException mpe) { 
	        }
	    } 
	    return date;
	}
	
	/**
	 * 将deg的角度转换成弧度
	 * @param deg
	 * @return
	 */
	private static double rad(double deg) {
		return deg * Math.PI / 180.0;
	}
	
	/**
	 * 返回文件的绝对路径的内容
	 * @param path
	 * @return
	 */
	public static byte[] readFile(String path) {
		File file = new File(path);
		InputStream in = null;
		byte[] result = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from available() and filled with a single read; any failure is
			// logged when LOG is set and returns null.
			result = new byte[in.available()];
			in.read(result);
		} catch (Exception e) {
			if (LOG) {
	    		LOG_E("autonavi70_hmi", "[Tool]readFile...1..."+e.toString());
	    	}
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				if (LOG) {
		    		LOG_E("autonavi70_hmi", "[Tool]readFile...2..."+e.toString());
		    	}
			}
		}
		return result;
	}
		
	/**
	 * 获得assets中的文件内容
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static byte[] readFileFromAsset(Context context, String fileName) {
		byte[] result = null;
		InputStream in = null;

		try
		{
			in = context.getAssets().open(fileName);
			// Same single-read pattern as readFile, applied to an asset stream; null on failure.
			result = new byte[in.available()];
			in.read(result);

		} catch (Exception e) {
			if (LOG) {
				LOG_E("autonavi70_hmi", "[Tool]readFileFromAsset...1..."+e.toString());
			}
		}finally
		{
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				if (LOG) {
					LOG_E("autonavi70_hmi", "[Tool]readFileFromAsset...2..."+e.toString());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * 从磁盘上读出的对象
	 * @param path
	 * @return
	 */
	public static Object readObjectFile(String path) {
		Object obj = null;
        ObjectInputStream ois = null;

        try {
            File file = new File(path);
            if (!file.exists()) {
                return obj;
            }
            // A missing file returns null before any stream is opened; any error while
            // deserializing is logged when LOG is set and also returns null.
            ois = new ObjectInputStream(new FileInputStream(path));
            obj = ois.readObject();
        } catch (Exception ex) {
        	if (LOG) {
        		LOG_E("autonavi70_hmi", "[Tool]readObjectFile...1..."+ex.toString());
        	}
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ex) {
            	if (LOG) {
            		LOG_E("autonavi70_hmi", "[Tool]readObjectFile...2..."+ex.toString());
            	}
            }
        }

        return obj;
	}

	public static String replaceRoadName(Context ctx, String cusRoadName) {
		Resources rs = ctx.getResources();
		Configuration conf = rs.getConfiguration();
		Locale loc = conf.locale;

		// Rewrites the engine's unknown-road placeholder into the no-name wording for the UI
		// locale: traditional for zh_TW, and for other locales traditional only when the JVM
		// default country is HK. The English placeholder maps to "No Name Road", and other names
		// pass through.
		if ("未知道路".equalsIgnoreCase(cusRoadName)) {
			if(loc.equals(Locale.SIMPLIFIED_CHINESE)) {
				return cusRoadName = "无名道路";
			} else if(loc.equals(Locale.TRADITIONAL_CHINESE)) {
				return cusRoadName = "無名道路";
			} else {
				if(Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
					return cusRoadName = "無名道路";
				} else {
					return cusRoadName = "无名道路";
				}
			}
		} else if("No Defined Road".equalsIgnoreCase(cusRoadName)) {
			return "No Name Road";
		}
		
		return cusRoadName;
	}
	
	public static String replaceRoadName(String cusRoadName) {
		// Same mapping with the locale taken from the singleton's context, so
		// setApplicationContext must have run before this is called.
		Resources rs = getTool().mApplicationContext.getResources();
		Configuration conf = rs.getConfiguration();
		Locale loc = conf.locale;

		if ("未知道路".equalsIgnoreCase(cusRoadName)) {
			if(loc.equals(Locale.SIMPLIFIED_CHINESE)) {
				return cusRoadName = "无名道路";
			} else if(loc.equals(Locale.TRADITIONAL_CHINESE)) {
				return cusRoadName = "無名道路";
			} else {
				if(Locale.getDefault().getCountry().toLowerCase().equals("hk")) {
					return cusRoadName = "無名道路";
				} else {
					return cusRoadName = "无名道路";
				}
			}
		} else if("No Defined Road".equalsIgnoreCase(cusRoadName)) {
			return "No Name Road";
		}
		
		return cusRoadName;
	}
	/*
	 * 设置日志开关
	 * */
	public static void setLogStatus(boolean status){
		// Changes the flag for every caller in the process.
		LOG =status;
	}
	
	public static boolean shouldSelectDir(Context context) {
		// Looks for the first non-blank navi_data_path row in the plugin provider; finding one
		// stores it in NaviApplication.NAVIDATA as a side effect and returns false. A null cursor
		// or no usable row returns true.
		Cursor c = context.getContentResolver().query(PluginProviderConst.NaviPath.NAVI_DATA_PATH_URI, new String[] { "navi_data_path" }, null, null, null); 
		if(c != null){
			while(c.moveToNext()){
				String path = c.getString(c.getColumnIndex("navi_data_path"));
				if(path != null && !path.trim().equals("")){
					NaviApplication.NAVIDATA = path;
					c.close();

					return false;
				}
			} 
			c.close();
		}
		else
		{
			return true;
		}

		return true;
	}
	
	public static String showDistance(int distance) {
		int dtDistance = distance;
		String strDt = null;
		// Distances of 1000 and above are shown in km with one decimal, and a trailing ".0" is
		// removed: 1500 gives "1.5km", 2000 gives "2km", 10000 gives "10km". Smaller values,
		// negatives included, print as whole metres, for example "850m".
		if (dtDistance >= 1000) {
			strDt = new DecimalFormat("####.0").format((float)(((float) distance)/1000.0));

			strDt = strDt.replace(".0", "")+"km";
		} else {
			strDt = String.valueOf(dtDistance)+"m";
		}

		return strDt;
	}
	
	public static String showUIPoiAddressInfo(NaviPoi poi) {
		String addr = "";
		if (poi == null)
			return addr;

		// Blanks the caller's poi.cityName when it repeats the town or province, so the caller's
		// object is changed, not just the result.
		if (poi.cityName != null && poi.townName != null) {
			if (poi.cityName.equalsIgnoreCase(poi.townName)) {
				poi.cityName = "";
			}
		}


		if (poi.cityName != null && poi.provName != null) {
			if (poi.cityName.equalsIgnoreCase(poi.provName)) {
				poi.cityName = "";
			}
		}

		if (poi.language != null) {
			// Chinese addresses run from the larger area to the smaller with no separator
			// (province or city, then town, then street); other languages put the street first and
			// append the smaller then larger areas, separated by commas.
			if (poi.language == GLanguage.GLANGUAGE_SIMPLE_CHINESE || poi.language == 	GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {			
				if (PoiManager.isMunicipality(poi.lAdminCode)) {
					if (poi.provName != null && poi.provName.length() > 0) {
						addr += poi.provName;
					}
					if (poi.townName != null && poi.townName.length() > 0) {
						addr += poi.townName;
					}
					if (poi.szAddr != null && poi.szAddr.length() > 0) {
						addr += poi.szAddr;
					}
				} else {
					if (poi.cityName != null && poi.cityName.length() > 0) {
						addr += poi.cityName;
					}
					if (poi.townName != null && poi.townName.length() > 0) {
						addr += poi.townName;
					}
					if (poi.szAddr != null && poi.szAddr.length() > 0) {
						addr += poi.szAddr;
					}
				}			
			} else {
				if (poi.szAddr != null && poi.szAddr.length() > 0) {
					addr += poi.szAddr;
				}
				
				if (PoiManager.isMunicipality(poi.lAdminCode)) {
					if (poi.cityName != null && poi.cityName.length() > 0) {
						if (addr != null && addr.length() > 0) {
							addr += ","+poi.cityName;
						} else {
							addr += poi.cityName;
						}						
					}
					if (poi.provName != null && poi.provName.length() > 0) {
						if (addr != null && addr.length() > 0) {
							addr += ","+poi.provName;
						} else {
							addr += poi.provName;
						}						
					}
				} else {
					if (poi.townName != null && poi.townName.length() > 0) {
						if (addr != null && addr.length() > 0) {
							addr += ","+poi.townName;
						} else {
							addr += poi.townName;
						}						
					}
					if (poi.cityName != null && poi.cityName.length() > 0) {
						if (addr != null && addr.length() > 0) {
							addr += ","+poi.cityName;
						} else {
							addr += poi.cityName;
						}						
					}
				}
			}
		}
		
		// With no address built, including when poi.language is null, the administrative area name
		// is looked up, and the admin code is derived from the coordinate and written back into
		// poi when it is not positive.
		if ((addr == null || addr.length() == 0) && PoiManager.getInstance() != null) {
			if (poi.lAdminCode <= 0 && poi.Coord != null) {
				poi.lAdminCode = PoiManager.getInstance().getAdminCode(poi.Coord);
			}
			addr = PoiManager.getInstance().getAdareaName(poi.lAdminCode,2);
		}
		
		// Last fallback is the province name, which may itself be null.
		if (addr == null || addr.length() == 0){
			addr = poi.provName;
		}

		return addr;
	}	
		
	
	public static int split(String str, int length)
	{//分割字符串
		// Picks a character index at which to break str into two lines near its middle, or 0 for
		// no break: the string is shorter than length, has no space, or its first space lies after
		// the middle.
		int nRet = 0;
		int nLength = str.length();
		if(nLength < length)
			return nRet;

		int nAverage = nLength >> 1;
		int nFind = 0;
		while(nFind < nLength && str.charAt(nFind) != ' ')
			++nFind;

		if(nFind == nLength)
			return nRet;

		// A space exactly at the middle breaks right after it.
		if(str.charAt(nAverage) == ' ')
			return nAverage + 1;

		if(nAverage >= nFind)
		{//后半截
			int nC = 0;
			int nTemp = nAverage;
			while(nTemp >= 0 && str.charAt(nTemp) != ' ')
			{
				--nTemp;
				++nC;
			}

			// Goes back to the previous space unless the word crossing the middle is long relative
			// to the first half, and returns that space's own index. Otherwise it moves forward
			// past the word: "ab cdefgh ij" has middle 6 and nC 4, 6/4 = 1, so the scan continues
			// and returns 10.
			if(nAverage / Math.max(1, nC) > 2)
				return nAverage - nC;

			while(nAverage < nLength && str.charAt(nAverage) != ' ')
				++nAverage;

			if(nAverage == nLength)
				return nRet;

			return nAverage + 1;
		}
		else
		{//前半截
			return nRet;
		}
	}

	public static String startScanFiles(String path, String excludeName, String fullName, boolean matchFile) {
		// Clears any earlier cancel before starting, so cancelScanFiles only affects a scan that
		// is already running.
		isScanCanceled = false;
		return ScanFiles(path, excludeName, fullName, matchFile, 0);
	}

	/**
	 * 把bitmap缓存成temp.png
	 * @param inImage
	 * @return
	 */
	public static Uri storeImage(Bitmap inImage) {
		String path = NaviApplication.NAVIDATA;
		File file = new File(path,"temp.png");   
		FileOutputStream out = null;   
		try {   
			out = new FileOutputStream(file);   
		} catch (FileNotFoundException e) {   
			e.printStackTrace();   
			return null;
		}   
		BufferedOutputStream bos = new BufferedOutputStream(out);   
		// PNG ignores the quality argument, so the image is stored losslessly; each call
		// overwrites the same temp.png under NAVIDATA.
		inImage.compress(Bitmap.CompressFormat.PNG, 1, bos);  
		try {   
			bos.flush();   
			bos.close();   
			out.flush();   
			out.close();   
		} catch (IOException e) {   
			e.printStackTrace();   
		}   
		return Uri.parse("file://" + file.getAbsolutePath());
	}
	
	/**
	 * 将一个字符串写入到文件中
	 * @param path 文件的绝对路径
	 * @param data 写入的字符串
	 * @return
	 */
	public static boolean writeFile(String path, String data, int length, boolean flMode) {
		// Converts with the platform default charset, so length counts encoded bytes, not
		// characters.
		return writeFile(path, data.getBytes(), length, flMode);
	}
	
	/**
	 * 将一个字节数组写入到文件中
	 * @param path 文件的绝对路径
	 * @param data 写入的字节数组
	 * @return
	 */
	public static boolean writeFile(String path, byte[] data, int length, boolean flMode) {
		File file = new File(path);
		OutputStream output = null;
		boolean bSucc = false;
		try {
			// flMode true appends, false truncates; the first length bytes of data are written,
			// and any exception, including a length beyond the array, returns false.
			output = new FileOutputStream(file, flMode);
			output.write(data, 0, length);
			bSucc = true;
		} catch (Exception e) {
			if (LOG) {
        		LOG_E("autonavi70_hmi", "[Tool]writeFile...1...", e);
        	}
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				if (LOG) {
	        		LOG_E("autonavi70_hmi", "[Tool]writeFile...2..."+e.toString());
	        	}
			}
		}
		return bSucc;
	}
	
	/**
	 * 将对象写到磁盘上
	 * @param path
	 * @param obj
	 */
	public static void writeObjectFile(String path, Object obj, boolean flMode) {
		ObjectOutputStream oos = null;
        try {
            // flMode is passed to FileOutputStream as the append flag; failures are logged when
            // LOG is set and not reported to the caller.
            oos = new ObjectOutputStream(new FileOutputStream(path, flMode));
            oos.writeObject(obj);
        } catch (IllegalArgumentException ex) {
        	if (LOG) {
        		LOG_E("autonavi70_hmi", "[Tool]writeObjectFile...1..."+ex.toString());
        	}
        } catch (Exception ex) {
        	if (LOG) {
        		LOG_E("autonavi70_hmi", "[Tool]writeObjectFile...2..."+ex.toString());
        	}
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	public String createUUID() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		// Removing the dashes leaves the 32 hex digits of a random UUID.
		String id = str.replaceAll("-", "");
		return id;
	}
	
	/**
	 * 获取全局Context
	 * @return
	 */
	public Context getApplicationContext() {
		return mApplicationContext;
	}
    
    public int getCurrentOrient(){
    	// Needs the injected context; returns the Configuration orientation constant.
    	return this.mApplicationContext.getResources().getConfiguration().orientation;
    }
	
    public int[] getDemoSpeedArray() {
    	// Reads the demo speed values from resources through the injected context.
    	return getApplicationContext().getResources().getIntArray(R.array.demo_speed_value);
    }
	
    /** 得到IMEI */
	public String getImei() {
		// Tries the telephony device id, then Build.SERIAL, then the Wi-Fi MAC without colons, and
		// finally a fixed 15-digit placeholder, so the result is never null or empty.
		String imei = null;
		TelephonyManager mTelephonyMgr = (TelephonyManager) mApplicationContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		if (imei == null || imei.length() <= 0) {
			// 如果IMEI为空,取硬件序列号
			imei = getHardwareSerial();
		}
		if (imei == null || imei.length() <= 0) {
			// WIFI开启情况下,取MAC做设备唯一号
			imei = getWiFiMAC(mApplicationContext);
		}
		if (null == imei || imei.equalsIgnoreCase("")) {
			imei = "123456789012345";
		}
		return imei;
	}
    
	public String getImei(Context ctx) {
		// Same fallback chain as getImei() but with the given context instead of the injected one.
		String imei = null;
		TelephonyManager mTelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		if (imei == null || imei.length() <= 0) {
			// 如果IMEI为空,取硬件序列号
			imei = getHardwareSerial();
		}
		if (imei == null || imei.length() <= 0) {
			// WIFI开启情况下,取MAC做设备唯一号
			imei = getWiFiMAC(ctx);
		}
		if (null == imei || imei.equalsIgnoreCase("")) {
			imei = "123456789012345";
		}
		return imei;
	}
	
	/**
	 * 判断是否连接着网络
	 * @param context
	 * @return
	 */
	public boolean isConnectInternet(Context context){
		boolean isConnect = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			isConnect = false;
		} else {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Looks only at the active network; with none, or one not connected, the result is
			// false.
			isConnect = !(info == null || !info.isConnected());
		}
		return isConnect;
	}
	
	/**
	 * 判断是否连接着WIFI
	 * 
	 * @param context
	 * @return
	 */
	public boolean isConnectWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = cm.getActiveNetworkInfo();
		// True only when the active network is connected and of Wi-Fi type.
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnected() && wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	/**
	 * 读私有文件
	 * @param fileName
	 * @return
	 */
	public String readPrivateFile(String fileName) {
		String strResult = "";
		FileInputStream fIn = null;
		try {
			// Reads an app-private file through the injected context in a single read and decodes
			// it as UTF-8; any failure gives an empty string.
			fIn = mApplicationContext.openFileInput(fileName);
			int length = fIn.available();

			byte[] buffer = new byte[length];
			fIn.read(buffer);

			strResult = EncodingUtils.getString(buffer, "UTF-8");

		} catch (Exception ex) {

		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (IOException e) {
				}
			}
		}
		return strResult;
	}
	
	/**
	 * 设置上下文对象
	 * @param applicationContext
	 */
	public void setApplicationContext(Context applicationContext) {
		// Must run before any instance method that reads mApplicationContext.
		mApplicationContext = applicationContext;
	}
	
	/**
	 * 显示自定义Toast
	 * @param resId
	 * @param xOffset
	 * @param yOffset
	 */
	public void showToast(int resId, int xOffset, int yOffset) {
		try {
			// A missing resource id is silently ignored.
			String msg = mApplicationContext.getResources().getString(resId);
			showToast(msg, xOffset, yOffset);
		} catch (Resources.NotFoundException e) {
			
		}
	}
	
	/**
	 * 
	 * @param resId
	 * @param context
	 */
	public void showToast(int resId, Context context) {
		try {
			String msg = context.getResources().getString(resId);
			showToast(msg, context);
		} catch (Resources.NotFoundException e) {
		}
	}
	
	public void showToast(int resId, boolean longDuration, Context context) {
		// getText keeps styled resource text, but toString drops the styling before display.
		showToast(context.getText(resId).toString(), longDuration, context);
	}
	
	/**
	 * 显示自定义Toast
	 * @param msg
	 * @param xOffset
	 * @param yOffset
	 */
	public void showToast(String msg, int xOffset, int yOffset) {
		if (mToast == null) {
			// The shared toast is created with placeholder text and then relabelled, using the
			// application context and a fixed long duration; this overload pins it to the top-left
			// at the given offsets.
			mToast = Toast.makeText(mApplicationContext, "null", Toast.LENGTH_LONG);
		}
		if (mToast != null) {
			mToast.setText(msg);
			mToast.setGravity(Gravity.TOP|Gravity.LEFT, xOffset, yOffset);
			mToast.show();
		}
	}

	public void showToast(String msg, Context context) {
		try {
			if (mToast == null) {
				// The toast is created with whichever context first reaches it, across all
				// overloads, and is then reused; this overload centres it, and any exception is
				// only logged.
				mToast = Toast.makeText(context, "null", Toast.LENGTH_LONG);
			}
			if (mToast != null) {
				mToast.setText(msg);
				mToast.setGravity(Gravity.CENTER, 0,0);
				mToast.show();
			}
		} catch (Exception e) {
			if (LOG) {
				LOG_E("autonavi70_hmi", this + "  showToast Exception ", e);
			}
		}
	}
	
	public void showToast(String msg, boolean longDuration, Context context) {
		if (longDuration) {
			// Long messages get a new centred toast each time rather than the shared one, so they
			// can stack; short ones go through the shared toast.
			Toast tst = Toast.makeText(mApplicationContext, "null", Toast.LENGTH_LONG);
			tst.setText(msg);
			tst.setGravity(Gravity.CENTER, 0,0);
			tst.show();
		} else {
			showToast(msg, context);
		}
	}
	
	/**
	 * 写入私有文件
	 * @param fileName
	 * @param value
	 */
	public void writePrivateFile(String fileName, String value) {
		FileOutputStream fOut = null;
		try {
			// MODE_PRIVATE replaces any earlier content, and the string is encoded with the
			// platform default charset.
			fOut = mApplicationContext.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fOut.write(value.getBytes());
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
				}
			}
		}

	}


}
