/*
 * Serves four SQLite tables through one content authority: driving_record, score_mapping_people,
 * driving_score and average_score. A static UriMatcher maps each path to its table. DatabaseHelper
 * is created in onCreate, and each operation asks it for a database and passes selection, values
 * and sort order through unchanged. Paths outside the four change no rows in delete and update,
 * and make insert return null.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.autonavi.xmgd.user.contentprovider.DatabaseHelper;
import com.autonavi.xmgd.utility.Tool;

/**
 * <strong>ClassName : </strong> DrivingRecordProvider
 * <p>
 * <strong>Description : </strong> 驾驶记录数据库访问类
 * <p>
 */
public class DrivingRecordProvider extends ContentProvider {

	// 匹配内容URI的模式体系
	private static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	// 进行URI匹配时所需的常量
	private static final int TYPE_DRIVING_RECORD = 1;
	/**
	 * Match codes returned by sUriMatcher, one per table of the same path name.
	 */
	private static final int TYPE_SCROE_MAPPING_PEOPLE = 2;
	private static final int TYPE_DRIVING_SCORE = 3;
	private static final int TYPE_AVERAGE_SCORE = 4;

	static {
		// Paths are registered without an id segment, so a URI such as .../driving_record/5 does
		// not match any of them and is handled as unknown.
		sUriMatcher.addURI("com.autonavi.xmgd.driving_record.contentprovider.tob", "driving_record",
				TYPE_DRIVING_RECORD);
		sUriMatcher.addURI("com.autonavi.xmgd.driving_record.contentprovider.tob", "score_mapping_people",
				TYPE_SCROE_MAPPING_PEOPLE);
		sUriMatcher.addURI("com.autonavi.xmgd.driving_record.contentprovider.tob", "driving_score",
				TYPE_DRIVING_SCORE);
		sUriMatcher.addURI("com.autonavi.xmgd.driving_record.contentprovider.tob", "average_score",
				TYPE_AVERAGE_SCORE);
	}
	/** ContentProvider使用的辅助类对象 */
	private DatabaseHelper mOpenHelper;
	private static final String TAG2 = "driving.DrivingRecordProvider";
	private String[] PROJECTION = { BaseColumns._ID };

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of deleted rows. An unknown URI leaves tablename null, so nothing is
		// deleted and 0 is returned; a null selection deletes every row of the table.
		int count = 0;
		// 获取可操作的数据库
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// 获取目的数据库表的名称
		String tablename = null;
		switch (sUriMatcher.match(uri)) {
		case TYPE_DRIVING_RECORD:
			tablename = "driving_record";
			break;
		case TYPE_SCROE_MAPPING_PEOPLE:
			tablename = "score_mapping_people";
			break;
		case TYPE_DRIVING_SCORE:
			tablename = "driving_score";
			break;
		case TYPE_AVERAGE_SCORE:
			tablename = "average_score";
			break;

		default:
			break;
		}
		if (!TextUtils.isEmpty(tablename)) {
			// 删除指定的记录
			count = db.delete(tablename, selection, selectionArgs);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returns the given URI with the new row id appended, e.g. .../driving_record becomes
		// .../driving_record/12. When db.insert fails it returns -1, and then, as for an unknown
		// URI, null is returned.
		Uri newImageUri = null;
		// 需要打开数据库，执行插入操作
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		// 获取对应的目的表名称
		String tableName = null;
		switch (sUriMatcher.match(uri)) {
		case TYPE_DRIVING_RECORD:
			tableName = "driving_record";
			break;
		case TYPE_SCROE_MAPPING_PEOPLE:
			tableName = "score_mapping_people";
			break;
		case TYPE_DRIVING_SCORE:
			tableName = "driving_score";
			break;
		case TYPE_AVERAGE_SCORE:
			tableName = "average_score";
			break;

		default:
			break;
		}
		if (!TextUtils.isEmpty(tableName)) {
			// 直接执行插入操作，返回插入行的id
			long file_id = db.insert(tableName, null, values);
			if (file_id > 0) {
				Tool.LOG_I(TAG2, "insert()  row=" + file_id);
				newImageUri = ContentUris.withAppendedId(uri, file_id);
			}
		}
		return newImageUri;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; each operation requests the database itself.
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// For driving_record, a missing sort order becomes fileurl DESC, listing the largest ids
		// first; the other tables use the caller's order, which may be null. The caller owns the
		// returned cursor and must close it.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy;
		// 根据URI选择要查询的表
		switch (sUriMatcher.match(uri)) {
		case TYPE_DRIVING_RECORD:
			// 设置要查询的表
			qb.setTables("driving_record");
			// 如果没有指定排序规则，则采用默认的排序规则
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "fileurl DESC";
			} else {
				// 否则，使用传入的排序规则
				orderBy = sortOrder;
			}
			break;
		case TYPE_SCROE_MAPPING_PEOPLE:
			// 设置要查询的表
			qb.setTables("score_mapping_people");
			orderBy = sortOrder;
			break;
		case TYPE_DRIVING_SCORE:
			// 设置要查询的表
			qb.setTables("driving_score");
			orderBy = sortOrder;
			break;
		case TYPE_AVERAGE_SCORE:
			// 设置要查询的表
			qb.setTables("average_score");
			orderBy = sortOrder;
			break;

		default:
			orderBy = sortOrder;
			break;
		}

		// 从数据库开始查询
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Returns the number of rows changed. A null selection updates every row of the table, and
		// an unknown URI changes nothing and logs count=0.
		int count = 0;
		// 需要打开数据库，执行更新操作
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		Tool.LOG_I(TAG2, "update() uri=" + uri);

		// 获取对应的目的表名称
		switch (sUriMatcher.match(uri)) {
		case TYPE_DRIVING_RECORD:
			count = db.update("driving_record", values,
					selection, selectionArgs);
			break;
		case TYPE_SCROE_MAPPING_PEOPLE:
			count = db.update("score_mapping_people", values,
					selection, selectionArgs);
			break;
		case TYPE_DRIVING_SCORE:
			count = db.update("driving_score", values,
					selection, selectionArgs);
			break;
		case TYPE_AVERAGE_SCORE:
			count = db.update("average_score", values,
					selection, selectionArgs);
			break;

		default:
			break;
		}
		Tool.LOG_I(TAG2, "update() count=" + count);
		return count;
	}

}
