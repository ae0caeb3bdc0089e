package com.allalin.articlelibrary.data.room.migrations.helper;

import L1.a_2;

import U4.j_2;
import U4.k_2;

import android.database.Cursor;
import android.text.TextUtils;

import i5.i;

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


	private List<String> getTableColumns( a_2 db, String tableName )
	{

		List<String> columns = new ArrayList<>();

		// The table name is concatenated unquoted, so it has to be a plain SQLite identifier.
		Cursor cursor = db.o( "pragma table_info(" + tableName + ");", new Object[0] );

		while ( cursor.moveToNext() ) {

			String columnName = cursor.getString( cursor.getColumnIndexOrThrow( "name" ) );

			columns.add( columnName );
		}

		cursor.close();

		return columns;
	}


	/**
	 * Remove the given columns from the table. The optional query runs after the table
	 * is renamed and before the remaining data is copied back, so it has to recreate the table.
	 *
	 * @param db         the {@link a_2}.
	 * @param tableName  the name of the table to update.
	 * @param query      the {@link String} to execute. Pass through {@code null} if no additional query is needed.
	 * @param colsToDrop the columns that needs to be removed.
	 */
	public void alterTable( a_2 db, String tableName, String query, String[] colsToDrop )
	{

		// make sure input is not null
		i.f( db, "db" );
		i.f( tableName, "tableName" );
		i.f( colsToDrop, "colsToRemove" );

		// Starts from the table's live column list, so the copy only names columns that exist
		// before the rename.
		List<String> colsToKeepList = getTableColumns( db, tableName );

		// Names in colsToDrop that are not in the table are ignored; dropping every column leaves
		// an empty list and the INSERT fails.
		colsToKeepList.removeAll( j_2.y( k_2.e( colsToDrop ) ));

		String columns = TextUtils.join( ",", colsToKeepList );

		// The rename frees the original name, so the query can create the new table under it
		// before rows are copied back.
		db.s( "ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;" );

		if ( query != null )
			db.s( query );

		// The same column list is used on both sides, so the new table needs every kept column;
		// any column it adds takes its default.
		db.s( "INSERT INTO " + tableName + "(" + columns + ") SELECT " + columns + " FROM " + tableName + "_old;" );

		db.s( "DROP TABLE " + tableName + "_old;" );
	}
}
