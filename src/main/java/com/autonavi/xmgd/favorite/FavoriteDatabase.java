/*
 * Stores favourite POIs in the "FavoritePoiTable" table, one row per point per user id, and
 * converts between table rows and PoiInfo objects. Writes are built by toContentValues and reads
 * are rebuilt by readCursor. Queries are narrowed by user id, poitype and the mOperate code, where
 * 3 marks a row as deleted but still stored. An empty user id stands for the default user, whose
 * rows mergeUserPois can fold into a named user. A row is matched by its mId key when the POI has
 * a remark, otherwise by coordinates, name, address, telephone, user and type.
 */
package com.autonavi.xmgd.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.util.ArrayList;

/**
 * 收藏夹数据库操作
 * <p>
 * 
 */
class FavoriteDatabase extends FavoriteDbHelper {

	public FavoriteDatabase(Context context) {
		super(context);

	}

	/**
	 * Reads columns by position, so these indices must follow the table's column order; column 20
	 * is never read. Returns null for a null cursor and an empty list when there are no rows, and
	 * closes the cursor after reading.
	 */
	private ArrayList<PoiInfo> readCursor(Cursor c) {
		ArrayList<PoiInfo> list = null;
		if (c != null) {
			int count = c.getCount();
			list = new ArrayList<PoiInfo>();
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				PoiInfo p = new PoiInfo();
				p.remark = c.getString(0);
				p.timeStamp = c.getString(1);
				p.source = c.getInt(2);
				
				// x and y become the POI coordinate and are also the base that the stored
				// navigation offsets are added to.
				int x = c.getInt(3);
				int y = c.getInt(4);
				p.lDistance = c.getInt(5);
				p.lAdminCode = c.getInt(6);
				c.getInt(7);	// lPoiId 未使用
				// 注意，数据库存的是相对坐标，返回的是其坐标!
				Short siELonOff = c.getShort(8);
				// An offset of 0 stands for no navigation longitude; any other offset is added to
				// x, e.g. x 1000 with offset 5 gives 1005, reversing what toContentValues stored.
				if (siELonOff.shortValue() == 0) {
					p.lNaviLon = 0;
				} else {
					p.lNaviLon = x + siELonOff.shortValue();
				}
				Short siELatOff = c.getShort(9);
				if (siELatOff.shortValue() == 0) {
					p.lNaviLat = 0;
				} else {
					p.lNaviLat = y + siELatOff.shortValue();
				}

				p.lPoiIndex = c.getInt(10);
				c.getShort(11); // usNodeId 未使用
				p.lCategoryID = c.getInt(12);
				p.lHilightFlag = c.getInt(13);
				p.lMatchCode = c.getInt(14);
				// Reserved and ucFlag are stored as decimal text, so they are parsed back with
				// Byte.valueOf.
				p.Reserved = Byte.valueOf(c.getString(15));
				p.ucFlag = Byte.valueOf(c.getString(16));
				p.szName = c.getString(17);
				p.szAddr = c.getString(18);
				p.szTel = c.getString(19);
				p.version = c.getInt(21);
				String lang = c.getString(22);	// 没有为空
				// A null or empty language string makes Integer.valueOf throw, and any failure
				// here leaves the language null instead of stopping the read.
				try{
					p.language = GLanguage.valueOf(Integer.valueOf(
									lang).intValue());
				}catch(Exception e){
					p.language = null;
				}
				p.provName = c.getString(23);
				p.cityName = c.getString(24);
				p.townName = c.getString(25);
				
				// 设置结果
				p.Coord = new GCoord(x,y);
				
				list.add(p);
				c.moveToNext();
			}
			c.close();
		}
		
