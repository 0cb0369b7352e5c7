/*
 * Stores user-defined safety points in GUserSafePoiTable through the inherited FavoriteDbHelper
 * calls, turning a null user id into "". Like HistoryPoiStore, private helpers build queries, map
 * a UserSafePoi to ContentValues and read cursors back into lists, and mergeFrom folds the default
 * user "" into a named user. Lookups, updates and deletes by position match coordinates and user
 * alone, not name or address. mOperate 3 marks a deleted record, which the includeDeleted flags
 * let callers skip.
 */
package com.autonavi.xmgd.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;

import java.util.ArrayList;

public class UserSafePoiStore extends FavoriteDbHelper
{
	public UserSafePoiStore(Context context)
	{
		super(context);
	}

    /**
     * Reads each row into a new UserSafePoi with a fresh GUserSafeInfo, by fixed column position,
     * so the indices must follow the table's column order; position 17 is not read. The cursor is
     * closed when done. A null cursor gives null and a cursor with no rows gives an empty list.
     */
    private ArrayList<UserSafePoi> readPoiList(Cursor cursor)
	{
		if (cursor == null)
		{
			return null;
		}
				
		int nNum = cursor.getCount();
		ArrayList<UserSafePoi> poiList = new ArrayList<UserSafePoi>();
		cursor.moveToFirst();
		
		for (int i = 0; i < nNum; i++)				
		{
			UserSafePoi poi = new UserSafePoi();
			poi.poiId = new GUserSafeInfo();
			// operateTime serves as the record's id and provinceName as its operate time,
			// following UserSafePoi's getters.
			poi.operateTime = cursor.getString(0);
			poi.provinceName = cursor.getString(1);
			poi.operate = cursor.getInt(2);
			poi.poiId.nIndex = cursor.getInt(3);
			poi.poiId.lAdminCode = cursor.getInt(4);
			poi.poiId.eCategory = GSafeCategory.valueOf(cursor.getInt(5));
			int x = cursor.getInt(6);
			int y = cursor.getInt(7);
			poi.poiId.coord = new GCoord(x, y);
			poi.poiId.nSpeed = (short) cursor.getShort(8);
			poi.poiId.nAngle = (short) cursor.getShort(9);
			poi.poiId.szName = cursor.getString(10);
			poi.poiId.Date = new GDate();
			// The date and time parts are parsed from text with Byte.valueOf and Short.valueOf. A
			// non-numeric value throws NumberFormatException, which leaves this method.
			poi.poiId.Date.day = (byte) Byte.valueOf(cursor.getString(11));
			poi.poiId.Date.month = (byte) Byte.valueOf(cursor.getString(12));
			poi.poiId.Date.year = Short.valueOf(cursor.getString(13));
			poi.poiId.Time = new GTime();
			poi.poiId.Time.hour = (byte) Byte.valueOf(cursor.getString(14));
			poi.poiId.Time.minute = (byte) Byte.valueOf(cursor.getString(15));
			poi.poiId.Time.second = (byte) Byte.valueOf(cursor.getString(16));
			
			String nLanguage = null;
            // An empty or null language value fails Integer.valueOf, and the catch leaves language
            // null.
            nLanguage = cursor.getString(18);
            try
            {
                poi.language = GLanguage.valueOf(Integer.valueOf(nLanguage).intValue());
            } catch (Exception e)
            {
                poi.language = null;
            }
			
			poi.provinceName2 = cursor.getString(19);
			poi.cityName = cursor.getString(20);
			poi.districtName = cursor.getString(21);
			poi.address = cursor.getString(22);			
			poiList.add(poi);

			cursor.moveToNext();
		}
		
		cursor.close();
		
		return poiList;
	}

	/**
	 * The coordinates are integers concatenated into the clause text, and only the user id is
	 * bound. poi.poiId and its coord must be non-null.
	 */
	private Cursor queryByPosition(UserSafePoi poi, String userId, boolean includeDeleted)
	{
		if (poi == null)
		{
			return null;
		}

		if (userId == null) {
			userId = "";
		}
		
		String whereClause = "x" + "=" + poi.poiId.coord.x
			+ " and " + "y" + "=" + poi.poiId.coord.y
			+ " and " + "userid" + "=?";
		
		if (!includeDeleted) {
			whereClause += " and " + "mOperate" + "!=" + 3;
		}
		
		Cursor cursor = queryOrderedByTime("GUserSafePoiTable", whereClause, new String[] { userId });

		return cursor;
	}

