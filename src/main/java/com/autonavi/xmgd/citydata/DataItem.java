/*
 * Serializable record for one downloadable package: the base resources, a province or a city.
 * all_* describe the full package and add_* the incremental one. The is* flags and
 * parentDownloadState hold download and selection state, and children holds a province's cities.
 * clone copies every field and recurses into children.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.io.Serializable;
import java.util.ArrayList;

public class DataItem implements Serializable 
{
	public static final int DATA_ID_BASE_RESOURCES = 6;
	
	private static final long serialVersionUID = 8271272453527995456L;
	
	/**
	 * An area code for provinces and cities, and DATA_ID_BASE_RESOURCES for the base item.
	 */
	public int id;
	public String name_zh,name_en,name_ft;
	public String version;
	public int updatetype;
	public String all_url;
	public String all_md5;
	public int all_size;
	public int all_unzipsize;
	public String add_url;
	public String add_md5;
	public int add_size;
	public int add_unzipsize;
	
	public boolean isRequired;

	public boolean isUpdate;
	public boolean isDownloading;
	public boolean isDownloaded;
	public boolean isSelected;
	public boolean isDownloadEnable;
	public int parentDownloadState;

	public ArrayList<DataItem>children;
	
	/**
	 * Deep copy: each child is cloned recursively, and an empty children list comes back as null.
	 */
	@Override
	public DataItem clone()
	{
		DataItem data = new DataItem();
		data.id = id;
		data.name_zh = name_zh;
		data.name_en = name_en;
		data.name_ft = name_ft;
		data.version = version;
		data.updatetype = updatetype;
		data.all_url = all_url;
		data.all_md5 = all_md5;
		data.all_size = all_size;
		data.all_unzipsize = all_unzipsize;
		data.add_url = add_url;
		data.add_md5 = add_md5;
		data.add_size = add_size;
		data.add_unzipsize = add_unzipsize;
		data.isRequired = isRequired;
		data.isUpdate = isUpdate;
		data.isDownloading = isDownloading;
		data.isDownloaded = isDownloaded;
		data.isSelected = isSelected;
		data.isDownloadEnable = isDownloadEnable;
		data.parentDownloadState = parentDownloadState;
		
		if( children != null && children.size() > 0 ){
			data.children = new ArrayList<DataItem>();
			int size = children.size();
			for( int i = 0 ; i < size; i++  ) {
				DataItem child = children.get(i).clone();
				data.children.add(child);
			}
		}
		else
			data.children = null;
		
		return data;
	}

    public String getName(Context context)
    {
        // Same language rule as CityList: any language other than simplified or traditional
        // Chinese gets name_en.
        int lang = GlobalCity.getSystemLanguage(context);
        if( lang == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal() )
            return name_zh;
        else if( lang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal() )
            return name_ft;
        else
            return name_en;
    }

}
