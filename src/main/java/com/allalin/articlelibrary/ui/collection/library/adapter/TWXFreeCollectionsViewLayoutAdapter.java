/*
 * Loads the free collections of the project for the Library free tab, sorts their content items
 * and lays them out with a free-flow calculator. updateCollectionAndStyle stores the style, cell
 * style, entitlement token and callback. When the style is non-null, it runs execute through
 * TWXDatabaseHelper with this adapter as the RoomExecutor. execute filters the fonts, gathers the
 * items of free collections, tags each item with the cell style and sorts them newest first. The
 * callback gets NOTHING_FREE when nothing matched, or LIBRARY from preparingContentItemsAreDone
 * after the calculator is configured and the new size is reported.
 */
package com.allalin.articlelibrary.ui.collection.library.adapter;

import kotlin.collections.CollectionsKt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion;
import com.allalin.articlelibrary.data.room.RoomExecutor;
import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXCustomFont;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;
import com.allalin.articlelibrary.kits.TWXPixelKit;
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter;
import com.allalin.articlelibrary.ui.collection.library.calculator.TWXFreeCollectionsBrowseCalculator;
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager;
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows all collections on Library free tab.
 */
public final class TWXFreeCollectionsViewLayoutAdapter extends TWXBaseCollectionAdapter implements RoomExecutor {

    /**
     * Contains the callback callback function
     */
    private TWXCallbackCompletion callback;
    /**
     * Result tags passed to the callback stored by updateCollectionAndStyle.
     */
    public static final String LIBRARY = "LIBRARY";
    public static final String NOTHING_FREE = "NOTHING FREE";
    public static final Companion Companion = new Companion();
    /**
     * Contains the calculator for this adapter
     */
    private TWXFreeCollectionsBrowseCalculator calculatorCollections;
    /**
     * Contains the style
     */
    private TWXCollectionStyle style;
    /**
     * Contains the cell style
     */
    private TWXIStyle cellStyle;
    public TWXFreeCollectionsViewLayoutAdapter(String tag, TWXProject project, Context context, CollectionAdapterListener listener, TWXWebViewListener twxWebViewListener, ActivityResultLauncher launcher) {
        super(Objects.requireNonNull(tag), Objects.requireNonNull(project), Objects.requireNonNull(context),
                Objects.requireNonNull(listener), twxWebViewListener, launcher);
    }

    @Override
    public boolean allowWebContent() {
        return true;
    }

    @Override
    public void execute(@Nullable TWXDatabase db) {

        List<TWXCustomFont> all = db.fontsDao().getAll();
        List<TWXCustomFont> fonts = null;
        if (all != null) {
            fonts = new ArrayList<>();
            // Example: if all holds 3 entries and only 2 are TWXCustomFont, the sizes 2 and 3
            // differ and setFonts gets null. If the DAO returns null, both sizes are null, compare
            // equal, and null is passed.
            for (Object font : all) {
                if (font instanceof TWXCustomFont) {
                    fonts.add((TWXCustomFont) font);
                }
            }
        }
        // Only use the fonts when every entry is a custom font
        this.setFonts(
                Objects.equals(fonts != null ? fonts.size() : null, all != null
                        ? all.size() : null) ? fonts : null);

        List<TWXContentItemWithRelation> matchingArchives = new ArrayList<>();
        List<TWXItemStyle> listCellStyles = new ArrayList<>();
        // One single-element list is shared by every matching item. A null cellStyle throws here,
        // and a style that is not a TWXItemStyle fails the cast.
        listCellStyles.add((TWXItemStyle) Objects.requireNonNull(cellStyle));

        List<TWXCollection> collections = db.collectionsDao().getAll();

        for (int i = 0, collectionsSize = collections.size(); i < collectionsSize; i++) {
            if (collections.get(i) != null) {
                // A null isFree value compares unequal to true, so that collection is skipped like
                // a non-free one.
                if (Objects.equals(collections.get(i).isFree(), true)) {
                    List<TWXContentItemWithRelation> archivesAll = db.browseDao().getContentItemWithRelation(collections.get(i).getId());
                    if (archivesAll != null && !archivesAll.isEmpty()) {
                        for (TWXContentItemWithRelation archive : archivesAll) {
                            // The query depends only on the project and collection ids, not on the
                            // archive, so each archive of one collection gets the same answer:
                            // kept only if the project has at least one item there.
                            if (!db.itemDao().getAllFromCollectionId(getProject().getId(), collections.get(i).getId()).isEmpty()) {
                                archive.setItemStyle(listCellStyles);
                                // An item reached through more than one free collection is added
                                // once, as judged by its equals.
                                if (!matchingArchives.contains(archive)) {
                                    matchingArchives.add(archive);
                                }
                            }
                        }
                    }
                }
            }
        }

        // With no match the callback gets NOTHING_FREE and nothing is processed or resized.
        if (matchingArchives.isEmpty()) {
            callback.complete(NOTHING_FREE);
        } else {
            this.processContentItems(sortContentItemWithRelationsByOnPublishedDesc(matchingArchives));
        }
    }