	private Cursor queryByUser(String userId, boolean includeDeleted)
	{
		if (userId == null) {
			userId = "";
		}
		
	   	String whereClause = "userid" + "=?";
		if (!includeDeleted) {
			whereClause += " and " + "mOperate" + "!=" + 3;
		}

		Cursor cursor = queryOrderedByTime("GUserSafePoiTable", whereClause, new String[] { userId });
		
		return cursor;
	}

	/**
	 * Builds the row under userId: the id, time and operate come from the UserSafePoi getters, the
	 * safety info is copied field by field, and language is stored as its ordinal or "" when null.
	 * poiId, its coord, eCategory, Date and Time must all be non-null.
	 */
	private ContentValues toValues(UserSafePoi poi, String userId)
	{
		if (poi == null)
		{
			return null;
		}
		
		if (userId == null) {
			userId = "";
		}
		
		ContentValues values = new ContentValues();
		values.put("mId", poi.getPoiId());
		values.put("mOperateTime", poi.getOperateTime());
		values.put("mOperate", poi.operate);
		values.put("nIndex", poi.poiId.nIndex);
		values.put("lAdminCode", poi.poiId.lAdminCode);
		// The category is stored as its native value, which readPoiList turns back into an enum
		// with GSafeCategory.valueOf.
		values.put("eCategory", poi.poiId.eCategory.nativeValue);
		values.put("x", poi.poiId.coord.x);
		values.put("y", poi.poiId.coord.y);
		values.put("nSpeed", poi.poiId.nSpeed);
		values.put("nAngle", poi.poiId.nAngle);
		values.put("szName", poi.poiId.szName);
        values.put("day", poi.poiId.Date.day);
        values.put("month", poi.poiId.Date.month);
        values.put("year", poi.poiId.Date.year);
        values.put("hour", poi.poiId.Time.hour);
        values.put("minute", poi.poiId.Time.minute);
        values.put("second", poi.poiId.Time.second);
		values.put("userid", userId);
		if (poi.language == null) {
			values.put("mLanguage", "");
		} else {
			values.put("mLanguage", poi.language.ordinal());
		}	
		values.put("pname", poi.getProvinceName());
		values.put("cname", poi.getCityName());
		values.put("dname", poi.getDistrictName());
		values.put("szAddr", poi.getAddress());

		return values;
	}
	
    /**
	 * 获取相同坐标的安全地点列表
     * @param poi 安全地点（至少包括坐标信息）
     * @param userId 保存安全地点的用户Id
     * @param includeDeleted true表示也将删除的地点包括在内，否则false
     * @return 返回地点数组，NULL表示获取失败
     */
    public ArrayList<UserSafePoi> findAt(UserSafePoi poi, String userId, boolean includeDeleted)
	{
    	if (poi == null) {
    		return null;
    	}
    	
    	if (userId == null) {
			userId = "";
		}
    	
    	// Matches on coordinates and user only, so every safety point at the same spot is
    	// returned, whatever its name.
    	Cursor cursor = queryByPosition(poi, userId, includeDeleted);
    	
        return readPoiList(cursor);
    }
    
    /**
	 * 获取相同标识的安全地点列表
     * @param poiId 安全地点标识
     * @param userId 保存安全地点的用户Id
     * @param includeDeleted true表示也将删除的地点包括在内，否则false
     * @return 返回地点数组，NULL表示获取失败
     */
	public ArrayList<UserSafePoi> findById(String poiId, String userId, boolean includeDeleted)
	{
		if (poiId == null || poiId.length() == 0 ) {
			return null;
		}
    	
    	if (userId == null) {
			userId = "";
		}
    	
    	// Matches the mId column, which toValues fills from getPoiId(), that is, the operateTime
    	// field.
    	String whereClause = "mId" + "=?"
    		+ " and " + "userid" + "=?";
    	
    	if (!includeDeleted) {
    		whereClause += " and " + "mOperate" + "!=" + 3;
    	}
    	
		Cursor cursor = queryOrderedByTime("GUserSafePoiTable", whereClause, new String[] { poiId, userId });

        return readPoiList(cursor);
	}
	
