/*
 * Holds the contract for the driving-record table: the provider authority, the content URI and the
 * column names used to read and write trip rows. It also defines integer codes for the yaw flag
 * and for operation types. The nested column class carries the table name, the URI built from it,
 * the default sort on fileurl descending, and one constant per stored field.
 */
package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
* @ClassName: DrivingRecord 
* @Description: 数据库行车记录表 
*
 */
public class DrivingRecord {
	/**
	 * Same authority string as AverageScore, so both table URIs resolve under one content provider
	 * authority.
	 */
	public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider.tob";
	
	/**
	 * 偏航标志
	 * 
	 */
	public static final int YAW_FALSE = 0;
	public static final int YAW_TRUE = 1;
	/**
	 * @Description:操作
	 */
	public static final int OPERATE_INSERT = 1;
	/**
	 * Operation codes run from 1 to 4 for insert, update, delete and sync.
	 */
	public static final int OPERATE_UPDATE = 2;
	public static final int OPERATE_DELETE = 3;
	public static final int OPERATE_SYNC	= 4;
    
    /**
     * The private constructor keeps this holder of constants from being instantiated; _ID and
     * _COUNT come from BaseColumns. SESSION_ID has the same value, sessions_id, as the column in
     * AverageScore, so the two tables can be matched on it.
     */
    public static final class DrivingRecordColumns implements BaseColumns {
    	/**默认构造函数*/
    	private DrivingRecordColumns() {
    	}
		/**行车记录*/
		public static final String TABLE_NAME = "driving_record";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		
		/** 数据文件数据库id */
		public static final String TRACE_ID = "trace_id";							
		/** 用户id */
		public static final String USER_ID = "user_id";	
		/** 应用自定义id */
		public static final String SESSION_ID = "sessions_id";
		/** 文件保存的路径*/
		public static final String FILEURL = "fileurl";
		/**	文件保存的长度 */
		public static final String FILEURL_LENGTH = "fileurl_length";
		/** 开始时间*/
		public static final String START_TIME = "start_time";							
		/** 结束时间*/
		public static final String END_TIME = "end_time";								
		/** 开始简要地址*/
		public static final String START_POINT = "start_point";									
		/** 结束简要地址*/
		public static final String END_POINT = "end_point";						
		/** 总里程*/
		public static final String DISTANCE = "distance";
		/** 最高车速*/
		public static final String MAX_SPEED = "maxSpeed";
		/** 平均车速*/
		public static final String AVERAGE_SPEED = "average_speed";
		/** 驾驶时长*/
		public static final String DRIVING_TIME = "driving_time";							
		/** 是否进行了gps制式转换*/
		public static final String IS_COMPRASS = "iscomprass";	
		/** 安全速度得分*/
		public static final String SAFT_SPEED_SCORE = "safe_speed_score";							
		/** 油耗得分*/
		public static final String FUEL_CONSUMPTION_SCORE = "fuel_consumption_score";								
		/** 油率得分*/
		public static final String FUEL_EFFICIENCY_SCORE = "fuel_efficiency_score";						
		/** 驾驶得分*/
		public static final String DRIVING_SCORE = "driving_score";								
		/** 转弯得分*/
		public static final String TURNING_SCORE = "turning_score";
		/** 转弯平滑次数*/
		public static final String TURNING_COUNT = "turning_count";
		/** 加速得分*/
		public static final String ACCELERATE_SCORE = "accelerate_score";	
		/** 加速平滑次数*/
		public static final String ACCELERATE_COUNT = "accelerate_count";		
		/** 减速得分*/
		public static final String BRAKE_SCORE = "brake_score";
		/** 减速平滑次数*/
		public static final String BRAKE_COUNT = "brake_count";
		/** 速度平滑得分*/
		public static final String OVER_SPEED_SCORE = "over_speed_score";
		/** 超速次数*/
		public static final String OVER_SPEED_COUNT = "over_speed_count";
		/** 驾驶等级*/
		public static final String DRIVING_LEVEL = "driving_level";
		/** 偏离路线次数*/
		public static final String YAW_COUNT = "yaw_count";
		/** 操作类型*/
		public static final String OPERATE = "operate";							
		/** 相应操作时间*/
		public static final String OPERATE_TIME = "operate_time";	
		/** kml长度 */
		public static final String KML_LENGTH = "kml_length";							
		/** 默认排序*/
		public static final String DEFAULT_SORT_ORDER = "fileurl DESC";
		/** 安全得分*/
		public static final String	SAFT_SCORE = "safe_score";	
		/** 数据保存路径*/
		public static final String	DATA_URL = "data_url";
		/** 开始地址*/
		public static final String	START = "start";
		/** 结束地址*/
		public static final String	END = "end";
		/** 星级*/
		public static final String STAR_LEVEL = "starLevel";
	}
}
