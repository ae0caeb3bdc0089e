/*
 * Creates one detail fragment per item map, with the page type chosen from its "contentType". Each
 * created fragment is kept in a SparseArray by position so the pager can look pages up. Each page
 * gets its position, the project, collection and style, its id, a reposition number and the ids of
 * its neighbours. The start item gets startNumber only the first time its page is made. Any
 * failure while creating a page is logged, and a plain empty Fragment is returned in its place.
 */
package com.allalin.articlelibrary.ui.detail;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPage;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageImage;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageMovie;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageWebviewer;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class TWXDetailViewPagerAdapter extends FragmentStateAdapter {

    /**
     * Written only in createFragment and never cleared here, so it keeps the last fragment made
     * for each position.
     */
    private final SparseArray<Fragment> fragments;
    private final TWXProject project;
    private final TWXCollection collection;
    private final TWXCollectionStyle style;

    private List<? extends Map<String, String>> items;
    /**
     * Not final because it is cleared after its first match.
     */
    private String startItemId;
    private final int startNumber;

    private ArrayList<TWXDetailPage> views;

    public TWXDetailViewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, TWXProject project, TWXCollection collection, TWXCollectionStyle style, List<? extends Map<String, String>> items, String startItemId, int startNumber) {
        super(Objects.requireNonNull(fragmentManager), lifecycle);
        this.project = project;
        this.collection = collection;
        this.style = style;
        this.items = items;
        this.startItemId  = startItemId;
        this.startNumber = startNumber;
        this.fragments = new SparseArray<>();
    }

    @NotNull
    @Override
    public Fragment createFragment(int position) {
        try {
            Map<String, String> item = getItems() != null ? getItems().get(position) : null;
            String id = item.get("id");
            String type = (getItems() != null ? getItems().get(position) : null).get("contentType");
            // An item without "contentType" gets a blank Fragment that is not recorded, so
            // getFragmentByPosition returns null there.
            if (type == null) {
                return new Fragment();
            }

            TWXDetailPage fragment = null;
            int repositionNumber = 0;
            // With startItemId "a" and item "a" at position 2, page 2 gets startNumber. Any later
            // page created for "a" gets 0.
            if (id != null && id.equals(startItemId)) {
                startItemId = null;
                repositionNumber = startNumber;
            }

            // Holds the next item's id, or the current id on the last item, then the previous
            // item's id when position > 0. With three items, position 0 gives [id1], position 1
            // gives [id2, id0] and position 2 gives [id2, id1]. A neighbour without "id" throws,
            // and the outer catch then returns a blank Fragment.
            ArrayList<String> updates = new ArrayList<>();
            if (getItems().size() > position + 1) {
                updates.add(Objects.requireNonNull(getItems().get(position + 1).get("id")));
            } else {
                updates.add(Objects.requireNonNull(getItems().get(position).get("id")));
            }

            if (position > 0) {
                updates.add(Objects.requireNonNull(getItems().get(position - 1).get("id")));
            }

            // Matching ignores case, and any other type falls through to the web viewer page.
            try {
                if (type.equalsIgnoreCase("indesign-article")) {
                    fragment = TWXDetailPageArticle.Companion.newInstance(position, project, collection, style, id, repositionNumber, updates);
                } else if (type.equalsIgnoreCase("image")) {
                    fragment = TWXDetailPageImage.Companion.newInstance(position, project, collection, style, id, repositionNumber, updates);
                } else if (type.equalsIgnoreCase("movie")) {
                    fragment = TWXDetailPageMovie.Companion.newInstance(position, project, collection, style, id, repositionNumber, updates);
                } else { // webviewer, fallback
                    fragment = TWXDetailPageWebviewer.Companion.newInstance(position, project, collection, style, id, repositionNumber, updates);
                }
            } catch (Exception e) {
                TWXLogger.INSTANCE.error(e);
            }

            // Null here only when the page factory threw.
            if (fragment != null) {
                fragments.put(position, fragment);
                return fragment;
            }
        } catch (Exception e) {
            TWXLogger.INSTANCE.error(e);
        }
        return new Fragment();
    }

    /**
     * Returns null for out-of-range positions, for positions not yet created, and for fragments
     * that are not detail pages.
     */
    public final TWXDetailPage getFragmentByPosition(int position) {
        if (position >= 0 && position < getItems().size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof TWXDetailPage) {
                return (TWXDetailPage) fragment;
            }
        }

        return null;
    }

    public final SparseArray<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Hands back the stored list itself under an unchecked cast, not a copy.
     */
    public final List<Map<String, String>> getItems() {
        return (List<Map<String, String>>) items;
    }

    public final ArrayList<TWXDetailPage> getViews() {
        return views;
    }

    /**
     * notifyDataSetChanged makes the pager rebind, but the fragments array keeps its old entries
     * until those positions are recreated.
     */
    public final void setItems(List<? extends Map<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only stored and returned; this class does not read it.
     */
    public final void setViews(ArrayList<TWXDetailPage> views) {
        this.views = views;
    }
}
