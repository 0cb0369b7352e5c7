/*
 * Wraps a UserSafePoiStore built from the Context and exposes adding, updating, removing and
 * looking up safe points per user. Every method returns a neutral value (false, 0 or null) when no
 * store exists because the Context was null. Lookups try an id string first through store.findById
 * and then fall back to store.findAt with the point itself. A record whose operate is 3 counts as
 * deleted, and saving over such a record reuses it with operate 2.
 */
package com.autonavi.xmgd.favorite;

import android.content.Context;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 常用数据管理类
 * 实现本地常用点添加/修改/删除/查询
 */
public class FavoriteManager2 { 
    
	/**
	 * Null only when the constructor received a null Context.
	 */
	private UserSafePoiStore store;

	public FavoriteManager2(Context aContext) {
		if (aContext != null) {
		    this.store = new UserSafePoiStore(aContext);
		}
	}

    /**
     * 未删除的收藏点是否存在
     * @param poi 收藏点，注意，只要收藏点坐标相同。会判定为数据存在
     */
    public boolean containsActive(final UserSafePoi poi, String userId) {
	    // Returns true at once when a non-empty operateTime finds a record by id, whatever its
	    // operate value; otherwise it needs a findAt match whose operate is not 3. A null poi
	    // returns false.
	    if (store == null) 
		    return false;

	    if (poi == null) return false;
		
	    if (poi.operateTime != null && poi.operateTime.length() > 0) {
	        ArrayList<UserSafePoi> temp = store.findById(poi.operateTime, userId, false);
    
	        if (temp != null && temp.size() > 0) {
	            return true;
	        }
	    }
	    
	    ArrayList<UserSafePoi> points = store.findAt(poi, userId, false);
	    
	    if (points == null || points.size() == 0) {
	        return false;
	    } else {
            for (UserSafePoi p : points) {
                if (p.operate != 3) {
                    return true;
                }
            }
	    }
	    
		return false;
    }
    
	/**
	 * 写录
	 * @return 保存成功为1，数据已存在为2，失败为0
	 */
	public int saveRecord(final UserSafePoi pointToBeInsert, String userId) {
	    // Returns 0 when there is no store or point or the save fails, 1 when the point was
	    // written, and 2 when a live record already exists.
	    if (store == null || pointToBeInsert == null) return 0;

        int bRet = 0;
        
	    if (pointToBeInsert.operateTime != null && pointToBeInsert.operateTime.length() > 0) {
            // Entered only when operateTime is non-empty; the id lookup itself uses getPoiId(),
            // and an empty result falls through to findAt below.
            ArrayList<UserSafePoi> temp = store.findById(pointToBeInsert.getPoiId(), userId, true);

            if (temp != null && temp.size() > 0) {     
                if (temp.get(0).operate == 3) {
                    // 将操作位改为更新操作
                    // 相当于update
                    UserSafePoi poi = temp.get(0);

                    // store.containsPoi is called on the existing deleted record before
                    // pointToBeInsert, now with operate 2, is saved.
                    store.containsPoi(poi, userId);

                    // The caller's object is changed in place: its operate becomes 2 before
                    // saving.
                    pointToBeInsert.operate = 2;
                    
                    if (store.savePoi(pointToBeInsert, userId)) {
                        bRet = 1;
                    }
                } else {
                    // POI已经存在
                    bRet = 2;
                }

                return bRet;
            }
        }
        
	    ArrayList<UserSafePoi> points = store.findAt(pointToBeInsert, userId, true);
	    if (points == null || points.size() == 0) {
            if (store.savePoi(pointToBeInsert, userId)) {
                bRet = 1;
            }
        } else {
            UserSafePoi poi = points.get(0);
            if (poi.operate == 3) {
                store.containsPoi(poi, userId);

                // The revived point takes the deleted record's operateTime; e.g. a findAt match
                // with operate 3 and operateTime 'T' is saved again as operate 2 with 'T'.
                pointToBeInsert.operateTime = poi.operateTime;
                pointToBeInsert.operate = 2;
                if (store.savePoi(pointToBeInsert, userId)) {
                    bRet = 1;
                } else {
                    bRet = 0;
                }
            } else {
                // POI已经存在
                bRet = 2;
            }
        }

	    return bRet;
	}

	/**
	 * 改录
	 * @return 更新成功为true，失败或者错误为false
	 */
	public boolean updateRecord(final UserSafePoi pointMoveFrom, final UserSafePoi pointMoveTo, String userId) {
		boolean bRet = false;
		if (store != null) {
			// pointMoveTo is changed in place, with operate set to 2 and provinceName set to the
			// current time string, before updatePoi receives both points; it must be non-null when
			// a store exists.
			pointMoveTo.operate = 2;
			pointMoveTo.provinceName = Tool.getStringTime();
			bRet = store.updatePoi(pointMoveFrom, pointMoveTo, userId);
		}
		return bRet;
	}