    @Nullable
    @Override
    public TWXIStyle getStyle(@NonNull TWXContentItemWithRelation relation) {
        // The first tagged style is used. This is the cell style set in execute, or null for an
        // item without styles.
        return (relation.getItemStyle() != null && !relation.getItemStyle().isEmpty()) ? relation.getItemStyle().get(0) : null;
    }

    /**
     * Sorts newest first: by published date when both items have one, else by creation date.
     */
    private List<TWXContentItemWithRelation> sortContentItemWithRelationsByOnPublishedDesc(List<TWXContentItemWithRelation> list) {
        if (list != null) {
            CollectionsKt.sortWith(list, (a, d) -> {
                List<TWXCollection> collections;
                collections = a.getCollections();
                Integer published = collections.get(0).getPublishedOn();
                // Each item must have at least one collection, because only the first is read.
                // Example: published 100 for a and 200 for d gives compare(200, 100) > 0, so d
                // sorts first. If either published value is null or 0, createdOn decides instead,
                // again descending.
                if (published != null && published != 0) {
                    collections = d.getCollections();
                    Integer lastPublished = collections.get(0).getPublishedOn();
                    if (lastPublished != null && lastPublished != 0) {
                        return Integer.compare(lastPublished, published);
                    }
                }
                return Integer.compare(d.getCollections().get(0).getCreatedOn(), a.getCollections().get(0).getCreatedOn());
            });
        }
        return list;
    }


    @Override
    public void preparingContentItemsAreDone(@NonNull List<TWXContentItemWithRelation> contentItems) {

        // Created only once, with the cellStyle current at that moment. A later cellStyle from
        // updateCollectionAndStyle does not reach an existing calculator.
        if (calculatorCollections == null) {
            calculatorCollections = new TWXFreeCollectionsBrowseCalculator(getContext(), cellStyle);
        }

        if (!contentItems.isEmpty()) {
            // Calculator
            calculatorCollections.setManager((TWXFreeFlowLayoutManager) getRecyclerView().getLayoutManager());
            // Needs a non-null style. execute only runs from updateCollectionAndStyle after its
            // null check on style.
            calculatorCollections.setNumberOfColumns(style.getNumberOfColumns());

            // Vertical spacing from the style is converted to scaled pixels for the current
            // context.
            calculatorCollections.setSpacing(TWXPixelKit.INSTANCE.scaledPixel((float) style.getSpacingVertical(), getContext()));
            calculatorCollections.setItems(contentItems);
            calculatorCollections.start(contentItems.size());

            setItems(contentItems);

            // A false result from start reloads the whole recycler view; the new size is reported
            // either way.
            if (!calculatorCollections.start(contentItems.size())) {
                getListener().reloadRecyclerView();
            }

            getListener().onNewSize(contentItems.size(), true, getTag());
        } else {
            // An empty list reports size 0 and leaves the calculator and items as they were.
            getListener().onNewSize(0, true, getTag());
        }
        // Sent after either branch, so every run that reaches this method ends with LIBRARY.
        callback.complete(LIBRARY);
    }

    /**
     * Update style and reload the content items
     *
     * @param style         Containing style
     * @param cellStyle     Containing cell style
     * @param token         Containing entitlement token
     * @param callback      Instance of callback
     */
    public final void updateCollectionAndStyle(TWXCollectionStyle style, TWXIStyle cellStyle, String token, TWXCallbackCompletion callback) {
        this.style = style;
        this.cellStyle = cellStyle;
        // The token is written to the project before the database task runs.
        this.getProject().setEntitlementToken(token);
        this.callback = callback;

        // With a null style the new fields are still stored, but no reload runs and the callback
        // is not invoked.
        if (style != null) {
            TWXDatabaseHelper.INSTANCE.executeTask(getContext(), this);
        }
    }

    /**
     * Holds no members; it only makes the Companion field available.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
