/*
 * Runs a pager of detail pages over a TWXDetailViewPagerAdapter that is built on the first
 * reloadData call; later calls only swap its item list. Items are string maps, and their "id"
 * entry is used to find pages. goToItem turns an id into an index, moves the pager there and, for
 * article pages, scrolls to an inner page. onNewPage tells each cached detail page whether it is
 * the current one, so that page loads and the others unload. Every current-page lookup reads the
 * inner ViewPager2's current item.
 */
package com.allalin.articlelibrary.ui.detail;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPage;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class TWXDetailViewPager extends TWXViewPager {

    private boolean defaultPagingEnabled = true;
    private TWXDetailViewPagerAdapter adapter;

    /**
     * Throws NullPointerException for a null context, despite the annotation.
     */
    public TWXDetailViewPager(@Nullable Context context) {
        super(Objects.requireNonNull(context), 0);
    }

    /**
     * Paging is switched off before the base class disables, and switched back on before it
     * enables.
     */
    @Override
    public void disable() {
        setPagingEnabled(false);
        super.disable();
    }

    @Override
    public void enable() {
        setPagingEnabled(true);
        super.enable();
    }

    /**
     * Returns null when there is no adapter, or when no fragment has been created yet for that
     * position.
     */
    public final TWXContentItem getContentItem(int position) {
        if (adapter == null) {
            return null;
        }
        TWXDetailPage current = getDetailPage(position);
        return current != null ? current.getContentItem() : null;
    }

    public final TWXContentItem getCurrentContentItem() {
        return getContentItem(getPageViewer2().getCurrentItem());
    }

    public final TWXDetailPage getCurrentDetailPage() {
        return getAdapter() != null ? getAdapter().getFragmentByPosition(getPageViewer2().getCurrentItem()) : null;
    }

    public final boolean getDefaultPagingEnabled() {
        return defaultPagingEnabled;
    }

    public final List<Map<String, String>> getItems() {
        return adapter != null ? adapter.getItems() : null;
    }

    /**
     * Returns false when the id is not found (index -1) or lies outside the adapter's count. For
     * example, an id at index 3 moves the pager to 3, and if page 3 is an article it scrolls to
     * the given position.
     */
    public final boolean goToItem(String contentItemId, int position, boolean animated) {
        int index = getItemIndex(contentItemId);
        if (index < 0 || getAdapter() == null || index >= getAdapter().getItemCount()) {
            return false;
        }

        setCurrentItem(index, animated);

        // The page is null if its fragment has not been created yet, and then no scroll happens.
        TWXDetailPage page = getDetailPage(index);
        if (page instanceof TWXDetailPageArticle) {
            ((TWXDetailPageArticle) page).scrollToPage(position);
        }

        return true;
    }

    /**
     * Compares the page's own stored position with the pager's current item.
     */
    public final boolean isFragmentVisible(TWXDetailPage detailPage) {
        int position = detailPage.getPosition();
        return position == getPageViewer2().getCurrentItem();
    }

    /**
     * The matching page gets onLoad and every other cached detail page gets onUnload. Fragments
     * that are not TWXDetailPage are skipped.
     */
    @Override
    public void onNewPage(int repositionNumber) {
        for (int i = 0; i < adapter.getFragments().size(); i++) {
            Fragment fragment = adapter.getFragments().valueAt(i);
            if (fragment instanceof TWXDetailPage) {
                TWXDetailPage detailPage = (TWXDetailPage) fragment;
                if (detailPage.getPosition() == repositionNumber) {
                    detailPage.onLoad();
                } else {
                    detailPage.onUnload();
                }
            }
        }
    }

    /**
     * The first call builds the adapter with the start id and reposition number and attaches it.
     * Later calls ignore those arguments and only replace the items. Exceptions are logged, not
     * rethrown.
     */
    public final void reloadData(FragmentManager fm, Lifecycle lifecycle, TWXProject project, TWXCollection collection, TWXCollectionStyle style, List<? extends Map<String, String>> items, String contentItemId, int repositionNumber) {
        try {
            if (adapter == null) {
                adapter = new TWXDetailViewPagerAdapter(fm, lifecycle, project, collection, style, items, contentItemId, repositionNumber);
                getPageViewer2().setAdapter(adapter);
            }
            adapter.setItems(items);
        } catch (Exception ex) {
            TWXLogger.INSTANCE.error(ex);
        }
    }

    /**
     * Only replaces the field used for lookups; the adapter attached to the ViewPager2 is set in
     * reloadData.
     */
    public final void setAdapter(TWXDetailViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only stores the value that getDefaultPagingEnabled returns; this class does not read it.
     */
    public final void setDefaultPagingEnabled(boolean defaultPagingEnabled) {
        this.defaultPagingEnabled = defaultPagingEnabled;
    }

    private TWXDetailViewPagerAdapter getAdapter() {
        return adapter;
    }

    private TWXDetailPage getDetailPage(int position) {
        return adapter == null ? null: adapter.getFragmentByPosition(position);
    }

    /**
     * Linear search that returns the first item whose "id" equals the argument under
     * Objects.equals, or -1 when none does.
     */
    private int getItemIndex(String id) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Map<String, String> item = adapter.getItems().get(i);
            if (Objects.equals(id, item.get("id"))) {
                return i;
            }
        }
        return -1;
    }
}
