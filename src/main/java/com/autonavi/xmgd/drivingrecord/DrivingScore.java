package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract constants for the driving record content provider: its authority, the operate values,
 * and the driving_score table with its columns.
 */
public class DrivingScore {
    /**
     * The authority for the driving record provider
     */
    public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider.tob";
    
    /**
     * Values for the operate column. 0 marks an added record and 1 marks a record that was
     * uploaded. DrivingResult defaults to 1.
     */
    public static final int OPERATE_ADD = 0;
    public static final int OPERATE_UPLOAD_SUCCESS = 1;

    /**
     * BaseColumns adds the _ID and _COUNT column names.
     */
    public static final class DrivingScoreColumns implements BaseColumns{

        /**
         * Can not be instantiated
         */
        private DrivingScoreColumns() {
        }

        // table name
        public static final String TABLE_NAME = "driving_score";
        
        // column name
        public final static String USER_ID = "user_id"; //用户id
        /**
         * The stored column name is "sessions_id". These strings must match the existing table, so
         * changing one breaks queries against stored data.
         */
        public final static String SESSION_ID = "sessions_id";//sid
        public final static String OPERATE = "operate"; //操作状态
        /**
         * Holds the time encoded in the gps file name, not a path.
         */
        public final static String FILEURL = "fileurl";// gps文件名中记录的时间
        public final static String START_TIME = "start_time"; //开始时间
        public final static String END_TIME = "end_time"; //结束时间
        public final static String ACCELERATE_COUNT = "accelerate_count";//急加速次数
        public final static String BRAKE_COUNT = "brake_count";//急刹车次数
        public final static String TURNING_COUNT = "turning_count";//急转弯次数
        public final static String YAW_COUNT = "yaw_count";//偏航次数
        public final static String OVER_SPEED_COUNT = "over_speed_count";//超速次数
        public final static String DISTANCE = "distance";//里程
        public final static String DRIVING_TIME = "driving_time";//行驶时间
        public final static String DRIVING_SCORE = "driving_score";//驾驶评分
        public final static String OPERATE_TIME = "operate_time";	//时间戳

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI =
            Uri.parse("content://" + DrivingScore.AUTHORITY + "/driving_score");
      
        public static final String DEFAULT_SORT_ORDER = "modified DESC";
    }
}
