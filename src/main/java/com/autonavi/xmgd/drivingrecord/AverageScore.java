/*
 * Defines the content URI and column names for the average_score table, which links an average
 * score to a session id and a user id under the same authority string as the driving record table.
 */
package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * @类名称	AverageScore
 * @类描述	平均得分表
 */
public class AverageScore {
	public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider.tob";
	
	public static final class AverageScoreColumns implements BaseColumns {

		/**平均得分表*/
		public static final String TABLE_NAME = "average_score";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
		
		/** 应用自定义id，对应行车记录表中session_id字段 */
		public static final String SESSION_ID = "sessions_id";							
		/** 用户id */
		public static final String USER_ID = "user_id";								
		/** 平均得分*/
		public static final String AVERAGE_SCORE = "average_score";							
	}
}
