/*
 * Declares the callbacks for reporting analytics events, grouped into app lifecycle, screen and
 * media views, sharing, purchases, entitlement login and logout, and search. Every event method
 * takes the TWXProject it belongs to as its first argument. The finer-grained view events also
 * carry the collection, the content item, its sortOrder, a url and an entitlementTag, which place
 * one event inside its collection. setContext and dispatch are the only members without event
 * data. The interface enforces no call order between them and the event methods.
 */
package com.allalin.articlelibrary.util.analytics.providers;

import android.content.Context;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;

public interface TWXNewAnalyticsProvider {

    void setContext(Context context);

    void dispatch();

    //region app
    void appInstall(TWXProject project, String previousOrigin);

    void notificationOpen(TWXProject project, String notificationId);

    void sessionStart(TWXProject project);

    void sessionEnd(TWXProject project);
    //endregion

    // region view
    void viewPaywall(TWXProject project, TWXCollection collection, String entitlementTag);

    void viewCollection(TWXProject project, TWXCollection collection, String entitlementTag);

    /**
     * Unlike the element views that follow, this event has no url parameter, so only the item and
     * its sortOrder identify what was shown.
     */
    void viewContentItem(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String entitlementTag);

    void viewButton(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    void viewScrollableContent(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    void viewMovie(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    void viewSound(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    void viewSlideshowSlide(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    void viewOverlayButton(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    void viewPageLink(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String url, String entitlementTag);

    /**
     * Same shape as the other element views; only the url parameter is named differently here and
     * in viewWebLink.
     */
    void viewImageSequence(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String u, String entitlementTag);

    void viewWebLink(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int sortOrder, String u, String entitlementTag);

    void viewSettings(TWXProject project);

    // endregion

    //region social
    void socialShare(TWXProject project, TWXCollection collection, TWXContentItem contentItem, String type);
    //endregion

    //region purchase
    void purchaseItem(TWXProject project, TWXCollection collection, TWXContentItem contentItem);

    void purchaseSubscription(TWXProject project, TWXCollection collection, TWXContentItem contentItem, String type);

    /**
     * The origin here, like the one in search, is a plain String; the interface defines no allowed
     * values for it.
     */
    void purchaseRestore(TWXProject project, String origin);
    //endregion

    //region entitlement
    void entitlementLogin(TWXProject project);

    void entitlementLogout(TWXProject project);
    //endregion

    //region content
    void search(TWXProject project, String origin);
    //endregion
}
