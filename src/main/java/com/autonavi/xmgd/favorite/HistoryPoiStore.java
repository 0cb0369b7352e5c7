/*
 * Stores a user's history points in HistoryPoiTable through the inherited FavoriteDbHelper calls,
 * keyed by a user id where null becomes "" and "" is the default user. Private helpers build WHERE
 * clauses, turn a PoiRecord into ContentValues and turn a cursor back into a list, and the public
 * find, save, update and delete methods are thin wrappers over them. A record counts as deleted
 * when its mOperate column is 3, and the includeDeleted flags decide whether such rows are
 * filtered out. mergeFrom folds the default user's records into a named user by reading both sets,
 * deleting both, merging them in memory and writing the result back.
 */
package com.autonavi.xmgd.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.util.ArrayList;

class HistoryPoiStore extends FavoriteDbHelper
{
	public HistoryPoiStore(Context context)
	{
		super(context);
	}

	/**
	 * Reads each row into a PoiRecord by fixed column position, so these indices must follow the
	 * table's column order; positions 7, 11 and 20 are not read. It closes the cursor before
	 * returning, so callers must not use it afterwards. A null cursor gives null and a cursor with
	 * no rows gives an empty list.
	 */
	private ArrayList<PoiRecord> readPoiList(Cursor cursor)
	{
		if (cursor == null)
		{
			return null;
		}
				
		int nNum = cursor.getCount();
		ArrayList<PoiRecord> poiList = new ArrayList<PoiRecord>();
		// Puts the cursor on the first row; the loop then runs getCount() times and advances once
		// per record.
		cursor.moveToFirst();
		
		for (int i = 0; i < nNum; i++)				
		{
			PoiRecord poi = new PoiRecord();
			poi.remark = cursor.getString(0);
			poi.timeStamp = cursor.getString(1);
			poi.source = cursor.getInt(2);
			int x = cursor.getInt(3);
			int y = cursor.getInt(4);
			poi.lDistance = cursor.getInt(5);
			poi.lAdminCode = cursor.getInt(6);
			// The navigation longitude is stored as an offset from x, and 0 means there is no
			// navigation point. For example, x = 1000 with a stored offset of 5 gives lNaviLon
			// 1005, which matches toValues storing 1005 - 1000.
			Short los = cursor.getShort(8);
			if (los == 0) {
				poi.lNaviLon = 0;
			}
			else
			{
				poi.lNaviLon = los.shortValue() + x;
			}
			// The same rule applies to latitude, with the offset taken from y.
			los = cursor.getShort(9);
			if (los == 0) {
				poi.lNaviLat = 0;
			}
			else
			{
				poi.lNaviLat = los.shortValue() + y;
			}
			
			poi.lPoiIndex = cursor.getInt(10);
			poi.lCategoryID = cursor.getInt(12);
			poi.lHilightFlag = cursor.getInt(13);
			poi.lMatchCode = cursor.getInt(14);
			// These columns hold numbers as text, because toValues writes String.valueOf. A value
			// that is not a decimal byte makes Byte.valueOf throw NumberFormatException, and the
			// exception leaves this method.
			poi.Reserved = (byte) Byte.valueOf(cursor.getString(15));
			poi.ucFlag = (byte) Byte.valueOf(cursor.getString(16));

			poi.szName = cursor.getString(17);
			poi.szAddr = cursor.getString(18);
			poi.szTel = cursor.getString(19);
			
			String nLanguage = null;
			// mLanguage holds an ordinal, or "" when the record had no language. An empty or null
			// value makes Integer.valueOf throw, and the catch turns any failure into a null
			// language.
			nLanguage = cursor.getString(21);
            try
            {
                poi.language = GLanguage.valueOf(Integer.valueOf(nLanguage).intValue());
            } catch (Exception e)
            {
                poi.language = null;
            }
			
			poi.provName = cursor.getString(22);
			poi.cityName = cursor.getString(23);
			poi.townName = cursor.getString(24);
			
			// The coordinate is built from the same raw x and y that the navigation offsets above
			// were added to.
			poi.Coord = new GCoord(x, y);			
			poiList.add(poi);

			cursor.moveToNext();
		}
		
		cursor.close();
		
		return poiList;
	}

