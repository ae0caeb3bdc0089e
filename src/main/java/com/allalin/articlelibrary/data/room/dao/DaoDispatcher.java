/*
 * Routes a single-argument call to one of ten static helpers, chosen by kind, spread across
 * several DAO implementations, an activity and a fragment. target and argument are stored as
 * Object and cast per kind, so each kind expects its own pair of types. The argument to invoke is
 * a SQLiteConnection only for kinds 0 to 7.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXAnalytics;
import com.allalin.articlelibrary.data.room.models.TWXAnalyticsData;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXCustomFont;
import com.allalin.articlelibrary.data.room.models.TWXDuration;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;
import com.allalin.pdflibrary.TWXViewFragment;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class DaoDispatcher implements Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DaoDispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input) {
        // Kinds 0 to 6 expect target to be the matching DAO implementation and argument to be an
        // array of that DAO's model type. A kind paired with the wrong objects fails with
        // ClassCastException on the cast, before the helper is reached.
        switch (kind) {
            case 0:
                return TWXAnalyticsDao_Impl.executeInsert((TWXAnalyticsDao_Impl) target, (TWXAnalytics[]) argument, (SQLiteConnection) input);
            case 1:
                return TWXAnalyticsDataDao_Impl.runInsert((TWXAnalyticsDataDao_Impl) target, (TWXAnalyticsData[]) argument, (SQLiteConnection) input);
            case 2:
                return TWXCollectionStyleDao_Impl.runInsert((TWXCollectionStyleDao_Impl) target, (TWXCollectionStyle[]) argument, (SQLiteConnection) input);
            case 3:
                return TWXDurationDao_Impl.runInsert((TWXDurationDao_Impl) target, (TWXDuration[]) argument, (SQLiteConnection) input);
            case 4:
                return TWXFontsDao_Impl.runInsert((TWXFontsDao_Impl) target, (TWXCustomFont[]) argument, (SQLiteConnection) input);
            case 5:
                return TWXNewItemStyleDao_Impl.insert$lambda$0((TWXNewItemStyleDao_Impl) target, (TWXItemStyle[]) argument, (SQLiteConnection) input);
            case 6:
                return TWXProjectsDao_Impl.insertProjects((TWXProjectsDao_Impl) target, (TWXProject[]) argument, (SQLiteConnection) input);
            case 7:
                // Unlike the other DAO kinds, kind 7 casts argument to a single TWXProject rather
                // than to an array.
                return TWXProjectsDao_Impl.removeProject((TWXProjectsDao_Impl) target, (TWXProject) argument, (SQLiteConnection) input);
            case 8:
                // Kind 8 makes no database call: input is cast to AppUpdateInfo, so for this kind
                // the dispatcher must be invoked with update info rather than a connection.
                return TWXProjectActivity.handleAppUpdateInfo((AppUpdateManager) target, (TWXProjectActivity) argument, (AppUpdateInfo) input);
        }
        // Every kind above 8 or below 0 lands here, with input cast to String and passed alongside
        // the stored fragment and string.
        return TWXViewFragment.onLanguageResolved((TWXViewFragment) target, (String) argument, (String) input);
    }
}
