/*
 * Opens the local SQLite database autonavi.db at schema version 9 and provides generic insert,
 * query, update and delete helpers for the favorite, history, safe-point, trace, route and mileage
 * tables it creates. Rows carry a userid, and the delete helpers choose between a hard delete for
 * the empty user id and a soft delete that sets mOperate to 3 and stamps mOperateTime; countByUser
 * then skips rows marked 3. Writable and readable handles are opened in the constructor and shared
 * by all methods until close(). onCreate builds the current schema directly, while onUpgrade moves
 * older databases forward one version at a time.
 */
package com.autonavi.xmgd.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.autonavi.xmgd.utility.Tool;

/**
 * 数据库助手类，用于操作数据库
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {

    /**
     * writableDb serves every write helper; creationDb holds the handle passed to onCreate, so it
     * stays null unless the database file was created during this helper's lifetime, and close()
     * only closes it in that case.
     */
    private SQLiteDatabase writableDb, creationDb;

    /**
     * 只读db
     */
    public SQLiteDatabase readableDb;

    /**
     * Opening the writable handle here makes SQLiteOpenHelper run onCreate or onUpgrade at once,
     * so schema work happens inside the constructor on the calling thread and any failure there
     * surfaces from the constructor call.
     */
    public FavoriteDbHelper(Context context) {
        // Version 9 is the schema onCreate builds and the last target onUpgrade reaches from
        // version 8; raising it needs a matching new branch in onUpgrade and the same change in
        // onCreate.
        super(context, "autonavi.db", null, 9);
        writableDb = this.getWritableDatabase();
        readableDb = this.getReadableDatabase();
    }

   /**
    * Goes straight to SQLiteDatabase.update without a transaction and returns the affected row
    * count; a null where updates every row in the table.
    */
   protected int updateRows(String table, ContentValues values, String where,
            String[]whereArgs){
        return writableDb.update(table, values, where, whereArgs);
    }

    /**
     * 查询表内用户数据
     * @param table 数据表
     * @param pUserId 用户id
     * @return 用户数据条数
     */
    protected int countByUser(String table, String pUserId) {
        // A null user id becomes the empty string, so rows with userid '' are counted instead of
        // binding null.
        if (pUserId == null) pUserId = "";

        // Rows whose mOperate is 3, the soft-delete mark set by deleteByUser and
        // deleteByUserAndType, are left out; e.g. 5 rows for user 'u' with two marked 3 gives 3.
        String sql = "mOperate!=? and userid=?";
        String[] selectionArgs = new String[] {
                "3",
                pUserId
        };

        int nCount = 0;
        Cursor c = readableDb.query(table, null, sql, selectionArgs, null,
                null, null);
        // A null cursor yields 0; otherwise the cursor is closed after its count is read.
        if (c == null) {
            return nCount;
        }

        nCount = c.getCount();
        c.close();

        return nCount;
    }

    /**
     * @brief 删除用户数据
     * @param dstTableName 数据表
     * @param whereClause 用户id
     * @return 删除记录数
     */
    protected int deleteByUserAndType(String dstTableName, String whereClause, int type) {
        // whereClause holds the user id, not SQL: an empty one hard-deletes the rows with userid
        // '' and the given poitype, and any other value soft-deletes them by setting mOperate to 3
        // and refreshing mOperateTime, so they stay in the table. The result is the number of rows
        // deleted or updated; a null whereClause throws before anything is written.
        int ret = 0;
        writableDb.beginTransaction();
        try {

            // 如果是删除本地数据，则直接删除
            if (whereClause.equalsIgnoreCase("")) {
                String where = "userid=? and poitype=?";
                // type is bound as text, e.g. 1 becomes '1', matching the text poitype column
                // whose upgrade default is '1'.
                String[] aWhereArgs = new String[] {whereClause, String.valueOf(type)};
                ret = writableDb.delete(dstTableName, where, aWhereArgs);
            } else {
                // 否则将操作位标记为删除(3)，并更新操作时间
                ContentValues values = new ContentValues();
                values.put("mOperate", 3);
                values.put("mOperateTime", Tool.getStringTime());
                String where = "userid=? and poitype=?";
                String[] aWhereArgs = new String[] {whereClause, String.valueOf(type)};
                ret = writableDb.update(dstTableName, values, where,
                        aWhereArgs);
            }

            // Reached only when the delete or update returned normally; if it threw,
            // endTransaction in finally rolls the transaction back and the exception propagates.
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

        return ret;
    }

    /**
     * @brief 删除数据
     * @param dstTableName 数据表
     * @param whereClause 删除条件
     * @return 删除记录数
     */
    protected int deleteRows(String dstTableName, String whereClause, String []whereArgs){
        // Runs directly on the writable handle without a transaction and returns the deleted row
        // count; a null whereClause deletes every row in the table.
        return writableDb.delete(dstTableName, whereClause, whereArgs);
    }

    /**
     * @brief 查询
     * @param table 数据表
     * @param selection 查询条件
     * @return 数据集
     */
    protected Cursor queryRows(String table, String selection,
            String []selectionArgs, String sortOrder){
        // Selects all columns from readableDb; the caller owns the returned cursor and must close
        // it.
        Cursor c = readableDb.query(table, null, selection, selectionArgs, null,
                null, sortOrder);

        return c;
    }

    /**
     * @brief 插入多条数据
     * @param dstTableName 数据表
     * @param arrValues 插入多条数据
     * @return 操作结果
     */
    protected boolean insertAll(String dstTableName, ContentValues[] arrValues){
        // Null or empty input returns false without touching the database.
        boolean b = false;

        if (arrValues == null || arrValues.length == 0) return b;

        b = true;

        writableDb.beginTransaction();
        try {
            for (ContentValues value : arrValues) {
                // A failed insert (-1) clears the flag, but the loop still tries the remaining
                // rows.
                if (writableDb.insert(dstTableName, null, value) == -1) b = false;
            }

            // The transaction is committed only if every insert succeeded, so one failure rolls
            // back all of them: with three values where the second fails, none are kept and false
            // is returned.
            if (b) writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

        return b;
    }

    /**
     * 按操作时间倒序查询表内数据
     * @param table 数据表
     * @param selection 查询条件
     * @return 数据集
     */
    protected Cursor queryOrderedByTime(String table, String selection,
            String []selectionArgs){
        // mOperateTime is a text column, so the descending order is a string comparison of the
        // stored time strings; the caller must close the cursor.
        Cursor c = readableDb.query(table, null, selection, selectionArgs, null, null, "mOperateTime desc");
        return c;
    }

    /**
     * @brief 删除用户数据
     * @param dstTableName 数据表
     * @param whereClause 用户id
     * @return 删除记录数
     */
    protected int deleteByUser(String dstTableName,String whereClause) {
        // Same hard-versus-soft rule as deleteByUserAndType but across every poitype: an empty
        // whereClause removes rows with userid '', while any other user id has its rows marked
        // mOperate 3 with a fresh mOperateTime.
        int ret = 0;
        writableDb.beginTransaction();
        try {

            // 如果是删除本地数据，则直接删除
            if (whereClause.equalsIgnoreCase("")) {
                String where = "userid=?";
                String[] aWhereArgs = new String[] {whereClause};
                ret = writableDb.delete(dstTableName, where, aWhereArgs);
            } else {
                // 否则将操作位标记为删除(3)，并更新操作时间
                ContentValues values = new ContentValues();
				values.put("mOperate", 3);
				values.put("mOperateTime", Tool.getStringTime());
                String where = "userid=?";
                String[] aWhereArgs = new String[] {whereClause};
                ret = writableDb.update(dstTableName, values, where,
                        aWhereArgs);
            }

            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

        return ret;
    }

    /**
     * Closes each held handle that is not null; the helpers that use writableDb or readableDb can
     * no longer run queries after this.
     */
    @Override
    public void close() {
        if (creationDb != null) creationDb.close();
        if (writableDb != null) writableDb.close();
        if (readableDb != null) readableDb.close();
    }

    /**
     * 查询表内有操作记录(mOperate不为0)的数据
     * @param table 数据表
     * @param pUserId 用户id
     * @return 用户数据
     */
    protected Cursor queryActiveByUser(String table, String pUserId) {
        // Unlike countByUser, this filters out mOperate 0 rather than 3, so soft-deleted rows are
        // included, newest mOperateTime first; pUserId is bound as given, with no null
        // replacement.
        Cursor c = readableDb.query(table, null, "mOperate!=? and userid=?", new String[] {
                "0", pUserId
        }, null, null, "mOperateTime desc");
        return c;
    }

    /**
     * 将表内数据分配给指定用户(只能分配userid为空的数据)
     * @param table 数据表
     * @param pUserId 用户id
     */
    protected int assignUserId(String table, String pUserId) {
        // Rows whose userid is exactly '' are rewritten to pUserId and their count is returned;
        // rows with a NULL userid fail the '=' test and are left alone. The ALTER TABLE defaults
        // of '' in onUpgrade give older rows the empty value this matches.
        int ret = 0;
        writableDb.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("userid", pUserId);
            ret = writableDb.update(table, values, "userid=?", new String[] {
                ""
            });
            writableDb.setTransactionSuccessful();
        } finally {
            writableDb.endTransaction();
        }

        return ret;
    }

    /**
     * Runs only for a new file and builds the version 9 schema directly, so onUpgrade is not
     * called for it. The three POI tables are created without a guard and a failure there
     * propagates; TraceTable, RouteRecordTable and MileageTable are each wrapped, so a failure is
     * only logged when Tool.LOG is set and the remaining tables are still attempted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Kept so close() can close this handle too.
        creationDb = db;
        // FavoritePoiTable is the only POI table with a poitype column, which deleteByUserAndType
        // filters on.
        db.execSQL(" create table FavoritePoiTable("
                + "mId text,"
                + "mOperateTime text,"
                + "mOperate integer," + "x integer," + "y integer,"
                + "lDistance integer," + "lAdminCode integer,"
                + "lPoiId integer," + "siELonOff smallint,"
                + "siELatOff smallint,"
                + "lPoiIndex integer," + "usNodeId smallint,"
                + "lCategoryID integer," + "lHilightFlag integer,"
                + "lMatchCode integer," + "Reserved text," + "ucFlag text,"
                + "szName blob," + "szAddr text," + "szTel text,"
                + "userid text," + "poitype text," + "mLanguage text,"
                + "pname text," + "cname text," + "dname text"
                + ")");

        db.execSQL(" create table HistoryPoiTable("
                 + "mId text,"
                + "mOperateTime text,"
                + "mOperate integer,"
                + "x integer,"
                + "y integer,"
                + "lDistance integer,"
                + "lAdminCode integer,"
                + "lPoiId integer,"
                + "siELonOff smallint,"
                + "siELatOff smallint,"
                + "lPoiIndex integer,"
                + "usNodeId smallint,"
                + "lCategoryID integer,"
                + "lHilightFlag integer,"
                + "lMatchCode integer,"
                + "Reserved text,"
                + "ucFlag text,"
                + "szName blob,"
                + "szAddr text,"
                + "szTel text,"
                + "userid text,"
                + "mLanguage text,"
                + "pname text,"
                + "cname text,"
                + "dname text"
                + ")");

        db.execSQL(" create table GUserSafePoiTable("
                + "mId text,"
                + "mOperateTime text,"
                + "mOperate integer,"
                + "nIndex integer,"
                + "lAdminCode integer,"
                + "eCategory integer,"
                + "x integer,"
                + "y integer,"
                + "nSpeed smallint,"
                + "nAngle smallint,"
                + "szName text,"
                + "day text,month text,year text,"
                + "hour text,"
                + "minute text,"
                + "second text," + "userid text,"
                + "mLanguage text," + "pname text," + "cname text,"
                + "dname text," + "szAddr text" + ")");

        try {
            db.execSQL(" create table TraceTable("
                    + "mId integer primary key autoincrement,"
                    + "userId text,"
                    + "traceId text,"
                    + "iscomprass integer,"
                    + "dataurl text,"
                    + "areaCode integer,"
                    + "areaName text,"
                    + "traceName text,"
                    + "traceAbsolutePath text,"
                    + "tracePath text,"
                    + "createDate text,"
                    + "modifyDate text,"
                    + "distance integer,"
                    + "operator integer" + ")");
        } catch (Exception e) {
            if(Tool.LOG)
			{
				Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onCreate trace table error ", e);
			}
        }

        try {
            // This definition already includes mRecordId, which onUpgrade adds separately for
            // databases that were at version 7.
            db.execSQL(" create table RouteRecordTable("
                    + "mId integer primary key autoincrement,"
                    + "userid text,"
                    + "mOperateTime text,"
                    + "mOperate integer,"
                    + "waypointNum integer,"
                    + "start text,"
                    + "waypoints text,"
                    + "dest text,"
                    + "rule integer,"
                    + "mRecordId text"
                    + ")");
        } catch (Exception e) {
            if(Tool.LOG)
			{
				Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onCreate routeRecord table error ", e);
			}
        }

        // 添加里程表
        try {
            db.execSQL(" create table MileageTable("
                    + "userid text,"
                    + "mTime text,"
                    + "mTotalMileage integer,"
                    + "mWeekMileage integer,"
                    + "mTodayMileage integer,"
                    + "mNotUploadMileage integer,"
                    + "mKey String"
                    + ")");
        } catch (Exception e) {
            if(Tool.LOG)
			{
				Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onCreate Mileage table error ", e);
			}
        }

    }

    /**
     * Each block checks oldVersion and then advances it, so one call applies every later step in
     * order: a database at version 5 gets TraceTable (6), RouteRecordTable (7), the mRecordId
     * column (8) and MileageTable (9). A starting version that matches no block, such as 1, gets
     * no changes. Steps 2 through 5 are not wrapped, so a failing ALTER ends the upgrade with an
     * exception, while the later steps only log failures and still advance.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion) {
        // 版本变更
        int oldVersion = fromVersion;
        // 老用户当前版本为2则升级到3
        if (oldVersion == 2) {
               // The default '' gives every existing row the empty user id that countByUser, the
               // delete helpers and assignUserId match on.
               db.execSQL("ALTER TABLE FavoritePoiTable ADD userid TEXT default '';");
               db.execSQL("ALTER TABLE HistoryPoiTable ADD userid TEXT default '';");
               db.execSQL("ALTER TABLE GUserSafePoiTable ADD userid TEXT default '';");
               oldVersion = 3;
        }

        // 老用户当前版本为3，则升级到4
        if (oldVersion == 3) {
            // Existing favorites get poitype '1', the value deleteByUserAndType binds for type 1.
            db.execSQL("ALTER TABLE FavoritePoiTable ADD poitype TEXT default '1';");
            oldVersion = 4;
        }

        // 老用户当前版本为4，则升级到5
        if (oldVersion == 4) {
            // 增加字段
            db.execSQL("ALTER TABLE FavoritePoiTable ADD mLanguage TEXT default '';");
            db.execSQL("ALTER TABLE FavoritePoiTable ADD pname TEXT default '';");
            db.execSQL("ALTER TABLE FavoritePoiTable ADD cname TEXT default '';");
            db.execSQL("ALTER TABLE FavoritePoiTable ADD dname TEXT default '';");

            db.execSQL("ALTER TABLE HistoryPoiTable ADD mLanguage TEXT default '';");
            db.execSQL("ALTER TABLE HistoryPoiTable ADD pname TEXT default '';");
            db.execSQL("ALTER TABLE HistoryPoiTable ADD cname TEXT default '';");
            db.execSQL("ALTER TABLE HistoryPoiTable ADD dname TEXT default '';");

            db.execSQL("ALTER TABLE GUserSafePoiTable ADD mLanguage TEXT default '';");
            db.execSQL("ALTER TABLE GUserSafePoiTable ADD pname TEXT default '';");
            db.execSQL("ALTER TABLE GUserSafePoiTable ADD cname TEXT default '';");
            db.execSQL("ALTER TABLE GUserSafePoiTable ADD dname TEXT default '';");
            db.execSQL("ALTER TABLE GUserSafePoiTable ADD szAddr TEXT default '';");
            oldVersion = 5;
        }

        // 老用户当前版本为5,则升级到6
        if (oldVersion == 5) {
            try {
                db.execSQL(" create table TraceTable("
                                        + "mId integer primary key autoincrement,"
                                        + "userId text,"
                                        + "traceId text,"
                                        + "iscomprass integer,"
                                        + "dataurl text,"
                                        + "areaCode integer,"
                                        + "areaName text,"
                                        + "traceName text,"
                                        + "traceAbsolutePath text,"
                                        + "tracePath text,"
                                        + "createDate text,"
                                        + "modifyDate text,"
                                        + "distance integer,"
                                        + "operator integer" + ")");

            } catch (Exception e) {
                if(Tool.LOG)
				{
					Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onUpgrade create trace table error ", e);
				}
            }
            oldVersion = 6;
        }

        // 老用户当前版本为6,则升级到7
        // 增加用户线路保存功能
        if (oldVersion == 6) {
            try {
                // Unlike onCreate, this step creates the table without mRecordId; the next step
                // adds it, so both paths end with the same columns.
                db.execSQL(" create table RouteRecordTable("
                        + "mId integer primary key autoincrement,"
                        + "userid text,"
                        + "mOperateTime text,"
                        + "mOperate integer,"
                        + "waypointNum integer,"
                        + "start text,"
                        + "waypoints text,"
                        + "dest text,"
                        + "rule integer" + ")");
            } catch (Exception e) {
                if(Tool.LOG)
                {
                    Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onUpgrade create routeRecord table error ", e);
                }
            }
            oldVersion = 7;
        }

        // 老用户当前版本为7,则升级到8
        // 线路记录增加mRecordId字段
        if (oldVersion == 7) {
            try {
                // A failure here, such as the column already existing, is only logged, and
                // oldVersion still moves to 8.
                db.execSQL("ALTER TABLE RouteRecordTable ADD mRecordId TEXT default '';");
            } catch (Exception e) {
                if(Tool.LOG)
                {
                    Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onUpgrade create routeRecord table error ", e);
                }
            }
            oldVersion = 8;
        }

        // 老用户当前版本为8,则升级到9
        // 增加里程表功能
        if (oldVersion == 8) {
            try {
                // Final step: no branch handles version 9 or above, so this definition has to stay
                // in step with MileageTable in onCreate.
                db.execSQL(" create table MileageTable("
                        + "userid text,"
                        + "mTime text,"
                        + "mTotalMileage integer,"
                        + "mWeekMileage integer,"
                        + "mTodayMileage integer,"
                        + "mNotUploadMileage integer,"
                        + "mKey String" + ")");
            } catch (Exception e) {
                if(Tool.LOG)
                {
                    Tool.LOG_E("autonavi70_hmi", this + "GDBBHelep onUpgrade create Mileage table error ", e);
                }
            }
        }
    }

}