	/**
	 * Finds rows with the same coordinates, name, address, telephone and user as poi, so poi.Coord
	 * must be non-null. Every value is bound as an argument rather than written into the SQL text.
	 */
	private Cursor queryByPosition(PoiRecord poi, String userId, boolean includeDeleted)
	{
		if (poi == null)
		{
			return null;
		}

		if (userId == null) {
			userId = "";
		}
		
		String whereClause = 
			"x" + "=?" + " and " + "y" + "=?" +
			" and " + "szName" + "=?" + 
			" and " + "szAddr" + "=?" +
			" and " + "szTel" + "=?" +
		    " and " + "userid" + "=?";
		
		String[] whereArgs = null;
		
		// Without includeDeleted, one more placeholder is appended for mOperate != 3, so the
		// argument array gains a seventh element. Both arrays must keep the same order as the
		// placeholders.
		if (!includeDeleted) {
			whereClause += " and " + "mOperate" + "!=?";
			whereArgs = new String[] { String.valueOf(poi.Coord.x), 
					String.valueOf(poi.Coord.y),
					poi.getName(),
					poi.getAddress(),
					poi.getTelephone(),
					userId,
					String.valueOf(3)
					};
		}
		else {
			whereArgs = new String[] { String.valueOf(poi.Coord.x), 
					String.valueOf(poi.Coord.y),
					poi.getName(),
					poi.getAddress(),
					poi.getTelephone(),
					userId
					};			
		}
		
		Cursor cursor = queryOrderedByTime("HistoryPoiTable", whereClause, whereArgs);

		return cursor;
	}

	private Cursor queryByUser(String userId, boolean includeDeleted)
	{
		if (userId == null) {
			userId = "";
		}
		
	   	// Matches every row of the user. The deleted marker 3 is concatenated into the clause
	   	// text, so only the user id is bound.
	   	String whereClause = "userid" + "=?";
		if (!includeDeleted) {		
			whereClause += " and " + "mOperate" + "!=" + 3;
		}

		Cursor cursor = queryOrderedByTime("HistoryPoiTable", whereClause, new String[] { userId });
		
		return cursor;
	}

	/**
	 * Builds the row for poi under userId and returns null for a null poi. The navigation point is
	 * saved as offsets from Coord, language is saved as its ordinal or "" when null, and usNodeId
	 * is always written as "".
	 */
	private ContentValues toValues(PoiRecord poi, String userId)
	{
		if (poi == null)
		{
			return null;
		}
		
		if (userId == null) {
			userId = "";
		}
		
		ContentValues values = new ContentValues();
		values.put("mId", poi.getRemark());
		values.put("mOperateTime", poi.getTimeStamp());
		values.put("mOperate", poi.source);
		values.put("x", poi.Coord.x);
		values.put("y", poi.Coord.y);
		values.put("lDistance", poi.lDistance);
		values.put("lAdminCode", poi.lAdminCode);

		// Example: Coord.x = 1000 with lNaviLon = 1005 stores 5. lNaviLon = 0 stores 0, which
		// readPoiList reads back as 0.
		if (poi.lNaviLon == 0)
		{
			values.put("siELonOff", 0);
		}
		else
		{
			values.put("siELonOff", poi.lNaviLon - poi.Coord.x);
		}

		if (poi.lNaviLat == 0)
		{
			values.put("siELatOff", 0);		
		}
		else
		{
			values.put("siELatOff", poi.lNaviLat - poi.Coord.y);		
		}
		
		values.put("lPoiIndex", poi.lPoiIndex);
		values.put("usNodeId", "");
		values.put("lCategoryID", poi.lCategoryID);
		values.put("lHilightFlag", poi.lHilightFlag);
		values.put("lMatchCode", poi.lMatchCode);
		// Reserved and ucFlag are stored as decimal text, which readPoiList parses back with
		// Byte.valueOf.
		values.put("Reserved", String.valueOf(poi.Reserved));
		values.put("ucFlag", String.valueOf(poi.ucFlag));
		values.put("szName", poi.getName());
		values.put("szAddr", poi.getAddress());
		values.put("szTel", poi.getTelephone());
		values.put("userid", userId);
		if (poi.language == null) {
			values.put("mLanguage", "");
		} else {
			values.put("mLanguage", poi.language.ordinal());
		}			
		values.put("pname", poi.getProvName());
		values.put("cname", poi.getCityName());
		values.put("dname", poi.getTownName());

		return values;
	}
	
    /**
     * 获取相同坐标的地点列表
     * @param poi 历史地点（至少包括坐标信息）
     * @param userId 保存历史地点的用户Id
     * @param includeDeleted true表示也将删除的地点包括在内，否则false
     * @return 返回地点数组，NULL表示获取失败
     */
    public ArrayList<PoiRecord> findAt(PoiRecord poi, String userId, boolean includeDeleted)
	{
    	if (poi == null) {
    		return null;
    	}
    	
    	if (userId == null) {
			userId = "";
		}
    	
    	// queryByPosition also matches name, address and telephone, so a record at the same spot
    	// under another name is not returned.
    	Cursor cursor = queryByPosition(poi, userId, includeDeleted);
    	
        return readPoiList(cursor);
    }
    
