/*
 * Clears the stored entitlement token and then winds down the signed-in state. The fragment's
 * clear-token branch builds this callback and gives it to the database helper. It first sets the
 * project's token to an empty string and writes the project inside a transaction. In onResult it
 * then signs out of analytics, clears the web cache, records the logout, stops the project's
 * session and finishes the host activity. Both steps act on the same project object the fragment
 * holds.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.allalin.articlelibrary.data.room.RoomCallback;
import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.data.room.dao.TWXProjectsDao;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.TWXActivityKit;
import com.allalin.articlelibrary.kits.TWXCacheKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService;
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService;

import kotlin.jvm.internal.Intrinsics;

public final class TWXEntitlementsFragment$handleUrls$2 implements RoomCallback<Object> {
    final TWXEntitlementsFragment entitlementsFragment;

    public TWXEntitlementsFragment$handleUrls$2(TWXEntitlementsFragment fragment) {
        this.entitlementsFragment = fragment;
    }

    /**
     * Replaces the token with an empty string rather than null, then writes the mutated project
     * through the DAO's insert as a one-element array. runInTransaction makes this all-or-nothing.
     */
    private static final void executeQuery$lambda$0(TWXEntitlementsFragment fragment, TWXDatabase database) {
        TWXProject project = fragment.getProject();
        Intrinsics.checkNotNull(project);
        project.setEntitlementToken("");
        TWXProjectsDao projectsDao = database.projectsDao();
        Intrinsics.checkNotNull(projectsDao);
        TWXProject[] projects = new TWXProject[1];
        projects[0] = fragment.getProject();
        Intrinsics.checkNotNull(projects[0]);
        projectsDao.insert(projects);
    }

    @Override // com.allalin.articlelibrary.data.room.RoomCallback
    public Object executeQuery(TWXDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        TWXEntitlementsFragment fragment = this.entitlementsFragment;
        database.runInTransaction(() -> executeQuery$lambda$0(fragment, database));
        return null;
    }

    @Override // com.allalin.articlelibrary.data.room.RoomCallback
    public void onResult(Object result) {
        TWXAnalyticsService.Companion companion = TWXAnalyticsService.Companion;
        FragmentActivity activity = this.entitlementsFragment.getActivity();
        // With the fragment detached there is no activity for analytics or finishing. Only the web
        // cache is cleared and the logout logged; the sign-out, logout tracking and session stop
        // are skipped.
        if (activity == null) {
            TWXCacheKit.INSTANCE.clearWebCache();
            TWXLogger.INSTANCE.info("Entitlement LOGOUT succeed");
            return;
        }
        TWXAnalyticsService analyticsService = companion.getInstance(activity);
        Intrinsics.checkNotNull(analyticsService);
        TWXProject project = this.entitlementsFragment.getProject();
        Intrinsics.checkNotNull(project);
        analyticsService.signoutFromProject(project);
        // The cache is cleared after the analytics sign-out and before the logout event and the
        // session stop.
        TWXCacheKit.INSTANCE.clearWebCache();
        TWXLogger.INSTANCE.info("Entitlement LOGOUT succeed");
        TWXNewAnalyticsService.Companion newCompanion = TWXNewAnalyticsService.Companion;
        FragmentActivity trackingActivity = this.entitlementsFragment.getActivity();
        Intrinsics.checkNotNull(trackingActivity);
        TWXNewAnalyticsService trackingService = newCompanion.getInstance(trackingActivity);
        Intrinsics.checkNotNull(trackingService);
        TWXProject logoutProject = this.entitlementsFragment.getProject();
        Intrinsics.checkNotNull(logoutProject);
        trackingService.trackEntitlementLogout(logoutProject);
        Context context = this.entitlementsFragment.getContext();
        Intrinsics.checkNotNull(context);
        TWXNewAnalyticsService sessionService = newCompanion.getInstance(context);
        Intrinsics.checkNotNull(sessionService);
        TWXProject sessionProject = this.entitlementsFragment.getProject();
        Intrinsics.checkNotNull(sessionProject);
        sessionService.stopSessionForProject(sessionProject);
        // Finishes the host activity with the value 1, the same call the fragment's tp-close
        // scheme makes.
        if (this.entitlementsFragment.getActivity() != null) {
            TWXActivityKit activityKit = TWXActivityKit.INSTANCE;
            FragmentActivity finishingActivity = this.entitlementsFragment.getActivity();
            Intrinsics.checkNotNull(finishingActivity);
            activityKit.finishWithMessage(1, finishingActivity);
        }
    }
}
