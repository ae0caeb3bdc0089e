package com.allalin.articlelibrary.data.room.migrations.helper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

import android.database.Cursor;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to alter tables with SQLite databases.
 */
public final class TWXSQLiteHelper {

	public static final TWXSQLiteHelper INSTANCE = new TWXSQLiteHelper();

	private TWXSQLiteHelper()
	{
	}


	private List<String> getTableColumns( SupportSQLiteDatabase db, String tableName )
	{

		List<String> columns = new ArrayList<>();

		// The table name is concatenated unquoted, so it has to be a plain SQLite identifier.
		Cursor cursor = db.query( "pragma table_info(" + tableName + ");", new Object[0] );

		while ( cursor.moveToNext() ) {

			String columnName = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );

			columns.add( columnName );
		}

		cursor.close();

		return columns;
	}


	/**
	 * Remove the given columns from the table. The optional query runs after the table
	 * is renamed and before the remaining data is copied back, so it has to recreate the table;
	 * without it the table is recreated from the kept columns only, without constraints.
	 *
	 * @param db         the {@link SupportSQLiteDatabase}.
	 * @param tableName  the name of the table to update.
	 * @param query      the {@link String} to execute. Pass through {@code null} if no additional query is needed.
	 * @param colsToDrop the columns that needs to be removed.
	 */
	public void alterTable( SupportSQLiteDatabase db, String tableName, String query, String[] colsToDrop )
	{

		// make sure input is not null
		Intrinsics.checkNotNullParameter( db, "db" );
		Intrinsics.checkNotNullParameter( tableName, "tableName" );
		Intrinsics.checkNotNullParameter( colsToDrop, "colsToRemove" );

		// Starts from the table's live column list, so the copy only names columns that exist
		// before the rename.
		List<String> colsToKeepList = getTableColumns( db, tableName );

		// Names in colsToDrop that are not in the table are ignored; dropping every column leaves
		// an empty list and the INSERT fails.
		colsToKeepList.removeAll( CollectionsKt.toSet( ArraysKt.asList( colsToDrop ) ));

		String columns = TextUtils.join( ",", colsToKeepList );

		// The rename frees the original name, so the query (or, without one, a plain table of the
		// kept columns) can create the new table under it before rows are copied back.
		db.execSQL( "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;" );

		if ( query != null )
			db.execSQL( query );
		else
			db.execSQL( "CREATE TABLE " + tableName + " AS SELECT " + columns + " FROM " + tableName + "_old WHERE 0;" );

		// The same column list is used on both sides, so the new table needs every kept column;
		// any column it adds takes its default.
		db.execSQL( "INSERT INTO " + tableName + "(" + columns + ") SELECT " + columns + " FROM " + tableName + "_old;" );

		db.execSQL( "DROP TABLE " + tableName + "_old;" );
	}
}