    /**
     * 获取相同标识的历史地点列表
     * @param poiId 历史地点标识
     * @param userId 保存历史地点的用户Id
     * @param includeDeleted true表示也将删除的地点包括在内，否则false
     * @return 返回地点数组，NULL表示获取失败
     */    
	public ArrayList<PoiRecord> findById(String poiId, String userId, boolean includeDeleted)
	{
		if (poiId == null || poiId.length() == 0 ) {
			return null;
		}
    	
    	if (userId == null) {
			userId = "";
		}
    	
    	// This matches the mId column, which toValues fills from getRemark(), together with the
    	// user.
    	String whereClause = "mId" + "=?"
    		+ " and " + "userid" + "=?";
    	
    	if (!includeDeleted) {
    		whereClause += " and " + "mOperate" + "!=" + 3;
    	}
    	
		Cursor cursor = queryOrderedByTime("HistoryPoiTable", whereClause, new String[] { poiId, userId });

        return readPoiList(cursor);
	}
	
    /**
	 * 获取指定用户的历史地点列表
     * @param userId 保存历史地点的用户Id
     * @param includeDeleted true表示也将删除的地点包括在内，否则false
     * @return 返回地点数组，NULL表示获取失败
     */
	public ArrayList<PoiRecord> findByUser(String userId, boolean includeDeleted)
	{
		if (userId == null) {
			userId = "";
		}
		
		Cursor cursor = queryByUser(userId, includeDeleted);
		
		return readPoiList(cursor);
	}
	
    /**
	 * 更改相同坐标、名称、地址和电话的历史地点
     * @param oldPoi 要更改的历史地点，用于确定更改哪个
     * @param newPoi 新的历史地点信息
     * @param userId 保存历史地点的用户Id
     * @return 返回T表示成功，否则F
     */
    public boolean updatePoi(PoiRecord oldPoi, PoiRecord newPoi, String userId)
	{
    	boolean ret = true;
    	if ((newPoi == null) || (oldPoi == null)) {
    		ret = false;
    	}
    	
    	if (userId == null) {
			userId = "";
		}

		
		// toValues runs before the null check and returns null for a null newPoi. ret is already
		// false in that case, so the null values are never used.
		ContentValues updateValues = toValues(newPoi, userId);
		if (ret)
		{
		    String oldUserId = userId;
		    // Every row of the user with oldPoi's coordinates, name, address and telephone is
		    // overwritten with newPoi, including its mOperate and mOperateTime. The result is
		    // false when no row matched.
		    int nNum = updateRows("HistoryPoiTable", updateValues, 
		    		"x" + "=?" + " and " + "y" + "=?" +
		            " and " + "szName" + "=?" + 
		            " and " + "szAddr" + "=?" +
		            " and " + "szTel" + "=?" +
		            " and " + "userid" + "=?", 
		    		new String[] { String.valueOf(oldPoi.Coord.x), 
		    		               String.valueOf(oldPoi.Coord.y),
		    		               oldPoi.getName(),
		    		               oldPoi.getAddress(),
		    		               oldPoi.getTelephone(),
		    		               oldUserId });

			if (nNum <= 0)
			{
				ret = false;
			}
		}

		return ret;
	}

    /**
	 * 保存历史地点
     * @param poi 历史地点
     * @param userId 保存历史地点的用户Id
     * @return 返回T表示成功，否则F
     */
    public boolean savePoi(PoiRecord poi, String userId)
	{
    	if (poi == null) {
			return false;
		}
    	
    	if (userId == null) {
			userId = "";
		}

 		// The poi is wrapped in a one-element list so that saving a single record goes through
 		// saveAll's insert path.
 		ArrayList<PoiRecord> poiList = new ArrayList<PoiRecord>();
 		poiList.add(poi);

 		boolean ret = saveAll(poiList, userId);
 		return ret;
	}
    
    /**
	 * 删除某用户的所有历史地点
     * @param userId 保存历史地点的用户Id
     * @return 返回T表示成功，否则F
     */
	public boolean deleteByUser(String userId)
	{
		if (userId == null) {
			userId = "";
		}
		
		String whereClause = "userid=?";
		int nRet = deleteRows("HistoryPoiTable", whereClause, new String[] { userId });
		// Returns true only when at least one row was deleted, so a user with no rows gives false.
		boolean ret = (nRet == 0) ? false : true;
		return ret;
	}
	