	/**
	 * 删录
	 * @return 删除成功返回true，失败或者错误返回false
	 */
	public boolean removeRecord(final UserSafePoi pointToBeDelete, String userId) {
	    if (store == null) {
		    return false;
	    }

	    // A null user id is treated as the empty one, which takes the store.containsPoi branch and
	    // returns its result.
	    if (userId == null) userId = "";
	    
	    // 如果是本地数据,直接删除
	    if (userId.equalsIgnoreCase("")) {
	        return store.containsPoi(pointToBeDelete, userId);
	    }

	    // 如果是用户数据,则将操作设置为删除
		UserSafePoi poi = pointToBeDelete.copy();
		poi.operate = 3;
		poi.provinceName = Tool.getStringTime();
		return store.updatePoi(pointToBeDelete, poi, userId);
	}

	/**
	 * 查询
	 * @return 摘要数据
	 */
	public ArrayList<UserSafePoi> listByUser(String userId) {
        if (store != null) {
            return store.findByUser(userId, false);
        }
        
        return null;
	}

	/**
	 * 查询未删除数据
	 * @return 摘要数据
	 */
	public UserSafePoi findRecord(final NaviPoi queryPoint, String userId) {
	    if (store == null) {
	        return null;
	    }

		if (queryPoint == null) return null;
        
		// queryPoint.remark serves as the id for findById; the first match is returned whatever
		// its operate value.
		if (queryPoint.remark != null && queryPoint.remark.length() > 0) {
		    ArrayList<UserSafePoi> temp = store.findById(queryPoint.remark, userId, false);

	        if (temp != null && temp.size() > 0) {
	            return temp.get(0);
	        }
		}

		// Otherwise the point is converted with toDspPoi and looked up through findAt; the list's
		// first entry is returned once any entry has an operate other than 3, and null is returned
		// when all are 3.
		UserSafePoi poi = queryPoint.toDspPoi();
		ArrayList<UserSafePoi> points = store.findAt(poi, userId, false);
		if (points == null || points.size() == 0) {
			return null;
		}

        for (UserSafePoi pointTemp : points) {
            if (pointTemp.operate != 3) {
                return points.get(0);
            }
        }

        return null;

	}

	/**
	 * 查询是否存在数据
	 */
	public boolean hasRecord(final UserSafePoi poi, String userId) {
	    if (store == null) {
	        return false;
        }


        // Unlike containsActive, any findAt match counts here, including ones with operate 3; poi
        // must be non-null.
        if (poi.operateTime != null && poi.operateTime.length() > 0) {
            ArrayList<UserSafePoi> temp = store.findById(poi.operateTime, userId, false);

            if (temp != null && temp.size() > 0) {
                return true;
            }
        }

        ArrayList<UserSafePoi> temp = store.findAt(poi, userId, false);
        if (temp == null || temp.size() == 0) {
            return false;
        }

        return true;
	}

	/**
	 * 查询用户数据数量（未删除）
	 * @return 数据条数
	 */
	public int countByUser(String userId) {
	    if (store != null) {
	        // Returns the store's count for the user.
	        return store.countPois(userId);
	    }

	    return 0;
	}

	/**
	 * 删除用户数据
	 * @return 删除结果
	 */
	public boolean hasUserRecords(String userId) {
	    if (store != null) {
           // Returns the boolean from store.deleteByUser for this user.
           return store.deleteByUser(userId);
        }

		return false;
	}


	/**
	 * 查询删除的数据
	 * @return 删除的数据
	 */
	public ArrayList<UserSafePoi> listDeletedByUser(String userId) {
        if (store != null) {
            // Returns the list from store.loadUserPois for this user.
            return store.loadUserPois(userId);
        }
        
        return null;
	}

    /**
     * 查询删除数据数量
     */
    public int countDeletedByUser(String userId) {
        if (store != null) {
            // Returns the int from store.deleteByWhere for this user.
            return store.deleteByWhere(userId);
        }

        return 0;
    }

    /**
     * 合并用户数据
     */
    public boolean clearUser(String userId) {
        if (store != null) {
            // Returns the result of store.mergeFrom for this user.
            return store.mergeFrom(userId);
        }

        return false;
    }

    /**
     * @brief 关闭数据库
     */
    public void close() {
        if (store != null) {
            store.close();
        }
    }
    
}
