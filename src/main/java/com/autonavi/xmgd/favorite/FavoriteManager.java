/*
 * Public favourites API on top of FavoriteDatabase that chooses between removing rows and marking
 * them deleted. A null Context leaves the store null, and every method except close then returns
 * 0, false or null. For a named user a removal keeps the row with source 3 and a fresh timestamp,
 * while rows of the default user "" are deleted outright. Saving over a row marked deleted deletes
 * that row and inserts the POI again with source 2. Types 2 and 3 keep one point per user, which
 * each save replaces.
 */
package com.autonavi.xmgd.favorite;

import android.content.Context;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 收藏夹API
 * <p>
 * 
 */
public class FavoriteManager {
	/**
	 * 数据库操作
	 */
	private FavoriteDatabase store = null;

	/**
	 * 构造函数
	 */
	public FavoriteManager(Context context) {
		if (context != null) {
			store = new FavoriteDatabase(context);
		}
	}

	/**
	 * 关闭收藏夹夹
	 */
	public void close() {
		if (store != null) {
			store.close();
		}
	}

	/**
	 * 收藏POI。先查询是否收藏过，如果没有收藏，则进行收藏。
	 * 
	 * @param[in] poi 收藏的POI对象
	 * 
	 * @return 0 失败, 1  成功，2 已经收藏
	 */
	public int saveFavorite(PoiInfo poi, String userId) {
		if (store == null) {
			return 0;
		}
		
		// With an ID, a match by mId decides the result; if nothing matches, the code falls
		// through to the attribute match below. Both lookups include rows marked deleted, so a
		// removed favourite can be revived.
		if (poi.remark != null && poi.remark.length() > 0) {	// ID不为空
			ArrayList<PoiInfo> ret = store.queryById(poi.remark, userId, true);
			if (ret != null && ret.size() > 0) {
				// A row marked deleted is removed and the POI is inserted again with source 2,
				// returning 1 on success. A live row means the POI is already saved, which returns
				// 2.
				if (ret.get(0).source == 3) {
					PoiInfo orign = ret.get(0);
					store.existsPoi(orign, userId);
					
					poi.source = 2;
					if (store.savePoi(poi, userId)) {
						return 1;
					} else {
						return 0;
					}
				} else {
					return 2;
				}
			}
		} 
		
		ArrayList<PoiInfo> ret2 = store.queryPoi(poi, userId, true);
		if (ret2 != null && ret2.size() != 0) {
			PoiInfo poi2 = ret2.get(0);
			if (poi2.source == 3) {
				store.existsPoi(poi2, userId);
				// The revived POI takes the old row's remark, so its ID is kept.
				poi.remark = poi2.remark;
				poi.source = 2;
				if (store.savePoi(poi, userId)) {
					return 1;
				} else {
					return 0;
				}
			} else {
				return 2;
			}
		} else {
			// No match by ID or attributes, so the POI is inserted as a new row.
			if (!store.savePoi(poi, userId)) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * 取得收藏夹中所有POI的个数
	 * @param id 用户ID,可以为“”
	 * @param filter 是否过滤被标记为删除的
	 */
	public int getCount(String id, boolean filter){
		if (store == null) {
			return 0;
		}
		
		return store.countPois(id, filter);
	}
	
	/**
	 * 数据库中的所有行
	 * @param id 用户ID
	 * @return null表示读取失败
	 */
	public ArrayList<PoiInfo> getPoiList(String id) {
		if (store == null) {
			return null;
		}
		
		// Returns only type 1 rows that are not marked deleted.
		return store.queryByType(1,
				id, false);
	}

	public boolean updateFavorite(PoiInfo old, PoiInfo nue, String id) {
		if (store != null) {
			// An edit is recorded as source 2 with the current time before the row is rewritten.
			nue.source = 2;
			nue.timeStamp = Tool.getStringTime();

			return store.updateRecord(old, nue, id);
		} else {
			return false;
		}
	}

	/**
	 * 数据库中的所有行
	 * @param id 用户ID
	 * @return null表示读取失败
	 */
	public ArrayList<PoiInfo> getAllFavorites(String id) {
		if (store == null) {
			return null;
		}
		
		return store.queryAllPois(id);
	}
	
	/**
	 * 判断POI是否被收藏了
	 * @param[in] poi 
	 * @return false 没收藏，
	 *         true  被收藏过(收藏后，没有删除)
	 */
	public boolean hasFavorite(PoiInfo poi, String id) {
		if (poi == null || store == null){
			return false;
		}
		
		// 如果ID可用，还比较ID
		if (poi.remark != null && poi.remark.length() > 0) {
			ArrayList<PoiInfo> ret = store.queryById(poi.remark, id, false);
			if (ret != null && ret.size() > 0) {
				return true;
			}
		}

		// The attribute query already leaves out rows marked deleted, and the loop checks the
		// source again before answering true.
		ArrayList<PoiInfo> ret2 = store.queryPoi(poi, id, false);
		if (ret2 != null && ret2.size() != 0) {
			for(PoiInfo info : ret2) {
				if (info.source != 3){
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 删除POI
	 * @param id 用户ID
	 * @param poi 
	 * @return
	 */
	public boolean removeFavorite(PoiInfo poi, String id) {
		if (store == null) {
			return false;
		}
		
		if (id == null) { 
			id = "";
		}
		
		// A default user's favourite is deleted outright. For a named user, a copy marked source 3
		// with the current time updates only the operation columns.
		if (id.equalsIgnoreCase("")) {
			return store.existsPoi(poi, id);
		} else {
			PoiInfo deleted = poi.copy2();
			deleted.source = 3;
			deleted.timeStamp = Tool.getStringTime();		
			return store.updateOperate(poi, deleted, id);
		}
	}
	
	/**
	 * 删除数据库中该用户的所有数据
	 * @param id 用户ID
	 * @return 是否删除了数据
	 */
	public boolean hasFavorites(String id) {
		if (store == null) {
			return false;
		}
		
		return store.hasUserPois(id);
	}

	/**
	 * 获取数据库中用户数据
	 * @param id 用户ID
	 */
	public int getFavoriteCount(String id) {
		if (store == null) {
			return 0;
		}
		
		return store.countUserPois(id);
	}
	
	/**
	 * 存储起点重新驾乘数据.
	 * <p>
	 * @param[in] poi
	 * @return
	 */
	public boolean saveAsTypeTwo(PoiInfo poi, String id) {
		if (store == null) {
			return false;
		}
		
		// 删除之前的，因为只需要保存一个
		ArrayList<PoiInfo> list = store.queryByType(
				2, id, true);
		// The first existing type 2 row is cleared before saving, deleted outright for "" or
		// marked deleted for a named user, so only the new point stays live.
		if (list != null && list.size() > 0) {
			if (id.equalsIgnoreCase("")) {
				store.existsPoi(list.get(0), id);
			} else {
				PoiInfo old = list.get(0);
				PoiInfo deleted = old.copy2();
				deleted.source = 3;
				deleted.timeStamp = Tool.getStringTime();
				store.updateRecord(old, deleted, id);
			}
		}
		
		// 设置为重新启动记录点
		poi.version = 2;
		
		return store.savePoi(poi, id);
	}
	
	/**
	 * 保存起点自由驾乘的数据.共享其与普通收藏点存储空间
	 * <p>
	 * @param[in] poi 起点位置
	 * @return
	 */
	public boolean saveAsTypeThree(PoiInfo poi, String id) {
		if (store == null) {
			return false;
		}
		
		// 删除之前的，因为只需要保存一个
		ArrayList<PoiInfo> list = store.queryByType(
				3, id, true);
		// Clears the previous type 3 point the same way as saveAsTypeTwo does for type 2.
		if (list != null && list.size() > 0) {
			if (id.equalsIgnoreCase("")) {
				store.existsPoi(list.get(0), id);
			} else {
				PoiInfo old = list.get(0);
				PoiInfo deleted = old.copy2();
				deleted.source = 3;
				deleted.timeStamp = Tool.getStringTime();
				store.updateRecord(old, deleted, id);
			}
		}
		
		// 设置为自由驾乘
		poi.version = 3;
		return store.savePoi(poi, id);
	}
	
	/**
	 * 将缺省用户的数据合并到指定用户
	 * @param id 用户ID
	 * @return true 成功,false 失败
	 */
	public boolean clearFavorites(String id) {
		if (store == null) {
			return false;
		}
		
		// Merges the default user's rows into this user through mergeUserPois.
		return store.mergeUserPois(id);
	}
	
	/**
	 * 读取重新启动记录点.
	 * @param id 用户ID
	 * @return 记录点，没有时返回null
	 */
	public PoiInfo findTypeTwo(String id) {
		if (store == null) {
			return null;
		}
		
		// Rows marked deleted are left out, and the first row returned is used.
		ArrayList<PoiInfo> list = store.queryByType(
				2, id, false);
		if (list == null || list.size() == 0) {	// 没有
			return null;
		}

		return list.get(0);
	}
	
	/**
	 * 删除重新启动记录点.
	 * @param id 用户ID
	 * @return 是否成功
	 */
	public boolean removeTypeTwo(String id){
		if (store == null) {
			return false;
		}
		
		// Marks the found point deleted instead of removing it, even for the default user; returns
		// false when there is no point.
		PoiInfo point = findTypeTwo(id);
		if (point != null){
			PoiInfo deleted = point.copy2();
			deleted.source = 3;
			deleted.timeStamp = Tool.getStringTime();
			return store.updateOperate(point, deleted, id);
		}
		return false;
	}
	
	/**
	 * 读取自由驾乘起点的值.
	 * @param id 用户ID
	 * @return 记录点，没有时返回null
	 */
	public PoiInfo findTypeThree(String id) {
		if (store == null) {
			return null;
		}
		
		ArrayList<PoiInfo> list = store.queryByType(
				3, id, false);
		if (list == null || list.size() == 0) {	// 没有
			return null;
		}

		return list.get(0);
	}
	
	/**
	 * 删除自由驾乘起点记录.
	 * @param id 用户ID
	 * @return 是否成功
	 */
	public boolean removeTypeThree(String id){
		if (store == null) {
			return false;
		}
		
		PoiInfo point = findTypeThree(id);
		if (point != null){
			PoiInfo deleted = point.copy2();
			deleted.source = 3;
			deleted.timeStamp = Tool.getStringTime();
			return store.updateOperate(point, deleted, id);
		}
		return false;
	}

}
