/*
 * Builds and migrates the SQLite database user.db, which holds users, driving records and scores,
 * average scores and a table mapping each score to a people count. Each schema version from 1 to 7
 * has one step in upgradeTo. onCreate runs every step from an empty database, and onUpgrade runs
 * each step after the stored version, in ascending order. Table steps drop any existing table
 * first, so its rows are lost. Column steps alter driving_record, which step 2 creates. Errors
 * while creating tables are logged and rethrown.
 */
package com.autonavi.xmgd.user.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version. upgradeTo then
	 * needs a case for the new number, because its default case does nothing.
	 */
	private static final int DB_VERSION = 7;

	private static final String TAG = "alice.DatabaseHelper";

	private static final String DATABASE_NAME = "user.db";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	/**
	 * The statement is built by plain concatenation, so every argument must be fixed SQL text. It
	 * throws SQLException if the table is missing or the column already exists.
	 */
	private void addColumn(SQLiteDatabase db, String table, String column,
			String type) {
		db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " "
				+ type);
	}

	private void createAverageScoreTable(SQLiteDatabase db) {
		try {
			// Dropping first means that rerunning this step discards the table's rows instead of
			// failing because the table already exists.
			db.execSQL("DROP TABLE IF EXISTS average_score");
			db.execSQL("create table average_score("
					+ "_id INTEGER PRIMARY KEY,"
					+ "sessions_id TEXT,"
					+ "user_id TEXT DEFAULT '',"
					+ "average_score INTEGER "
					+ ");");
		} catch (SQLException ex) {
			Log.e(TAG, "couldn't create table in users database");
			// Rethrowing lets the exception leave onCreate or onUpgrade. The helper's surrounding
			// transaction is then not committed, and the stored version stays unchanged.
			throw ex;
		}
	}
	
	private void createDrivingRecordTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS driving_record");
			db.execSQL("create table driving_record("
					+ "_id INTEGER ,"
					+ "sessions_id TEXT," 
					+ "user_id TEXT DEFAULT '',"
					+ "trace_id TEXT DEFAULT '',"
					+ "start TEXT,"
					+ "end TEXT,"
					+ "average_speed INTEGER,"
					+ "fileurl INTEGER PRIMARY KEY DEFAULT 0,"
					+ "distance REAL," 
					+ "driving_score INTEGER," 
					+ "start_time INTEGER,"
					+ "end_time INTEGER,"
					+ "driving_time TEXT,"
					+ "over_speed_score INTEGER,"
					+ "accelerate_score INTEGER,"
					+ "brake_score INTEGER,"
					+ "turning_score INTEGER,"
					+ "fuel_efficiency_score INTEGER,"
					+ "fuel_consumption_score INTEGER,"
					+ "safe_score INTEGER,"
					+ "over_speed_count INTEGER,"
					+ "accelerate_count INTEGER,"
					+ "brake_count INTEGER,"
					+ "turning_count INTEGER,"
					+ "yaw_count INTEGER,"
					+ "maxSpeed INTEGER,"
					+ "starLevel REAL,"
					+ "operate INTEGER DEFAULT 1,"
					+ "operate_time INTEGER,"
					+ "iscomprass INTEGER,"
					+ "data_url TEXT"
					+");");
		} catch (SQLException ex) {
			Log.e(TAG, "couldn't create table in users database");
			throw ex;
		}
	}

	private void createDrivingScoreTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS driving_score");
			db.execSQL("create table driving_score("
					+ "_id INTEGER ,"
					+ "sessions_id TEXT," 
					+ "user_id TEXT DEFAULT '',"
					+ "fileurl INTEGER PRIMARY KEY DEFAULT 0,"
					+ "distance REAL," 
					+ "driving_score INTEGER," 
					+ "start_time INTEGER,"
					+ "end_time INTEGER,"
					+ "driving_time TEXT,"
					+ "over_speed_count INTEGER,"
					+ "accelerate_count INTEGER,"
					+ "brake_count INTEGER,"
					+ "turning_count INTEGER,"
					+ "yaw_count INTEGER,"
					+ "operate INTEGER DEFAULT 0,"
					+ "operate_time INTEGER"
					+");");
		} catch (SQLException ex) {
			Log.e(TAG, "couldn't create table in users database");
			throw ex;
		}
	}
	
	private void createScoreMappingPeopleTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS score_mapping_people");
			db.execSQL("create table score_mapping_people("
					+ "score INTEGER PRIMARY KEY,"
					+ "people_num INTEGER,"
					+ "operate_time INTEGER"
					+");");
		} catch (SQLException ex) {
			Log.e(TAG, "couldn't create table in users database");
			throw ex;
		}
	}
	
	private void createUsersTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS users");
			db.execSQL("create table users("
					+ "_id INTEGER PRIMARY KEY,"
					+ "username TEXT,"
					+ "userid TEXT,"
					+ "sid TEXT,"
					+ "islogin INTEGER,"
					+ "created INTEGER,"
					+ "modified INTEGER,"
					+ "my_icon_uri TEXT "
					+ ");");
		} catch (SQLException ex) {
			Log.e(TAG, "couldn't create table in users database");
			throw ex;
		}
	}
	
	/**
	 * Seeds one row for each score from 1 to 100. A score found in one of the listed sets gets
	 * that set's people count, and any other score gets 0: for example, score 77 gets 6 and score
	 * 5 gets 0. Every row shares the one timestamp taken before the loop. Because score is the
	 * primary key, this must run on an empty table, which step 3 creates just before.
	 */
	private void initScoreMappingPeopleData(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		long now =System.currentTimeMillis();
		for(int i =1;i<=100;i++){
			// The ContentValues object is reused, so clearing it keeps each insert to this row's
			// keys only.
			values.clear();
			values.put("score", i);
			if(i==8||i==10||i==12||i==18||i==21||i==24||i==30||i==46||i==47||i==49||i==92||i==93){
				values.put("people_num", 1);
			}else if(i==15||i==27||i==32||i==35||i==37||i==41||i==51||i==53||i==55||i==66||i==91||i==94||i==100){
				values.put("people_num", 2);
			}else if(i==40||i==45||i==48||i==50||i==52||i==54||i==56||i==57||i==58||i==65||i==69||i==84||i==86||i==87||i==88||i==89||i==90){
				values.put("people_num", 3);
			}else if(i==59||i==60||i==62||i==63||i==68||i==73||i==74||i==76||i==82||i==83){
				values.put("people_num", 4);
			}else if(i==61||i==64||i==67||i==70||i==71||i==75||i==78||i==81||i==85){
				values.put("people_num", 5);
			}else if(i==77){
				values.put("people_num", 6);
			}else if(i==79){
				values.put("people_num", 7);
			}else if(i==80){
				values.put("people_num", 8);
			}else{
				values.put("people_num", 0);
			}
			values.put("operate_time", now);
			db.insert("score_mapping_people", null, values);
		}
	}

	/**
	 * Applies the change for one version only. Callers must pass versions in ascending order,
	 * because later steps alter tables made by earlier ones; for example, step 7 alters
	 * driving_record, which step 2 creates.
	 */
	private void upgradeTo(SQLiteDatabase db, int version) {

		switch (version) {
		case 1:
			createUsersTable(db);
			break;
		case 2:
			createDrivingRecordTable(db);
			break;
		case 3:
			createScoreMappingPeopleTable(db);
			initScoreMappingPeopleData(db);
			break;
		case 4:
			addColumn(db, "driving_record",
					"kml_length", "INTEGER DEFAULT 0");
		case 5:
			createDrivingScoreTable(db);
			break;
		case 6:
			createAverageScoreTable(db); 
			break;
		case 7:
			// The defaults give existing driving_record rows an empty string, not null, in the new
			// columns.
			addColumn(db, "driving_record",
					"start_point", "TEXT DEFAULT ''");
			addColumn(db, "driving_record",
					"end_point", "TEXT DEFAULT ''");
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Treating a new database as version 0 runs steps 1 through 7 in order, so a fresh install
		// gets its tables from the same steps that upgrades use.
		onUpgrade(db, 0, DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// For example, going from oldVersion 5 to newVersion 7 runs step 6 and then step 7.
		for (int v = oldVersion + 1; v <= newVersion; v++) {
			upgradeTo(db, v);
		}
	}
}
