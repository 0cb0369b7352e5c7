/*
 * Holds the constants that address the users table: its content authority and URI, table and
 * column names, and default sort. These match the users table that DatabaseHelper creates.
 */
package com.autonavi.xmgd.user.contentprovider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户表
 */
public class User {
	public static final String AUTHORITY = "com.autonavi.xmgd.contentprovider.tob.USER";

	public static final class UserColumns implements BaseColumns {
		/**
		 * The URI repeats AUTHORITY and the table name "users" as literal text, so changing either
		 * constant means changing this string too.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://com.autonavi.xmgd.contentprovider.tob.USER/users");
		public static final String CREATED_DATE = "created";
		public static final String DEFAULT_SORT_ORDER = "modified DESC";
		public static final String ISLOGIN = "islogin";
		public static final String MODIFIED_DATE = "modified";
		public static final String MY_ICON_URI = "my_icon_uri";
		public static final String SID = "sid";
		public static final String TABLE_NAME = "users";
		public static final String USERID = "userid";
		public static final String USERNAME = "username";
	
		/**
		 * The private constructor keeps this constants-only class from being instantiated.
		 */
		private UserColumns(){
		
		}
	}
}