    /**
	 * 获取指定用户的安全地点列表
     * @param userId 保存安全地点的用户Id
     * @param includeDeleted true表示也将删除的地点包括在内，否则false
     * @return 返回地点数组，NULL表示获取失败
     */
	public ArrayList<UserSafePoi> findByUser(String userId, boolean includeDeleted)
	{
		if (userId == null) {
			userId = "";
		}
		
		Cursor cursor = queryByUser(userId, includeDeleted);
		
		return readPoiList(cursor);
	}
	
    /**
	 * 更改相同坐标的安全地点
     * @param oldPoi 要更改的安全地点，该地点的坐标用于确定更改哪个
     * @param newPoi 新的安全地点信息
     * @param userId 保存安全地点的用户Id
     * @return 返回T表示成功，否则F
     */
    public boolean updatePoi(UserSafePoi oldPoi, UserSafePoi newPoi, String userId)
	{
    	boolean ret = true;
    	if ((newPoi == null) || (oldPoi == null)) {
    		ret = false;
    	}
    	
    	if (userId == null) {
			userId = "";
		}

		
		// toValues runs before the null check and gives null for a null newPoi. ret is false in
		// that case, so those values go unused.
		ContentValues updateValues = toValues(newPoi, userId);
		if (ret)
		{
		    String oldUserId = userId;
		    // Overwrites every row of this user at oldPoi's coordinates with newPoi's values,
		    // including newPoi's x and y. Returns false when nothing matched.
		    int nNum = updateRows("GUserSafePoiTable", updateValues, 
		    		"x" + "=?" + " and " + "y" + "=?" + " and " + "userid" + "=?", 
		    		new String[] { String.valueOf(oldPoi.poiId.coord.x), String.valueOf(oldPoi.poiId.coord.y), oldUserId });

			if (nNum <= 0)
			{
				ret = false;
			}
		}

		return ret;
	}
	
    /**
	 * 保存安全地点
     * @param poi 安全地点
     * @param userId 保存安全地点的用户Id
     * @return 返回T表示成功，否则F
     */
    public boolean savePoi(UserSafePoi poi, String userId)
	{
    	if (poi == null) {
			return false;
		}
    	
    	if (userId == null) {
			userId = "";
		}

 		// The poi is wrapped in a one-element list so that a single save goes through saveAll's
 		// insert path.
 		ArrayList<UserSafePoi> poiList = new ArrayList<UserSafePoi>();
 		poiList.add(poi);

 		boolean ret = saveAll(poiList, userId);
 		return ret;
	}
    
    /**
	 * 删除某用户的所有自定义安全地点
     * @param userId 保存安全地点的用户Id
     * @return 返回T表示成功，否则F
     */
	public boolean deleteByUser(String userId)
	{
		if (userId == null) {
			userId = "";
		}
		
		String whereClause = "userid=?";
		int nRet = deleteRows("GUserSafePoiTable", whereClause, new String[] { userId });
		// Returns true only when at least one row was deleted.
		boolean ret = (nRet == 0) ? false : true;
		return ret;
	}
	
    /**
	 * 批量保存安全地点
     * @param poiList 安全地点数组
     * @param userId 保存安全地点的用户Id
     * @return 返回T表示成功，否则F
     */
	public boolean saveAll(ArrayList<UserSafePoi> poiList, String userId)
	{
		if ( poiList == null || (poiList.size() == 0)) {
			return false;
		}
		
		if (userId == null) {
			userId = "";
		}

		int nNum = poiList.size();
		ContentValues[] valueArr = new ContentValues[nNum];
		for (int i = 0; i < nNum; i++) {
			// Unlike HistoryPoiStore.saveAll, rows are written in list order, so [A, B, C] stays
			// [A, B, C].
			valueArr[i] = toValues(poiList.get(i), userId);
		}
		
		boolean ret = insertAll("GUserSafePoiTable", valueArr);
		return ret;
	}
	
	
    /**
	 * 统计指定用户的安全地点条数
     * @param where 用户Id
     * @return 返回条数
     */
	public int deleteByWhere(String where)
	{
		if (where == null) {
			where = "";
		}
		
		// Despite the name, this only counts the user's rows through countByUser; nothing is
		// deleted.
		int nRet = countByUser("GUserSafePoiTable", where);
		return nRet;

	}
	