    /**
	 * 批量保存历史地点（按数组倒序写入）
     * @param poiList 历史地点数组
     * @param userId 保存历史地点的用户Id
     * @return 返回T表示成功，否则F
     */
	public boolean saveAll(ArrayList<PoiRecord> poiList, String userId)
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
			// Writes the list back to front: for [A, B, C] the array becomes [C, B, A], so the
			// first list element is inserted last.
			valueArr[i] = toValues(poiList.get(nNum - 1 - i), userId);
		}
		
		boolean ret = insertAll("HistoryPoiTable", valueArr);
		return ret;
	}
	
	
    /**
	 * 统计指定用户的历史地点条数
     * @param where 用户Id
     * @return 返回条数
     */
	public int deleteByWhere(String where)
	{
		if (where == null) {
			where = "";
		}
		
		// Despite the method name, this only counts the user's rows through countByUser and
		// deletes nothing. PoiCacheManager uses this count to check its record limit.
		int nRet = countByUser("HistoryPoiTable", where);
		return nRet;

	}
	
    /**
	 * 删除历史地点
     * @param poi 指定要删除的单条历史地点信息
     * @param userId 保存历史地点的用户Id
     * @return 返回T表示删除成功，否则F
     */
	public boolean containsPoi(PoiRecord poi, String userId)
	{
		if (poi == null) {
			return false;
		}
		
		if (userId == null) {
			userId = "";
		}
		
		
		// Despite the name, this deletes every row that matches the coordinates, name, address,
		// telephone and user. It returns true when at least one row was removed.
		int nRet = deleteRows("HistoryPoiTable", 
				"x" + "=?" + " and " + "y" + "=?" +
		        " and " + "szName" + "=?" + 
		        " and " + "szAddr" + "=?" +
		        " and " + "szTel" + "=?" +
		        " and " + "userid" + "=?", 
				new String[] { String.valueOf(poi.Coord.x), 
			                   String.valueOf(poi.Coord.y),
				               poi.getName(),
				               poi.getAddress(),
				               poi.getTelephone(),
				               userId });
		
		boolean bRet = (nRet == 0) ? false : true;
		
		return bRet;
	}
	
    /**
     * 获取历史地点数量
     * @param userId 指定保存历史地点的用户Id
     * @return 返回地点的数量
     */
	public int countPois(String userId)
	{
		if (userId == null) userId = "";
		// This gives the same count as deleteByWhere for the given user id.
		int nRet = countByUser("HistoryPoiTable", userId);
		return nRet;
	}
	
    /**
     * 取得用户历史地点
     * @param userId 保存历史地点的用户Id
     * @return 返回地点数组
     */
	public ArrayList<PoiRecord> loadUserPois(String userId)
	{
		if (userId == null) {
			userId = "";
		}
		
		// Uses queryActiveByUser rather than queryByUser, so the rows returned are whatever that
		// inherited query selects.
		Cursor cursor = queryActiveByUser("HistoryPoiTable", userId);
				
        return readPoiList(cursor);
	}
	
    /**
     * 合并历史地点
     * @param userId 保存历史地点的用户Id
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
		ArrayList<PoiRecord> poiArray = findByUser("", true);
		if ((poiArray == null) || (poiArray.size() == 0)) {
			return true;
		}
		
		// Copy the poi of default path id to the user path id.
		ArrayList<PoiRecord> userPoiArray = findByUser(userId, true);
		if ((userPoiArray == null) || (userPoiArray.size() == 0)) {
			// When the named user has no rows, not even deleted ones, assignUserId is given the
			// table and user id. The method then returns without rewriting any rows.
			assignUserId("HistoryPoiTable", userId);
			return true;
		}
		
		// Remove the records of both users before writing the merged list.
		deleteByUser("");
		deleteByUser(userId);
		
		// merge the two array so that remove the poi in poiArray from userPoiArray
		// with older operate time.
		PoiRecord poi;
		PoiRecord anotherPoi;
		int count;
		// Walks the default list backwards so that poiArray.remove(i) never shifts an entry still
		// to be visited.
		for (int i = poiArray.size() - 1; i >= 0; --i) {
			poi = poiArray.get(i);
			count = userPoiArray.size();
			for (int j = 0; j < count; ++j) {
				anotherPoi = userPoiArray.get(j);
				if (poi.isSamePoi(anotherPoi)) {
					// Timestamps are compared as case-insensitive text, which orders them by time
					// only when all share one fixed-width format. When the default copy is later
					// ("b" against "a"), the user's record takes the default's timeStamp and
					// source.
					int nCompareRes = poi.timeStamp.compareToIgnoreCase(anotherPoi.timeStamp);
					if (nCompareRes > 0) {
						anotherPoi = userPoiArray.get(j);
						anotherPoi.timeStamp = poi.timeStamp;
						anotherPoi.source = poi.source;
					}
					
					// A matched default record is dropped either way, so only the user's copy
					// survives. The break limits each default record to one match.
					poiArray.remove(i);
					break;
				}
			}
		}
		
		// Add the remaining poi array to the user path id.
		if ((poiArray != null) && (poiArray.size() > 0)) {
			for (PoiRecord aPoi : poiArray) {
				userPoiArray.add(aPoi);
			}
		}
		
		// Flush the merged data to the database.
		saveAll(userPoiArray, userId);
		
		// Returns true whatever saveAll reports. The merged list is written back to front, as
		// saveAll does.
		return true;
	}
	
}
