/*
 * Stores per-user daily mileage rows in the "MileageTable" table through the inherited
 * FavoriteDbHelper query, insert, update and delete methods. Records become ContentValues on the
 * way in, and cursor rows become MileageRecord objects on the way out. A null user id is turned
 * into "" in every public method, so rows logged without a user share the "" key and stay apart
 * from each real user's rows. Reads come back newest first because both queries order by mTime
 * descending.
 */
package com.autonavi.xmgd.mileage;

import android.content.ContentValues;
import android.database.Cursor;

import com.autonavi.xmgd.favorite.FavoriteDbHelper;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class MileageDatabase extends FavoriteDbHelper{

	public MileageDatabase() {
		super(Tool.getTool().getApplicationContext());
	}
	
	/**
	 * Reads columns 1 to 6 by position, so the table's column order must match this mapping.
	 * setKey runs after setNotUploadMileage so the stored key replaces the freshly computed one. A
	 * tampered value then reads back as 0. Returns null for a null cursor and closes the cursor
	 * once every row is read.
	 */
	private ArrayList<MileageRecord> parseCursor(Cursor cursor){
		if (null == cursor) {
			return null;
		}
		int length = cursor.getCount();
		ArrayList<MileageRecord> records = new ArrayList<MileageRecord>();
		MileageRecord record;
		
		for (cursor.moveToFirst(); cursor.getPosition() < length; 
				cursor.moveToNext()) {
			record = new MileageRecord();
			record.setTime(cursor.getString(1));
			record.setTotalMileage(cursor.getInt(2));
			record.setWeekMileage(cursor.getInt(3));
			record.setTodayMileage(cursor.getInt(4));
			record.setNotUploadMileage(cursor.getInt(5));
			record.setKey(cursor.getString(6));
			records.add(record);
		}
		cursor.close();
		return records;
	}
	
	/**
	 * Reads not-uploaded mileage through the checked getter, so a value whose key does not match
	 * is saved as 0 together with the record's current key.
	 */
	private ContentValues toContentValues(MileageRecord record,String userid){
		if (null == record) {
			return null;
		}
		if (null == userid) {
			userid = "";
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("userid", userid);
		contentValues.put("mTime", record.getTime());
		contentValues.put("mTotalMileage", record.getTotalMileage());
		contentValues.put("mWeekMileage", record.getWeekMileage());
		contentValues.put("mTodayMileage", record.getTodayMileage());
		contentValues.put("mNotUploadMileage", record.getNotUploadMileage());
		contentValues.put("mKey", record.getKey());
		return contentValues;
	}
	
	public ArrayList<MileageRecord> getRecords(String userid) {
		String selection = "userid=?";
		if (null == userid) {
			userid = "";
		}
		String[] selectionArgs = new String[] { userid };
		Cursor cursor = queryRows("MileageTable", selection, selectionArgs,
				"mTime desc");
		ArrayList<MileageRecord> records = parseCursor(cursor);
		return records;
	}
	
	/**
	 * Adds mileage to the record's not-uploaded count in place, which also renews its key, then
	 * rewrites the row matched by user and date. For example, 120 plus 35 stores 155. It returns
	 * false when no row matched.
	 */
	public boolean addMileage(MileageRecord record,int mileage,String userid){
		if (record == null) {
			return false;
		}
		if (null == userid) {
			userid = "";
		}
		int notuploadmileage = record.getNotUploadMileage()+mileage;
		record.setNotUploadMileage(notuploadmileage);
		ContentValues contentValues = toContentValues(record,userid);
		String whereClause = "userid=? and mTime=?";
		String[] whereArgs = new String[] {userid, record.getTime() };
		return updateRows("MileageTable", contentValues, whereClause, whereArgs) > 0;
	}
	public boolean insertRecord(MileageRecord record,String userid){
		if (record == null) {
			return false;
		}
		if (null == userid) {
			userid = "";
		}
		ContentValues contentValues = toContentValues(record,userid);
		return insertAll("MileageTable", new ContentValues[]{contentValues});
	}
	
	/**
	 * Returns false for a null or empty list without touching the table; otherwise inserts all
	 * rows in one insertAll call.
	 */
	public boolean insertRecords(ArrayList<MileageRecord> records,String userid) {
		if (records==null||records.size()==0) {
			return false;
		}
		if (null == userid) {
			userid = "";
		}
		int length = records.size();
		ContentValues[] contentValuess = new ContentValues[length];
		
		for (int i = 0; i < length; i++) {
			contentValuess[i] = toContentValues(records.get(i),userid);
		}
		return insertAll("MileageTable", contentValuess);
	}

	/**
	 * Returns null for a blank date or when no row matches. If several rows share the date, the
	 * first one is returned.
	 */
	public MileageRecord getRecord(String userid,String time) {
		if (null == time || time.length() == 0) {
			return null;
		}
		String selection = "userid=? and mTime=?";
		if (null == userid) {
			userid = "";
		}
		String[] selectionArgs = new String[] { userid,time };
		Cursor cursor = queryRows("MileageTable", selection, selectionArgs,
				"mTime desc");
		ArrayList<MileageRecord> records = parseCursor(cursor);
		if (null == records || records.size() == 0) {
			return null;
		}
		return records.get(0);
	}
	
	/**
	 * Forwards straight to the inherited assignUserId and returns its result unchanged.
	 */
	public int getMileageSum(String table, String userid){
		return assignUserId(table, userid);
	}
	
	/**
	 * Returns true only when at least one row for that user was removed.
	 */
	public boolean deleteRecords(String userid){
		if (null == userid) {
			userid = "";
		}
		String whereClause = "userid=?";
		String[] whereArgs = new String[]{userid};
		return deleteRows("MileageTable", whereClause, whereArgs) != 0;
	}
}