    /**
	 * 删除安全地点
     * @param poi 指定要删除的单条安全地点信息
     * @param userId 保存安全地点的用户Id
     * @return 返回T表示删除成功，否则F
     */
	public boolean containsPoi(UserSafePoi poi, String userId)
	{
		if (poi == null) {
			return false;
		}
		
		if (userId == null) {
			userId = "";
		}
		
		
		// Despite the name, this deletes every row of the user at poi's coordinates and returns
		// true when at least one row was removed.
		int nRet = deleteRows("GUserSafePoiTable", 
				"x" + "=?" + " and " + "y" + "=?" + " and " + "userid" + "=?", 
				new String[] { String.valueOf(poi.poiId.coord.x), 
			                   String.valueOf(poi.poiId.coord.y), userId });
		
		boolean bRet = (nRet == 0) ? false : true;
		
		return bRet;
	}
	
    /**
     * 获取地点数量
     * @param userId 指定保存安全地点的用户Id
     * @return 返回地点的数量
     */
	public int countPois(String userId)
	{
		if (userId == null) userId = "";
		int nRet = countByUser("GUserSafePoiTable", userId);
		return nRet;
	}
	
    /**
     * 取得用户自定义安全地点
     * @param userId 保存安全地点的用户Id
     * @return 返回地点数组
     */
	public ArrayList<UserSafePoi> loadUserPois(String userId)
	{
		if (userId == null) {
			userId = "";
		}
		
		// Uses queryActiveByUser rather than queryByUser, so the rows returned are whatever that
		// inherited query selects.
		Cursor cursor = queryActiveByUser("GUserSafePoiTable", userId);
				
		return readPoiList(cursor);
	}
	
    /**
     * 合并用户自定义安全地点
     * @param userId 保存安全地点的用户Id
     * @return 返回T表示成功，否则F
     */	
	public boolean mergeFrom(String userId)
	{
		if (userId == null) {
			userId = "";
		}
		
		// "" is the default user being merged from, so an empty or null id returns false.
		if (userId.equalsIgnoreCase("")) {
			return false;
		}
		
		// No poi to merge.
		ArrayList<UserSafePoi> poiArray = findByUser("", true);
		if ((poiArray == null) || (poiArray.size() == 0)) {
			return true;
		}
		
		// Copy the poi of default path id to the user path id.
		ArrayList<UserSafePoi> userPoiArray = findByUser(userId, true);
		if ((userPoiArray == null) || (userPoiArray.size() == 0)) {
			// When the named user has no rows, not even deleted ones, assignUserId is given the
			// table and user id. The method then returns without rewriting rows.
			assignUserId("GUserSafePoiTable", userId);
			return true;
		}
		
		// Remove the records of both users before writing the merged list.
		deleteByUser("");
		deleteByUser(userId);
		
		// merge the two array so that remove the poi in poiArray from userPoiArray
		// with older operate time.
		UserSafePoi poi;
		UserSafePoi anotherPoi;
		int count;
		
		// Walks backwards so that poiArray.remove(i) never shifts an entry still to be visited.
		for (int i = poiArray.size() - 1; i >= 0; --i) {
			poi = poiArray.get(i);
			count = userPoiArray.size();
			for (int j = 0; j < count; ++j) {
				anotherPoi = userPoiArray.get(j);
				if (poi.matches(anotherPoi)) {
					// provinceName is the field getOperateTime returns and toValues writes to
					// mOperateTime, so this compares operate times as case-insensitive text. When
					// the default copy is later, the user's record takes its provinceName and
					// operate.
					int nCompareRes = poi.provinceName.compareToIgnoreCase(anotherPoi.provinceName);
					if (nCompareRes > 0) {
						anotherPoi = userPoiArray.get(j);
						anotherPoi.provinceName = poi.provinceName;
						anotherPoi.operate = poi.operate;
					}
					
					// The matched default record is dropped either way, and the break limits it to
					// one match.
					poiArray.remove(i);
					break;
				}
			}
		}
		
		// Add the remaining poi array to the user path id.
		if ((poiArray != null) && (poiArray.size() > 0)) {
			for (UserSafePoi aPoi : poiArray) {
				userPoiArray.add(aPoi);
			}
		}
		
		// Flush the merged data to the database.
		saveAll(userPoiArray, userId);
		
		// Returns true whatever saveAll reports.
		return true;
	}
}
