/*
 * Holds one parsed update reply. praseCityList fills list with the base-resource item first, then
 * one item per province (with its cities as children) or per standalone city. Along the way it
 * sets the version, the force flags, the region lists and the three-language descriptions.
 * getBaseDesc and getUpdateDesc then pick the text for the system language.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**数据结构
 * 包括JSON命令解析、城市列表解析、增量包下载地址解析
 */
public class CityList {
	public String rspcode						= "";					//返回码代表不同含义 0000 表示请求成功解析命令中查看是否有增量更新包
	public ArrayList<DataItem> list				= null;					//单个配置包
	public String mapBigVersion					= null;					//后台的地图大版本号
	public int isForceBase						= 0;					//0不强制，1强制升级
	public String descBase_zw					= "";					//基础资源增量包描述:适用于增量包
	public String descBase_yw					= "";					//基础资源增量包描述:适用于增量包
	public String descBase_ft					= "";					//基础资源增量包描述:适用于增量包
	public int isForceNoMatch					= 0;					//0不强制，1强制升级
	public String descData_zw					= "";					//地图数据升级公告描述:适用于增量包
	public String descData_yw					= "";					//地图数据升级公告描述:适用于增量包
	public String descData_ft					= "";					//地图数据升级公告描述:适用于增量包
    public ArrayList<String> nomatchs			= new ArrayList<String>();			//不匹配的地区
    public ArrayList<String> nocross			= new ArrayList<String>();			//跨界的地区
    /**
     * Read before the provinces are parsed, because praseCityInfo prefixes it onto every city
     * all_url and add_url; the base-resource URLs are used as given.
     */
    public String baseurl						= null;
    /**
     * Mirrors the base item's updatetype, written by praseBaseInfo.
     */
    public int baseUpdateType;
    

    public String getBaseDesc( Context context )
    {
        // Simplified and traditional Chinese pick _zw and _ft; every other language, including an
        // unknown one, gets _yw.
        int lang = GlobalCity.getSystemLanguage(context);
        if( lang == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal() )
            return descBase_zw;
        else if( lang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal() )
            return descBase_ft;
        else
            return descBase_yw;
    }


    public String getUpdateDesc( Context context )
    {
        int lang = GlobalCity.getSystemLanguage(context);
        if( lang == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal() )
            return descData_zw;
        else if( lang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal() )
            return descData_ft;
        else
            return descData_yw;
    }
 
    
    /**
     * Parses the server reply and returns true only when rspcode is "0000". Otherwise list
     * stays empty and the other fields keep their earlier values. A missing required key throws
     * JSONException partway through, leaving the fields half filled.
     */
    public boolean praseCityList( String content ) throws JSONException 
    {
    	boolean flag = false;
		list = new ArrayList<DataItem>();
		// Malformed JSON throws here, before any field other than list has changed.
		JSONObject rootJson = new JSONObject( content ); 
		
		JSONObject jsonObj = rootJson.getJSONObject("response");
		rspcode = jsonObj.getString("rspcode");
		if("0000".equals(rspcode))
		{
			flag = true;
			// The payload sits beside response at the root, under svccont, not inside response.
			jsonObj = rootJson.getJSONObject("svccont");
			mapBigVersion = jsonObj.getString("mapv");
			// This status fills isForceNoMatch, while the base item's own status goes to
			// isForceBase.
			isForceNoMatch = jsonObj.getInt("status");
			JSONObject tmp = jsonObj.getJSONObject("updatedesc");
			descData_zw = tmp.getString("zw");
			descData_yw = tmp.getString("yw");
			descData_ft = tmp.getString("ft");
			
			JSONArray nomatch = jsonObj.getJSONArray("nomatchs");
			if(nomatch != null)
			{
				// Each element is stored as its toString form, so numbers become strings too.
				for(int i = 0; i < nomatch.length(); i++)
					nomatchs.add(nomatch.get(i).toString());
			}
			
			JSONArray nocrosses = jsonObj.getJSONArray("nocross");
			if(nocrosses != null)
			{
				for(int i = 0; i < nocrosses.length(); i++)
					nocross.add(nocrosses.get(i).toString());
			}
			
			baseurl = jsonObj.getString("baseurl");
			// Besides building the item, praseBaseInfo sets baseUpdateType, isForceBase and the
			// descBase_* fields.
			DataItem base = praseBaseInfo( jsonObj.getJSONObject("baseres") );
			
			list.add(base);
			
			JSONArray jsonArray = jsonObj.getJSONArray("provinces");	
			int length = jsonArray.length();
			for( int i = 0; i < length; i++ )
			{
				 JSONObject obj = jsonArray.getJSONObject(i);
				 DataItem item;
				 // A citys array marks a province. For example, {adcode, size, unzip_size,
				 // citys:[...]} becomes a parent item whose children are the cities, while an
				 // object without that key is read as one city with its own URLs.
				 if( obj.has("citys") )
					 item = this.praseProvinceInfo( obj );
				 else
					 item = this.praseCityInfo( obj );
				 list.add( item );
			}	
		}
		return flag;
    }