		return list;
	}
	
	/**
	 * 从表中获取数据
	 * @param id 用户ID
	 * @param point
	 * @return
	 */
	private Cursor queryCursor(PoiInfo point, String id, boolean needDeleted) {
		// Builds the attribute match used when a POI has no usable ID: coordinate, name, address,
		// telephone, user id and poitype must all be equal. A null point returns null, and a null
		// user id means the default user "".
		if (point == null) {
			return null;
		}

		if (id == null) {
			id = "";
		}
		
		// 先判断坐标、名称、地址、电话、用户名、POI类型是否相同
		String where = "x=? and y=? and szName=? and szAddr=? and szTel=? and userid=? and poitype=?";
		String[] args = new String[] { 
				String.valueOf(point.Coord.x),
				String.valueOf(point.Coord.y),
				point.getName(), 
				point.getAddress(),
				point.getTelephone(), 
				id, 
				String.valueOf(point.version) };
		
		// 判断是否需要增加过滤已经被删除的
		if (!needDeleted) {
			where = where + " and mOperate!=?";
			// When deleted rows are excluded, the argument "3" is appended for the added
			// "mOperate!=?" clause, so the arguments stay aligned with the placeholders.
			String data[] = new String[args.length + 1];
			System.arraycopy(args, 0, data, 0, args.length);
			data[args.length] = String.valueOf(3);
			args = data;
		}
		
		return queryOrderedByTime("FavoritePoiTable", where, args);
	}
	
	/**
	 * Builds the column values for an insert or update; mId carries the remark and mOperate the
	 * source code. A null POI returns null.
	 */
	private ContentValues toContentValues(PoiInfo p, String id) {
		if (p == null) {
			return null;
		}

		if (id == null) {
			id = "";
		}
		
		ContentValues v = new ContentValues();

		v.put("mId", p.getRemark());
		v.put("mOperateTime", p.getTimeStamp());
		v.put("mOperate", p.source);
		v.put("x", p.Coord.x);
		v.put("y", p.Coord.y);
		v.put("lDistance", p.lDistance);
		v.put("lAdminCode", p.lAdminCode);
		v.put("lPoiId", "");

		// 导航坐标存储为相对坐标的偏移
		if (p.lNaviLon == 0) {
			v.put("siELonOff", 0);
		} else {
			v.put("siELonOff", p.lNaviLon - p.Coord.x);
		}
		if (p.lNaviLat == 0) {
			v.put("siELatOff", 0);
		} else {
			v.put("siELatOff", p.lNaviLat - p.Coord.y);
		}
		v.put("lPoiIndex", p.lPoiIndex);
		v.put("usNodeId", ""); // not used
		v.put("lCategoryID", p.lCategoryID);
		v.put("lHilightFlag", p.lHilightFlag);
		v.put("lMatchCode", p.lMatchCode);
		v.put("Reserved", String.valueOf(p.Reserved)); // 如无数据，存储为null!
		v.put("ucFlag", String.valueOf(p.ucFlag));
		v.put("szName", p.getName());
		v.put("szAddr", p.getAddress());
		v.put("szTel", p.getTelephone());
		v.put("userid",id);
		v.put("poitype", p.version);
		// A missing language is stored as an empty string, which readCursor turns back into null;
		// otherwise the enum ordinal is stored.
		if(p.language == null){
			v.put("mLanguage", "");
		}else{
			v.put("mLanguage", p.language.ordinal());
		}
		v.put("pname",p.getProvName());
		v.put("cname",p.getCityName());
		v.put("dname",p.getTownName());
		
		return v;
	}

	/**
	 * Counts the user's type 1 rows that are not marked deleted; a null cursor counts as 0.
	 */
	@Override
	protected int countByUser(String tableName, String id) {
		if (id == null) {
			id = "";
		}
		String where = "mOperate!=? and userid=? and poitype=?";
		String[] selectionArgs = new String[]{
				"3",id,
				"1"};
		
		Cursor c = readableDb.query(tableName, null, where, selectionArgs,
				null, null, null);
		
		if (c == null) {
			return 0;
		} else {
			int count = c.getCount();
			c.close();
			return count;
		}
	}

	/**
	 * 取得数据数量
	 * @param id 用户ID,可以为“”
	 * @param filter 是否过滤被标记为删除的
	 */
	public int countPois(String id, boolean filter){
		if (id == null) {
			id = "";
		}
		if (filter) {
			return countByUser("FavoritePoiTable", id);
		}else{
			// With filtering off, every row of the user is counted, whatever its type or mOperate
			// code.
			Cursor c = readableDb.query("FavoritePoiTable", null, "userid=?",
					new String[] { id }, null, null, null);
			if (c == null) {
				return 0;
			}
			int count = c.getCount();
			c.close();
			return count;
		}
	}
	
	/**
	 * 根据类型查找数据,type=0是全部类型的.
	 * @param id
	 * @param type
	 * @param needDeleted 是否包含标记为删除的
	 * @return
	 */
	public ArrayList<PoiInfo> queryByType(int type, String id, boolean needDeleted) {
		String where = "userid=?";
		String[] args = new String[] { id == null ? "" : id };
		// Type 0 leaves poitype unfiltered; any other type is written into the clause as a
		// literal, e.g. type 2 adds "poitype='2'".
		if (type != 0) {
			where += ("  and poitype='" + type + "'");
		} 
		
		if (!needDeleted) {
			where += (" and mOperate!=3");
		} 
		
		Cursor c = queryOrderedByTime("FavoritePoiTable", where, args);
		
		return readCursor(c);
	}
	
	/**
	 * 根据基本属性查找数据
	 * @param[in] point 要查找的POI对象
	 * @param[in] id 用户ID，可以为“”
	 * @param[in] needDeleted 是否需要删除的也返回，可以为false
	 * @return 
	 *
	 */
	public ArrayList<PoiInfo> queryPoi(PoiInfo point, 
			String id, boolean needDeleted) {
		if (point == null) {
			return null;
		} 
		
		Cursor c = queryCursor(point, id, needDeleted);
		
		return readCursor(c);
	}
	
	/**
	 * 根据POI ID查找数据
	 * @param id 
	 * @param userId 
	 * @param needDeleted 是否需要删除的也返回，可以为false
	 * @return 
	 *
	 */
	public ArrayList<PoiInfo> queryById(String id, String userId, boolean needDeleted) { 
		// Looks up rows by their mId key, limited to type 1; a null or empty id returns null
		// without querying.
		if (id == null || id.length() == 0) {
			return null;
		}
		String where = "mId=? and userid=? and poitype='1'";
		String[] args = new String[] { id, userId == null ? "" : userId };
		
		if (!needDeleted) {
			where += (" and mOperate!=3");
		} 
		Cursor c = queryOrderedByTime("FavoritePoiTable", where, args);
		
		return readCursor(c);
	}
	
	/**
	 * 修改数据库数据.
	 * @param[in] oldPoint 原POI对象
	 * @param[in] newPoint 新POI对象
	 * @return
	 */
	public boolean updateRecord(PoiInfo oldPoint, PoiInfo newPoint, String id) {
		// Returns false on a null POI or when no row matched. The old POI selects the row, by mId
		// when its remark is set and by attributes otherwise. Every column of that row, mId
		// included, is then overwritten with the new POI's values.
		if (newPoint == null || oldPoint == null) {
			return false;
		}

		if (id == null) {
			id = "";
		}
		
		boolean hasUpdated = true;
		ContentValues newV = toContentValues(newPoint, id);
		if (oldPoint.remark == null || oldPoint.remark.length() == 0) { // ID无效
			String where = "x=? and y=? and szName=? and szAddr=? and szTel=? and userid=? and poitype=?";
			String[] whereArgs = new String[] { 
					String.valueOf(oldPoint.Coord.x),
					String.valueOf(oldPoint.Coord.y), oldPoint.getName(), 
					oldPoint.getAddress(), oldPoint.getTelephone(), id, 
					String.valueOf(oldPoint.version) };
			int ret = updateRows("FavoritePoiTable", newV, where, whereArgs);
			hasUpdated = ret > 0 ? true : false;
		} else { // ID有效 
			String where = "mId=? and userid=? and poitype=?";
			String[] whereArgs = new String[] { oldPoint.getRemark(), id,
					String.valueOf(oldPoint.version) };
			int ret = updateRows("FavoritePoiTable", newV, where, whereArgs);
			hasUpdated = ret > 0 ? true : false;
		}
		
		return hasUpdated;
	}
	
	/**
	 * 插入单个，相同或者相似的不做处理
	 * @param row
	 * @return
	 */
	public boolean savePoi(PoiInfo row, String id) {
		if (row == null) {
			return false;
		} 
		
		// Wraps the POI in a one-element list so single inserts go through the same path as
		// saveAll.
		ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();
		list.add(row);
		return saveAll(list, id);
	}

	/**
	 * 删除用户的所有数据
	 * @param id 用户ID
	 * @return 是否删除了数据
	 */
	public boolean hasUserPois(String id){
		if (id == null) {
			id = "";
		}

		// Deletes every row of the user, whatever its type or mOperate code, and reports whether
		// any row was removed; "" clears the default user.
		int count = deleteRows("FavoritePoiTable",
				"userid=?", new String[] { id });
		return count != 0 ? true : false;
	}

	/**
	 * 插入数据
	 * @param list
	 * @return
	 */
	public boolean saveAll(ArrayList<PoiInfo> list, String id) {
		boolean ret = false;	
		// A null or empty list inserts nothing and returns false.
		if (list != null && list.size() != 0) {
			if (id == null) {
				id = "";
			}
			int length = list.size();
			ContentValues[] values = new ContentValues[length];
			for (int i = 0; i < length; i++) {
				// Rows are written in reverse list order: for [A, B, C] the values array is [C, B,
				// A].
				values[i] = toContentValues(list.get(length - 1 - i), id);
			}
			
			ret = insertAll("FavoritePoiTable", values);
		}

		return ret;
	}
	
	/**
	 * 取得用户数据数量
	 * @param id 
	 * @return 
	 *
	 */
	public int countUserPois(String id) {
		if (id == null) {
			id = "";
		}
		
		return countByUser("FavoritePoiTable", id);
	}

	/**
	 * 从数据库删除这条数据
	 * @param point
	 * @param id
	 * @return 是否删除了数据
	 */
	public boolean existsPoi(PoiInfo point, String id) {
		// Deletes the matching row from the table instead of marking it, matching by mId when the
		// remark is set and by attributes otherwise; returns whether any row was removed.
		if (point == null) {
			return false;
		}

		if (id == null) {
			id = "";
		}
		
		String where = null;
		String[] selectionArgs = null;
		int ret = 0;
		
		if (point.remark == null || point.remark.length() == 0) { // ID无效
			where = "x=? and y=? and szName=? and szAddr=? and szTel=? and userid=? and poitype=?";
			selectionArgs = new String[] { String.valueOf(point.Coord.x),
					String.valueOf(point.Coord.y), point.getName(),
					point.getAddress(), point.getTelephone(), id,
					String.valueOf(point.version) };

			ret = deleteRows("FavoritePoiTable", where, selectionArgs);
 		} else { // ID有效 
 			where = "mId=? and userid=? and poitype=?";
			selectionArgs = new String[] { point.getRemark(), id,
					String.valueOf(point.version) };			
			ret = deleteRows("FavoritePoiTable", where, selectionArgs);
		}
		return ret != 0 ? true : false;

	}
	
	public ArrayList<PoiInfo> queryAllPois(String id) {
		if (id == null) {
			id = "";
		}
	
		Cursor c = queryActiveByUser("FavoritePoiTable", id);
		
		return readCursor(c);
	}

	/**
	 * Works like updateRecord, but changes only mOperateTime and mOperate, so a row can be marked
	 * deleted or restored while its other columns stay untouched.
	 */
	public boolean updateOperate(PoiInfo oldPoint, PoiInfo newPoint, String id) {
		if (newPoint == null || oldPoint == null) {
			return false;
		}

		if (id == null) {
			id = "";
		}
		
		boolean hasUpdated = true;
		ContentValues newV = new ContentValues();
		newV.put("mOperateTime", newPoint.timeStamp);
		newV.put("mOperate", newPoint.source);

		if (oldPoint.remark == null || oldPoint.remark.length() == 0) { // ID无效
			String where = "x=? and y=? and szName=? and szAddr=? and szTel=? and userid=? and poitype=?";
			String[] whereArgs = new String[] { 
					String.valueOf(oldPoint.Coord.x),
					String.valueOf(oldPoint.Coord.y), oldPoint.getName(), 
					oldPoint.getAddress(), oldPoint.getTelephone(), id, 
					String.valueOf(oldPoint.version) };
			int ret = updateRows("FavoritePoiTable", newV, where, whereArgs);
			hasUpdated = ret > 0 ? true : false;
		} else { // ID有效 
			String where = "mId=? and userid=? and poitype=?";
			String[] whereArgs = new String[] { oldPoint.getRemark(), id,
					String.valueOf(oldPoint.version) };
			int ret = updateRows("FavoritePoiTable", newV, where, whereArgs);
			hasUpdated = ret > 0 ? true : false;
		}		
		return hasUpdated;
	}

	/**
	 * Merges the default user's rows into the given user. A null or empty id returns false; the
	 * method returns true when there is nothing to merge and after a merge.
	 */
	public boolean mergeUserPois(String id) {
		if (id == null) {
			id = "";
		}
		
		if (id.equalsIgnoreCase("")) {
			return false;
		} else {
			// 读取缺省数据
			ArrayList<PoiInfo> defaultList = queryByType(0, "", true);
			if (defaultList == null || defaultList.size() == 0) {
				return true;
			}

			// 读取用户数据的正常数据
			ArrayList<PoiInfo> userList = queryByType(0, id, true);
			if (userList == null || userList.size() == 0) { // 用户数据为空。
				// When the user has no rows there is nothing to reconcile, and the table-level
				// assignUserId call is used instead of a merge.
				assignUserId("FavoritePoiTable", id);
			} else {
				// 先删除两者的记录，合并后重新写入
				hasUserPois("");
				hasUserPois(id);
				// Walks the defaults from last to first, so removing index i does not shift the
				// entries still to be visited.
				for (int i = defaultList.size() - 1; i >= 0; i--) {
					PoiInfo poi1 = defaultList.get(i);
					int length = userList.size();
					BREAK: for (int j = 0; j < length; j++) {
						PoiInfo poi2 = userList.get(j);
						if (poi1.isSameAs(poi2) && poi1.version == 1) {	// 类型1
							// Timestamps compare as case-insensitive strings, so "newer" holds
							// only for a format that sorts lexically, e.g. "20130102" beats
							// "20130101". When the default's timestamp is greater, the user row
							// takes the default's time and source.
							if(poi1.timeStamp.compareToIgnoreCase(poi2.timeStamp) > 0){ 
								userList.get(j).timeStamp = poi1.timeStamp;
								userList.get(j).source = poi1.source;
							}
							defaultList.remove(i);
							break BREAK;
						} else { // 类型2、3各只保留一条，取较新的
							// Types 2 and 3 keep one row each: the pair's newer row takes the user
							// slot, and the default is dropped either way.
							if ((poi1.version == 2 && poi2.version == 2) || 
									(poi1.version == 3 && poi2.version == 3)){
								if (poi1.timeStamp.compareToIgnoreCase(poi2.timeStamp) > 0) {
									userList.remove(j);
									userList.add(j, poi1);
								}
								defaultList.remove(i);
								break BREAK;
							}
						}
					}
				}
				// 将剩余的缺省数据合并到用户数据
				if (defaultList != null && defaultList.size() > 0) {
					for (PoiInfo poi : defaultList) {
						userList.add(poi);
					}
				}
				
				saveAll(userList, id);
			}

			return true;
		}
	}
}
