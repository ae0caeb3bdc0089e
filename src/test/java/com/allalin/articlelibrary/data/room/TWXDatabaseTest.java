/*
 * Stores a small sample project through the Room DAOs and reads it back with the queries the
 * screens use. It also migrates a database that has been forced back to schema version 30, and
 * checks item equality against hashing. DAO calls run inside onWorker, and the helper's database
 * is closed after every test so the next one opens it again. The migration test also closes it in
 * the middle of the test, so the file can be edited with plain SQLite before Room reopens it.
 * Sample rows are parsed from lenient JSON with the app's Gson.
 */
package com.allalin.articlelibrary.data.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;
import com.allalin.articlelibrary.kits.TWXGsonKit;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The project, its collections, items and styles go through Room the way the app stores the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class TWXDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = TWXGsonKit.INSTANCE.getGson();

    @After
    public void closeDatabase() {
        // Runs after each test so an open database never carries into the next test; every
        // getDatabase call then opens the file again.
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    /** Room refuses the main thread, as in the app: the checks run on a worker. */
    private static void onWorker(Runnable body) throws Exception {
        // get() blocks until the body ends and rethrows any failure inside an ExecutionException,
        // so an assertion that fails on the worker still fails the test.
        Executors.newSingleThreadExecutor().submit(body).get();
    }

    /**
     * Rows are inserted parents first: the project, then the styles and collections that refer to
     * p1 and cs1, then the items that point at root and is1. i2 goes in before i1 but has the
     * higher sortOrder, so any read-back order comes from sortOrder. i3 has sortOrder 0 but
     * showInBrowse false and no cell style.
     */
    private void storeSampleProject(TWXDatabase db) {
        db.projectsDao().insert(gson.fromJson("{id:'p1',name:'Sample',title:'Sample project'}", TWXProject.class));
        db.collectionStyleDao().insert(gson.fromJson("{id:'cs1',projectId:'p1',numberOfColumns:3,scrollDirection:'vertical'}", TWXCollectionStyle.class));
        db.itemStyleDao().insert(gson.fromJson("{id:'is1',projectId:'p1',rowSpan:2,colSpan:1,rowHeight:120}", TWXItemStyle.class));
        db.collectionsDao().insert(
                gson.fromJson("{id:'root',projectId:'p1',collectionStyleId:'cs1',name:'Home',isRoot:true,isFree:true}", TWXCollection.class),
                gson.fromJson("{id:'paid',projectId:'p1',collectionStyleId:'cs1',name:'Paid',isFree:false,productIdentifier:'sample.paid'}", TWXCollection.class));
        db.itemDao().insert(
                gson.fromJson("{id:'i2',projectId:'p1',collectionId:'root',cellStyleId:'is1',title:'Second',contentType:'pdf',sortOrder:2,showInBrowse:true}", TWXContentItem.class),
                gson.fromJson("{id:'i1',projectId:'p1',collectionId:'root',cellStyleId:'is1',title:'First',contentType:'indesign-article',sortOrder:1,showInBrowse:true}", TWXContentItem.class),
                gson.fromJson("{id:'i3',projectId:'p1',collectionId:'root',title:'Hidden',sortOrder:0,showInBrowse:false}", TWXContentItem.class));
    }

    @Test
    public void projectWithRootCollectionItemsAndStylesIsReadBackAsTheScreensQueryIt() throws Exception {
        onWorker(() -> {
        TWXDatabase db = TWXDatabaseHelper.INSTANCE.getDatabase(context);
        storeSampleProject(db);

        assertEquals("Sample project", db.projectsDao().getProjectById("p1").getTitle());
        // getRoot must pick the collection flagged isRoot for p1; 'paid' shares the project but
        // has no flag.
        TWXCollection root = db.collectionsDao().getRoot("p1");
        assertEquals("root", root.getId());
        assertEquals(Boolean.TRUE, root.isFree());
        // The style is looked up by project plus the root's collectionStyleId, which leads to cs1
        // with its 3 columns.
        assertEquals(3, db.collectionStyleDao().getFromCollectionStyleId("p1", root.getCollectionStyleId()).getNumberOfColumns());
        assertEquals("paid", db.collectionsDao().findByProductIdentifier("sample.paid").getId());

        // Browse returns only the root's items with showInBrowse set, in sortOrder. i3 would come
        // first at 0 but is hidden, so the rows are i1 (1) and then i2 (2).
        List<TWXContentItemWithRelation> items = db.browseDao().getItems("root");
        assertEquals(2, items.size());
        assertEquals("First", items.get(0).getItem().getTitle());
        assertEquals("indesign-article", items.get(0).getItem().getContentType());
        // The second row is i2, whose is1 style has rowSpan 2; the relation yields the style as a
        // list.
        assertEquals(2.0, items.get(1).getItemStyle().get(0).getRowSpan(), 0.0);
        assertEquals(2, db.browseDao().getCount("root"));
        // The project-wide query ignores showInBrowse, so the hidden i3 makes three.
        assertEquals(3, db.itemDao().getAllByProjectId("p1").size());
        });
    }

    @Test
    public void databaseAtVersion30IsMigratedWithTheProjectsMigrations() throws Exception {
        // The first open creates the database at the current schema, filled with the sample data.
        onWorker(() -> storeSampleProject(TWXDatabaseHelper.INSTANCE.getDatabase(context)));
        String path = TWXDatabaseHelper.INSTANCE.getDatabasePath(context);
        // Closing first means Room holds no connection while the file is rewritten underneath it.
        TWXDatabaseHelper.INSTANCE.closeDatabase();

        // Turn the file back into the version 30 schema: no prompt_for_app_updates column yet.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("ALTER TABLE projects DROP COLUMN prompt_for_app_updates");
        // With user_version at 30, the next open through the helper must run the migrations from
        // 30 upward. They must add the column back without losing the p1 and i1 rows.
        old.setVersion(30);
        old.close();

        onWorker(() -> {
        TWXDatabase db = TWXDatabaseHelper.INSTANCE.getDatabase(context);
        assertNotNull(db.projectsDao().getProjectById("p1"));
        assertEquals("First", db.itemDao().getById("i1").getTitle());
        // A raw query proves the column exists again and that the existing p1 row holds 0 in it.
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query("SELECT prompt_for_app_updates FROM projects WHERE id = 'p1'")) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
        });
    }

    @Test
    public void itemsThatAreEqualHashAlike() {
        // The two items differ only in isFree and contentVersion yet must be equal with the same
        // hash. Those fields therefore stay out of equals and hashCode.
        TWXContentItem stored = gson.fromJson("{id:'i1',title:'First',isFree:true,contentVersion:1}", TWXContentItem.class);
        TWXContentItem fresh = gson.fromJson("{id:'i1',title:'First',isFree:false,contentVersion:2}", TWXContentItem.class);
        assertEquals(stored, fresh);
        assertEquals(stored.hashCode(), fresh.hashCode());
    }
}
