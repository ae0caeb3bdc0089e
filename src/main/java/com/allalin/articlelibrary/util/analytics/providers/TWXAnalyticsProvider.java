package com.allalin.articlelibrary.util.analytics.providers;

import android.content.Context;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;

import java.util.Date;

/**
 * Receives the events of TWXAnalyticsService (sessions, sign-in and views). Written from its callers
 * (TWXAnalyticsService, TWXPlatformAnalyticsProvider).
 */
public interface TWXAnalyticsProvider {

    void setContext(Context context);

    /**
     * Sends the events recorded so far.
     */
    void dispatch();

    /**
     * Called with the project the token belongs to, so a provider can tell which project the
     * sign-in is for.
     */
    void signinWithEntitlementToken(String entitlementToken, TWXProject project);

    void signoutFromProject(TWXProject project);

    void startSessionForProject(Date startDate, TWXProject project);

    /**
     * Gets the session start as well, so a provider can compute the duration without keeping the
     * start itself.
     */
    void stopSessionForProject(Date startDate, Date stopDate);

    void trackCollectionIdView(TWXCollection collection, TWXProject project, String viewMode);

    void trackContentItemIdView(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int page);
}
