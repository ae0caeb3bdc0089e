/*
 * Persists an entitlement token handed over by the entitlements web page, then reports the sign-in
 * back to that page. The fragment's set-token branch builds this callback and gives it to the
 * database helper. executeQuery writes the token onto the fragment's project inside a transaction.
 * onResult then logs, fires the login analytics and session start when the stored token equals the
 * given one, and finally loads the signin_succeeded page into the captured web view. Both methods
 * share state only through the fragment's current project object, which the first method mutates
 * and the second reads.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment;

import android.content.Context;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.allalin.articlelibrary.data.room.RoomCallback;
import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.data.room.dao.TWXProjectsDao;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.entitlements.TWXEntitlementsUtil;
import com.allalin.articlelibrary.util.analytics.TWXAnalyticsService;
import com.allalin.articlelibrary.util.analytics.TWXNewAnalyticsService;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TWXEntitlementsFragment$handleUrls$1 implements RoomCallback<Object> {
    final TWXEntitlementsFragment entitlementsFragment;
    /**
     * May be null, because it comes from the host of the set-token URL; a null token never counts
     * as a match in onResult.
     */
    final String entitlementToken;
    final WebView webView;

    public TWXEntitlementsFragment$handleUrls$1(TWXEntitlementsFragment fragment, String entitlementToken, WebView webView) {
        this.entitlementsFragment = fragment;
        this.entitlementToken = entitlementToken;
        this.webView = webView;
    }

    /**
     * Mutates the same project instance the fragment holds, so the new token is visible to
     * onResult and to later URL building without reading it back. The project is then written
     * through the DAO's insert as a one-element array. A null project or DAO throws
     * NullPointerException, which makes runInTransaction roll back.
     */
    private static final void executeQuery$lambda$0(TWXEntitlementsFragment fragment, String entitlementToken, TWXDatabase database) {
        TWXProject project = fragment.getProject();
        Intrinsics.checkNotNull(project);
        project.setEntitlementToken(entitlementToken);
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
        String token = this.entitlementToken;
        // Running the update inside runInTransaction makes the token change and the insert commit
        // together or not at all. The method always returns null, so onResult ignores its argument
        // and reads the fragment instead.
        database.runInTransaction(() -> executeQuery$lambda$0(fragment, token, database));
        return null;
    }

    @Override // com.allalin.articlelibrary.data.room.RoomCallback
    public void onResult(Object result) {
        boolean tokenMatches;
        String token;
        TWXLogger logger = TWXLogger.INSTANCE;
        TWXProject project = this.entitlementsFragment.getProject();
        Intrinsics.checkNotNull(project);
        logger.info(project.getId() + " | Setting entitlement token (1)");
        TWXProject currentProject = this.entitlementsFragment.getProject();
        Intrinsics.checkNotNull(currentProject);
        // The captured token is compared with the project's token ignoring case, so a captured
        // "AbC" matches a stored "abc". A null captured token, or a project without a token, skips
        // all analytics.
        if (currentProject.hasEntitlementToken() && (token = this.entitlementToken) != null) {
            TWXProject storedProject = this.entitlementsFragment.getProject();
            Intrinsics.checkNotNull(storedProject);
            tokenMatches = StringsKt.equals(token, storedProject.getEntitlementToken(), true);
        } else {
            tokenMatches = false;
        }
        // Sign-in analytics, the login event and the session start run only on a match, in that
        // order. Each step needs the fragment still attached, because a null activity or context
        // throws.
        if (tokenMatches) {
            TWXAnalyticsService.Companion companion = TWXAnalyticsService.Companion;
            FragmentActivity activity = this.entitlementsFragment.getActivity();
            Intrinsics.checkNotNull(activity);
            TWXAnalyticsService analyticsService = companion.getInstance(activity);
            Intrinsics.checkNotNull(analyticsService);
            String signinToken = this.entitlementToken;
            TWXProject signinProject = this.entitlementsFragment.getProject();
            Intrinsics.checkNotNull(signinProject);
            analyticsService.signinWithEntitlementToken(signinToken, signinProject);
            logger.info("Entitlement LOGIN succeed");
            TWXNewAnalyticsService.Companion newCompanion = TWXNewAnalyticsService.Companion;
            FragmentActivity trackingActivity = this.entitlementsFragment.getActivity();
            Intrinsics.checkNotNull(trackingActivity);
            TWXNewAnalyticsService trackingService = newCompanion.getInstance(trackingActivity);
            Intrinsics.checkNotNull(trackingService);
            TWXProject loginProject = this.entitlementsFragment.getProject();
            Intrinsics.checkNotNull(loginProject);
            trackingService.trackEntitlementLogin(loginProject);
            Context context = this.entitlementsFragment.getContext();
            Intrinsics.checkNotNull(context);
            TWXNewAnalyticsService sessionService = newCompanion.getInstance(context);
            Intrinsics.checkNotNull(sessionService);
            TWXProject sessionProject = this.entitlementsFragment.getProject();
            Intrinsics.checkNotNull(sessionProject);
            sessionService.startSessionForProject(sessionProject);
        }
        // The success page is loaded whether or not the tokens matched, with the captured token as
        // the token parameter; loadUrl posts the load onto the web view's queue.
        TWXEntitlementsUtil entitlementsUtil = TWXEntitlementsUtil.INSTANCE;
        TWXProject signedInProject = this.entitlementsFragment.getProject();
        Intrinsics.checkNotNull(signedInProject);
        TWXEntitlementsFragment fragment = this.entitlementsFragment;
        TWXCollection collection = fragment.getCollection();
        fragment.loadUrl(this.webView, entitlementsUtil.urlForAction(signedInProject, collection, "signin_succeeded", "token", this.entitlementToken, this.entitlementsFragment.getActivity()));
    }
}