    /*
     *  访问基础资源信息
     */
    private DataItem praseBaseInfo( JSONObject obj ) throws JSONException
    {
        DataItem item = new DataItem();
        item.name_zh = obj.getString("name_zh");
        item.name_en = obj.getString("name_en");
        item.name_ft = obj.getString("name_ft");
        item.version = obj.getString("version");
        item.updatetype = obj.getInt("updatetype");
        baseUpdateType = obj.getInt("updatetype");
        isForceBase = obj.getInt("status");
        JSONObject ud = obj.getJSONObject("updatedesc");
        descBase_zw = ud.getString("zw");
        descBase_yw = ud.getString("yw");
        descBase_ft = ud.getString("ft");
        item.all_url = obj.getString("all_url");
        item.all_size = obj.getInt("all_size");
        item.all_unzipsize = obj.getInt("all_unzipsize");
        item.all_md5 = obj.getString("all_md5");

        // 增量
        if( item.updatetype == 1 ){
            // Only updatetype 1 reads the add_* keys, and they need not exist otherwise; any other
            // value leaves them null and 0.
            item.add_url = obj.getString("add_url");
            item.add_size = obj.getInt("add_size");
            item.add_unzipsize = obj.getInt("add_unzipsize");
            item.add_md5 = obj.getString("add_md5");
        }

        item.isRequired = true;
        // A fixed id rather than an adcode, which DataRemover.doDelete uses to skip this item.
        item.id = DataItem.DATA_ID_BASE_RESOURCES;

        return item;
    }

    /*
     * 访问城市信息
     */
    private DataItem praseCityInfo( JSONObject obj ) throws JSONException
    {
        DataItem item  = new DataItem();
        item.name_zh = obj.getString("name_zh");
        item.name_en = obj.getString("name_en");
        item.name_ft = obj.getString("name_ft");
        item.version = obj.getString("version");
        // adcode becomes the id, so city and province ids are area codes.
        item.id = obj.getInt("adcode");
        item.updatetype = obj.getInt("updatetype");
        // For example, baseurl "data/" and all_url "c1.zip" give "data/c1.zip".
        item.all_url = this.baseurl + obj.getString("all_url");
        item.all_size = obj.getInt("all_size");
        item.all_unzipsize = obj.getInt("all_unzipsize");
        item.all_md5 = obj.getString("all_md5");

        if( item.updatetype == 1 ){
            item.add_url = this.baseurl + obj.getString("add_url");
            item.add_size = obj.getInt("add_size");
            item.add_unzipsize = obj.getInt("add_unzipsize");
            item.add_md5 = obj.getString("add_md5");
        }
        return item;
    }

    /*
     *  访问省份信息
     */
    private DataItem praseProvinceInfo( JSONObject jsonObj ) throws JSONException
    {
        DataItem pro = new DataItem();
        pro.name_zh = jsonObj.getString("name_zh");
        pro.name_en = jsonObj.getString("name_en");
        pro.name_ft = jsonObj.getString("name_ft");
        pro.id = jsonObj.getInt("adcode");
        // Provinces use the size and unzip_size keys and carry no version, URLs or updatetype.
        pro.all_size = jsonObj.getInt("size");
        pro.all_unzipsize = jsonObj.getInt("unzip_size");

        JSONArray citysNode = jsonObj.getJSONArray("citys");
        int len = citysNode.length();
        ArrayList<DataItem> citys = new ArrayList<DataItem>();

        for( int i = 0; i < len; i++ )
        {
            JSONObject citynode = citysNode.getJSONObject( i );
            DataItem city = this.praseCityInfo(citynode);
            citys.add( city );
        }
        pro.children = citys;

        return pro;
    }
}
