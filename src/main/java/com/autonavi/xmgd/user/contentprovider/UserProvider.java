/*
 * Exposes one table of a SQLite database through a content provider whose only matched path is the
 * users table. Query returns a cursor that watches the uri. Update stamps the modified time and,
 * when an unfiltered update finds no row, falls back to an insert that also carries a created
 * time. Insert and delete throw, so update is the only write path, and each update notifies
 * observers of the uri.
 */
package com.autonavi.xmgd.user.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.autonavi.xmgd.user.contentprovider.User.UserColumns;

/**
 * 用户登录状态 (content://com.autonavi.xmgd.contentprovider.tob.USER/users) on user.db. The table
 * keeps one row: GDAccountLogic only ever updates it, so an update that finds no row inserts it.
 */
public class UserProvider extends ContentProvider {
	private static final int TYPE_USERS = 1;
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		sUriMatcher.addURI(User.AUTHORITY, UserColumns.TABLE_NAME, TYPE_USERS);
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (sUriMatcher.match(uri) != TYPE_USERS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor c = mOpenHelper.getReadableDatabase().query(UserColumns.TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Registering the uri lets the cursor be re-queried when update calls notifyChange on the
		// same uri.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (sUriMatcher.match(uri) != TYPE_USERS) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long now = System.currentTimeMillis();
		// Works on a copy so the timestamp columns never leak into the caller's ContentValues.
		ContentValues v = new ContentValues(values);
		v.put(UserColumns.MODIFIED_DATE, now);
		int count = db.update(UserColumns.TABLE_NAME, v, selection, selectionArgs);
		// A null selection updates every row, so zero here means the table is empty; only then is
		// a row inserted, and a filtered update that matches nothing returns 0 without creating
		// one.
		if (count == 0 && selection == null) {
			v.put(UserColumns.CREATED_DATE, now);
			if (db.insert(UserColumns.TABLE_NAME, null, v) != -1) {
				count = 1;
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("users keeps one row: use update");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("users keeps one row: use update");
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.autonavi.user";
	}
}
