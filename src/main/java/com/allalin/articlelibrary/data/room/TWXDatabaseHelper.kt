/*
 * Opens one Room database for the library, caches it, and reuses it until it is closed; the file
 * name depends on debug mode, reviewer mode and the application id. Two executeTask overloads run
 * work against that cached instance on the IO dispatcher. They report results and exceptions on
 * the main thread, and pass errors to the context when it implements RoomExceptionListener.
 * Full-text search does not go through Room: it opens a per-project SQLite file directly, and
 * canSearch only checks that this file exists.
 */
package com.allalin.articlelibrary.data.room

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.migration.Migration
import com.allalin.articlelibrary.data.room.migrations.TWXMigration12To16
import com.allalin.articlelibrary.data.room.migrations.TWXMigration16To17
import com.allalin.articlelibrary.data.room.migrations.TWXMigration17To18
import com.allalin.articlelibrary.data.room.migrations.TWXMigration18To19
import com.allalin.articlelibrary.data.room.migrations.TWXMigration19To20
import com.allalin.articlelibrary.data.room.migrations.TWXMigration20To21
import com.allalin.articlelibrary.data.room.migrations.TWXMigration21To22
import com.allalin.articlelibrary.data.room.migrations.TWXMigration22To23
import com.allalin.articlelibrary.data.room.migrations.TWXMigration23To24
import com.allalin.articlelibrary.data.room.migrations.TWXMigration24To25
import com.allalin.articlelibrary.data.room.migrations.TWXMigration25To26
import com.allalin.articlelibrary.data.room.migrations.TWXMigration26To27
import com.allalin.articlelibrary.data.room.migrations.TWXMigration27To28
import com.allalin.articlelibrary.data.room.migrations.TWXMigration28To29
import com.allalin.articlelibrary.data.room.migrations.TWXMigration29To30
import com.allalin.articlelibrary.data.room.migrations.TWXMigration30To31
import com.allalin.articlelibrary.data.room.models.TWXProject
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings
import com.allalin.articlelibrary.kits.TWXDebugKit
import com.allalin.articlelibrary.kits.TWXFileKit
import com.allalin.articlelibrary.kits.core.TWXLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TWXDatabaseHelper {
    /**
     * Assigned only in getDatabase, and replaced whenever it is null or no longer open.
     */
    private var db: TWXDatabase? = null
    const val EXTENSION = ".sqlite"

    /**
     * Leaves db non-null but closed, so the next getDatabase call builds a new instance.
     */
    fun closeDatabase() {
        if (db?.isOpen == true) {
            db?.close()
        }
    }

    fun executeTask(context: Context?, callback: RoomExecutor) {
        // Walks the stack up to the first library frame outside this helper; nothing is done with it
        val frames = Thread.currentThread().stackTrace.iterator()
        while (frames.hasNext()) {
            val element = frames.next()
            if (!element.className.contains("com.allalin.articlelibrary.")) continue
            if (!element.className.contains("TWXDatabaseHelper")) break
        }

        // The scope is new for each call and not tied to any lifecycle, so the work continues
        // after the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                callback.execute(
                  getDatabase(context)
                )
            } catch (e: Exception) {
                // Catches failures both from building the database and from the callback, and
                // handles them the same way.
                withContext(Dispatchers.Main) {
                    TWXLogger.error("ROOM ERROR", e)
                    if (context is RoomExceptionListener) { context.onDatabaseError(e) }
                }
            }
        }
    }

    /**
     * onResult runs on the main thread only on success; when an exception occurs it is never
     * called.
     */
    fun <Result> executeTask(context: Context?, callback: RoomCallback<Result>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The non-null assertion turns a null database into an exception that the catch
                // below reports like any other error.
                val result = callback.executeQuery(getDatabase(context)!!)
                withContext(Dispatchers.Main) {
                    callback.onResult(result)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    TWXLogger.error("ROOM ERROR", e)
                    if (context is RoomExceptionListener) { context.onDatabaseError(e) }
                }
            }
        }
    }

    fun getDatabase(context: Context?): TWXDatabase? {
        // A null context is accepted while a database is cached and open; it throws only when a
        // new build is needed.
        if (db == null || !db!!.isOpen) {
            val builder = Room
              .databaseBuilder(
                context!!,
                TWXDatabase::class.java,
                getDatabasePath(context),
              )
              .addMigrations(*getMigrations())
            // Outside debug mode a missing migration path recreates the database
            if (!TWXDebugKit.isDebugMode()) {
                builder.fallbackToDestructiveMigration()
            }
            // In debug mode a missing migration path makes the build fail instead of wiping data.
            db = builder.build()
        }
        return db
    }

    /**
     * Joins the directory string and the file name with no separator added. For example, debug
     * mode with application id "x" gives "<dir>debug.x.sqlite", and release reviewer mode gives
     * "<dir>release.reviewercom.allalin.articlelibrary.sqlite".
     */
    fun getDatabasePath(context: Context?): String {
        // Ensures the directory exists before Room tries to create the file in it; this runs on
        // every database build.
        TWXFileKit.createDirectory(TWXFileKit.databasePath(context!!))

        return when {
            TWXDebugKit.isDebugMode() -> {
                when {
                    TWXReaderSettings.isReviewerMode -> {
                        "${TWXFileKit.databasePath(context)}debug.reviewer$EXTENSION"
                    }
                    else -> {
                        "${TWXFileKit.databasePath(context)}debug.${TWXReaderSettings.applicationId()}$EXTENSION"
                    }
                }
            }
            else -> {
                when {
                    TWXReaderSettings.isReviewerMode -> {
                        "${TWXFileKit.databasePath(context)}release.reviewercom.allalin.articlelibrary$EXTENSION"
                    }
                    else -> {
                        "${TWXFileKit.databasePath(context)}release.${TWXReaderSettings.applicationId()}com.allalin.articlelibrary$EXTENSION"
                    }
                }
            }
        }
    }

    /**
     * Room chains these migrations by their start and end versions. A version 12 database jumps to
     * 16 in one step, then moves one version at a time up to 31.
     */
    fun getMigrations(): Array<Migration> = arrayOf(
      TWXMigration12To16(),
      TWXMigration16To17(),
      TWXMigration17To18(),
      TWXMigration18To19(),
      TWXMigration19To20(),
      TWXMigration20To21(),
      TWXMigration21To22(),
      TWXMigration22To23(),
      TWXMigration23To24(),
      TWXMigration24To25(),
      TWXMigration25To26(),
      TWXMigration26To27(),
      TWXMigration27To28(),
      TWXMigration28To29(),
      TWXMigration29To30(),
      TWXMigration30To31(),
    )

    /**
     * Unlike getDatabasePath, this ignores reviewer mode and does not create the directory. For
     * example, project id "p1" in release mode gives "<dir>release.search.p1.sqlite".
     */
    fun getSearchDBPath(context: Context?, projectId: String): File = when {
        TWXDebugKit.isDebugMode() -> {
            File("${TWXFileKit.databasePath(context!!)}debug.search.$projectId$EXTENSION")
        }
        else -> {
            File("${TWXFileKit.databasePath(context!!)}release.search.$projectId$EXTENSION")
        }
    }

    fun canSearch(context: Context?, project: TWXProject) =
      getSearchDBPath(context, project.id).exists()

    /**
     * Returns at most 100 distinct content item UUIDs. On any exception it logs the error and
     * returns whatever was collected, possibly an empty list.
     */
    fun search(context: Context?, query: String, project: TWXProject): ArrayList<String> {
        val path = getSearchDBPath(context, project.id)

        val contentItems: ArrayList<String> = arrayListOf()

        var cursor: Cursor? = null
        try {
            /*
             Create a database connection and query our search_index table
             */
            val connection = SQLiteDatabase.openDatabase(
              path.path,
              null,
              SQLiteDatabase.OPEN_READWRITE,
            )
            // The appended "*" makes the MATCH a prefix search, so a query of "alp" also matches
            // words starting with "alpha". The query is bound as a parameter rather than spliced
            // into the SQL.
            cursor = connection.rawQuery(
              "SELECT DISTINCT ContentItemUUID\n" + "FROM search_index \n" + "WHERE search_index MATCH ?\n" + "LIMIT 100",
              arrayOf("$query*"),
            )

            /*
             Go through cursor
             */
            if (cursor.count > 0) {
                // The first row is read before the loop because moveToNext would otherwise skip
                // it.
                cursor.moveToFirst()

                contentItems.add(cursor.getString(cursor.getColumnIndexOrThrow("ContentItemUUID")))

                while (cursor.moveToNext()) {
                    contentItems.add(cursor.getString(cursor.getColumnIndexOrThrow("ContentItemUUID")))
                }

                cursor.close()
            }
            connection.close()
        } catch (e: Exception) {
            TWXLogger.error(e)
        } finally {
            // Closes the cursor even when the query or reading a row throws.
            cursor?.close()
        }

        return contentItems
    }
}
