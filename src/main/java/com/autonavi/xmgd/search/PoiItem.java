/*
 * Holds one search result with Chinese and English text fields and integer coordinates, and
 * converts it into a NaviPoi for the requested display language.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.io.Serializable;

//由自己构造,用于传送显示该条目的POIItem
public class PoiItem implements Serializable{
         public String guid = ""; //poi唯一标识
         public String name = ""; //poi名称
         public String englishName = "";
         public String address ="";
         public String englishAddress = "";
         public String province = "";
         public String provinceEn = "";
         public String city = "";
         public String cityEn = "";
         public String district = "";
         public String districtEn = "";
         public String tel = "";       //电话号码
         /**
          * AroundXmlHandler sets these to the parsed value times 1,000,000, rounded; they are 0
          * when the value is absent or unparsable.
          */
         public int coordX, coordY;  //保存 x 和 y 坐标
   	     public int entranceX, entranceY, exitX, exitY; //保存出入口坐标
   	     public int adcode;
   	     
		/**
		 * Copies id, admin code, phone and coordinates for every language. For English it takes
		 * the English address and region names, and the English name unless that is null or empty.
		 * For a null or any other language it takes the Chinese fields.
		 */
		public NaviPoi toNavPoi(GLanguage language) {
			NaviPoi result = new NaviPoi();
			result.remark = guid;
			result.lAdminCode = adcode;
			result.szTel = tel;
			result.Coord.x = coordX;
			result.Coord.y = coordY;
			// A value of 0 counts as no entrance coordinate, so the NaviPoi keeps its own value
			// for that axis.
			if(entranceX != 0) result.lNaviLon = entranceX;
			if(entranceY != 0) result.lNaviLat = entranceY;
			result.language = language;
			
			if(language != null && language == GLanguage.GLANGUAGE_ENGLISH) {
				result.szAddr =  englishAddress;
				if(englishName == null || englishName.length() == 0) {
					result.szName = name;
				} else{
					result.szName = englishName;
				}
				result.provName = provinceEn;
				result.cityName = cityEn;
				result.townName = districtEn;
				
			} else {
				result.szAddr = address;
				result.szName = name;
				result.provName = province;
				result.cityName = city;
				result.townName = district;
			}
			return result;
	}
}
