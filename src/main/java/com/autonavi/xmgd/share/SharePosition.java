/*
 * Shares a map position through an Android send intent, and turns a received share URI back into
 * an intent that shows the point. share builds a text with an encoded position code, the
 * URL-encoded name and the name of the administrative area. It can also compose a map image with
 * up to two overlay bitmaps, save it to a temporary PNG and attach it. buildShowMapIntent reverses
 * the text format by reading the name and q query parameters. A lazily created shared instance is
 * used, and reset clears it.
 */
package com.autonavi.xmgd.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.SPCodeConvert;
import com.autonavi.xmgd.utility.Tool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SharePosition {
    
    private static SharePosition instance = null;
    
    SharePosition() {}
    
    /**
     * Writes to one fixed file name, so each share overwrites the previous image. Returns null
     * only when the file cannot be opened. A failure while flushing or closing is logged and still
     * returns the URI.
     */
    private Uri saveTempBitmap(Bitmap bitmap){
        String path = NaviApplication.NAVIDATA;
        File saveFile = new File(path, "temp.png");
        FileOutputStream fos = null;
        
        try {
            fos = new FileOutputStream(saveFile);
        } catch (FileNotFoundException e) {
            if(Tool.LOG){
                Tool.LOG_I("nav70_hmi", "[SharePositionService]Error: " + e);
            }
            e.printStackTrace();
            return null;
        }
        BufferedOutputStream bos = new BufferedOutputStream(fos);       
        bitmap.compress(Bitmap.CompressFormat.PNG, 1, bos);
        
        try {
            bos.flush();
            bos.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            if(Tool.LOG){
                Tool.LOG_I("nav70_hmi", "[SharePositionService]Error: " + e);
            }
            e.printStackTrace();
        }
        
        Uri uri = Uri.parse("file://" + saveFile.getAbsolutePath());
        return uri;
    }
    
    /**
     * Lazy creation: the first call builds the instance, and later calls return it until reset
     * clears it.
     */
    public static SharePosition getInstance(){
        if(instance == null){
            instance = new SharePosition();
        }
        return instance;
    }
    
    /**
     * 创建要分享的信息.
     */
    private String buildShareText(NaviPoi poi) {
        // Both the name and the coordinate are read without null checks, so poi must carry both.
        String name = poi.szName;
        String code = SPCodeConvert.WorldToSPCode(poi.Coord.x,
                poi.Coord.y);
        String adName = null;
        // An admin code of 0 selects the fixed fallback label instead of looking up the area name.
        int adcode = PoiManager.getInstance().getAdminCode(poi.Coord);
        if (adcode != 0) {
                adName = PoiManager.getInstance().getAdareaName(adcode, 0);
        } else {
                adName = "未知区域";
        }
        String text = "http://mo.amap.com/?q=" + code + "&name="
                + URLEncoder.encode(name) + "\n" 
                + "位于\"" + adName + " " + name + "\"附近";
        
        return text;
    }
    
    /**
     * Returns null for null data. A missing name parameter puts a null name extra. The decoded q
     * value supplies longitude at index 0 and latitude at index 1.
     */
    public Intent buildShowMapIntent(Context context, Uri data) {
        if (data == null) {
            return null;
        }
        String encodedName = data.getQueryParameter("name");
        String stringName = encodedName == null ? null : URLDecoder.decode(encodedName);
        
        int[] lonLat = SPCodeConvert.SPCodeToWorld(data.getQueryParameter("q"));
        
        Intent resultIntent = new Intent("com.autonavi.xmgdplugin.shareposition.action.showmap");
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.putExtra("name", stringName);
        resultIntent.putExtra("lon", lonLat[0]);
        resultIntent.putExtra("lat", lonLat[1]);

        return resultIntent;
    }
    
    public boolean share(Context context, NaviPoi poi, 
                            Bitmap bitmap, Bitmap ivPoiBg1, Bitmap ivPoiBg2){
        boolean result = false;
        
        if(poi != null){
            // The text goes into both EXTRA_TEXT and sms_body. The plain-text type is replaced by
            // image/png only when an image file was saved.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            
            String shareText = buildShareText(poi);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");
            shareIntent.putExtra("sms_body", shareText);
            
            
            if(bitmap!=null){
                // Draws the base bitmap first and the overlays after it, so later drawings sit on
                // top.
                Bitmap shareBitmap = Bitmap.createBitmap(bitmap.getWidth(), 
                        bitmap.getHeight(), Bitmap.Config.RGB_565);
                
                Canvas canvas = new Canvas(shareBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                
                if(ivPoiBg1!=null){
                    // Centers the first overlay; shifting right by 1 halves the gap. For an
                    // 800x480 map and a 40x60 overlay, it is drawn at (380, 210).
                    canvas.drawBitmap(ivPoiBg1, 
                            (bitmap.getWidth()-ivPoiBg1.getWidth())>>1,
                            (bitmap.getHeight()-ivPoiBg1.getHeight())>>1, paint);
                }
                
                if(ivPoiBg2!=null){
                    // Places the second overlay near the bottom-right with a margin of one eighth
                    // of its width and one quarter of its height. For an 800x480 map and a 64x32
                    // overlay, it is drawn at (728, 440).
                    canvas.drawBitmap(ivPoiBg2, 
                            bitmap.getWidth() - (ivPoiBg2.getWidth()*9/8), 
                            bitmap.getHeight() - (ivPoiBg2.getHeight()*5/4), paint);
                }
                
                Uri uri = saveTempBitmap(shareBitmap);
                
                if (uri != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/png");
                }
            }
            
            // NEW_TASK is needed because the given context may not be an Activity. The method
            // returns true once the intent is started, and false only for a null poi.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareIntent);
            result = true;
        }else{
            if(Tool.LOG){
                Tool.LOG_E("nav70_hmi", "[SharePositionService]The position for share is null!!!");
            }
        }
        
        return result;
    }
    
    /**
     * 清除单例实例
     */
    public void reset() {
            // Clears the static instance from an instance method. The next getInstance creates a
            // new object, while existing references keep the old one.
            instance = null;
    }

}
