/*
 * Collection adapter for downloaded content: it gathers items from every offline collection in the
 * local database, styles them all with one cell style, sorts them newest first and lays them out
 * through a download calculator. updateCollectionAndStyle must be called first; it stores the
 * collection style, cell style, entitlement token and completion callback and schedules execute on
 * the database. execute builds the item list and hands it to processContentItems, or completes the
 * callback with NOTHING DOWNLOADED when nothing qualifies. preparingContentItemsAreDone receives
 * the prepared list, configures the calculator from the collection style, reports the new size to
 * the listener and completes the callback with DOWNLOADED.
 */
package com.allalin.articlelibrary.ui.collection.downloads.adapter;

import kotlin.collections.CollectionsKt;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.articlelibrary.data.callbacks.TWXCallbackCompletion;
import com.allalin.articlelibrary.data.room.RoomExecutor;
import com.allalin.articlelibrary.data.room.TWXDatabase;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionsDao;
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao;
import com.allalin.articlelibrary.data.room.dao.TWXFontsDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXBrowseDao;
import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXCollectionStyle;
import com.allalin.articlelibrary.data.room.models.TWXCustomFont;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.room.models.relation.TWXContentItemWithRelation;
import com.allalin.articlelibrary.kits.TWXPixelKit;
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter;
import com.allalin.articlelibrary.ui.collection.downloads.calculator.TWXDownloadBrowseCalculator;
import com.allalin.pageslibrary.layoutManager.TWXFreeFlowLayoutManager;
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class TWXDownloadCollectionsViewLayoutAdapter extends TWXBaseCollectionAdapter implements RoomExecutor {

    public static final Companion Companion;
    /**
     * These two values name the outcomes passed to the completion callback; the code passes
     * matching string literals rather than the constants.
     */
    public static final String DOWNLOADED = "DOWNLOADED";
    public static final String NOTHING_DOWNLOADED = "NOTHING DOWNLOADED";

    /**
     * Created on the first preparingContentItemsAreDone call with the cell style current at that
     * moment, and reused afterwards.
     */
    private TWXDownloadBrowseCalculator calculator;
    private TWXCallbackCompletion callback;
    private TWXIStyle cellStyle;
    private TWXCollectionStyle style;

    public TWXDownloadCollectionsViewLayoutAdapter(String tag, TWXProject project, Context context, TWXBaseCollectionAdapter.CollectionAdapterListener collectionAdapterListener, TWXWebViewListener twxWebViewListener, ActivityResultLauncher launcher) {
        super(Objects.requireNonNull(tag), Objects.requireNonNull(project), Objects.requireNonNull(context), Objects.requireNonNull(collectionAdapterListener), twxWebViewListener, launcher);
    }

    @Override
    public boolean allowWebContent() {
        return true;
    }

    @Override
    public void preparingContentItemsAreDone(List<TWXContentItemWithRelation> items) {
        Intrinsics.checkNotNullParameter(items, "contentItems");
        if (this.calculator == null) {
            this.calculator = new TWXDownloadBrowseCalculator(this.getContext(), this.cellStyle);
        }

        if (!items.isEmpty()) {
            TWXDownloadBrowseCalculator calculator = this.calculator;
            Intrinsics.checkNotNull(calculator);
            RecyclerView recyclerView = this.getRecyclerView();
            Intrinsics.checkNotNull(recyclerView);
            // The recycler view must already be attached with a TWXFreeFlowLayoutManager, or the
            // cast throws ClassCastException.
            calculator.setManager((TWXFreeFlowLayoutManager) recyclerView.getLayoutManager());
            TWXCollectionStyle collectionStyle = this.style;
            Intrinsics.checkNotNull(collectionStyle);
            calculator.setNumberOfColumns(collectionStyle.getNumberOfColumns());

            // Only the collection's vertical spacing is applied, converted by TWXPixelKit into
            // pixels for this context.
            calculator.setSpacing(TWXPixelKit.INSTANCE.scaledPixel(collectionStyle.getSpacingVertical(), this.getContext()));

            calculator.setItems(items);
            // start runs once here, before the adapter itself gets the items, and again below; the
            // result of this first call is not used.
            calculator.start(items.size());
            this.setItems(items);
            // When start returns false the recycler view is reloaded; the listener gets the new
            // item count either way.
            if (!calculator.start(items.size())) {
                this.getListener().reloadRecyclerView();
            }

            this.getListener().onNewSize(items.size(), true, this.getTag());
        } else {
            // An empty list reports size 0 and still completes the callback with DOWNLOADED below.
            this.getListener().onNewSize(0, true, this.getTag());
        }

        // callback comes from updateCollectionAndStyle; if it was never set, this throws
        // NullPointerException.
        Intrinsics.checkNotNull(this.callback);
        this.callback.complete("DOWNLOADED");
    }

    public final void updateCollectionAndStyle(TWXCollectionStyle collectionStyle, TWXIStyle itemStyle, String token, TWXCallbackCompletion callbackCompletion) {
        this.style = collectionStyle;
        this.cellStyle = itemStyle;
        // The token is stored on the project returned by getProject, not in this adapter.
        this.getProject().setEntitlementToken(token);
        this.callback = callbackCompletion;

        // With a null collection style nothing is scheduled, so this call does not complete the
        // callback.
        if (collectionStyle != null) {
            TWXDatabaseHelper.INSTANCE.executeTask(this.getContext(), this);
        }

    }

    @Override
    public void execute(TWXDatabase database) {
        TWXFontsDao fonts = database.fontsDao();
        Intrinsics.checkNotNull(fonts);
        // Fonts come from the whole table, not only from the collections being shown.
        List<TWXCustomFont> customFontsClean = fonts.getAll();
        List<TWXCustomFont> customFonts = null;
        if (customFontsClean != null) {
            customFonts = new ArrayList<>();
            Iterator<?> iterator = customFontsClean.iterator();

            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o instanceof TWXCustomFont) {
                    customFonts.add((TWXCustomFont) o);
                }
            }
        }

        // Fonts are only used when every stored entry is a valid custom font
        this.setFonts(customFontsClean == null || customFonts.size() == customFontsClean.size() ? customFonts : null);
        // wrappers gathers each qualifying relation once across all offline collections.
        List<TWXContentItemWithRelation> wrappers = new ArrayList<>();
        // One shared single-element list holding the cell style is set on every accepted wrapper,
        // so getStyle returns that cell style for all of them.
        ArrayList<TWXItemStyle> list = new ArrayList<>();
        // cellStyle must be a non-null TWXItemStyle; null throws NullPointerException and any
        // other TWXIStyle type throws ClassCastException.
        list.add((TWXItemStyle) Objects.requireNonNull(this.cellStyle));

        TWXCollectionsDao collections = database.collectionsDao();
        Intrinsics.checkNotNull(collections);
        List<TWXCollection> collectionsCopy = collections.getAll();
        Intrinsics.checkNotNull(collectionsCopy);
        List<TWXContentItemWithRelation> items;
        for (int i = 0, size = collectionsCopy.size(); i < size; ++i) {
            // Only collections marked offline contribute items; null entries are skipped.
            if (collectionsCopy.get(i) != null && Objects.requireNonNull(collectionsCopy.get(i)).isOffline()) {
                TWXBrowseDao browse = database.browseDao();
                Intrinsics.checkNotNull(browse);
                items = browse.getContentItemWithRelation(Objects.requireNonNull(collectionsCopy.get(i)).getId());
                if (!(items == null || items.isEmpty())) {
                    for (TWXContentItemWithRelation wrapper : items) {
                        TWXContentItemDao itemsDao = database.itemDao();
                        Intrinsics.checkNotNull(itemsDao);
                        // The query depends only on the project and collection ids, so it gives
                        // the same answer for every wrapper of that collection: when the project
                        // has no items in it, none of its relations are added.
                        Collection collection = itemsDao.getAllFromCollectionId(this.getProject().getId(), Objects.requireNonNull(collectionsCopy.get(i)).getId());
                        Intrinsics.checkNotNull(collection);
                        if (!collection.isEmpty()) {
                            wrapper.setItemStyle(list);
                            // Duplicate detection relies on the equals of
                            // TWXContentItemWithRelation and costs a linear scan per wrapper.
                            if (!wrappers.contains(wrapper)) {
                                wrappers.add(wrapper);
                            }
                        }
                    }
                }
            }
        }

        if (wrappers.isEmpty()) {
            Intrinsics.checkNotNull(this.callback);
            // Returns before processContentItems; the fonts set above stay in place.
            this.callback.complete("NOTHING DOWNLOADED");
            return;
        }

        // The list is sorted in place and then passed on for processing.
        this.processContentItems(sortContentItemWithRelationsByOnPublishedDesc(wrappers));
    }

    @Override
    public TWXIStyle getStyle(TWXContentItemWithRelation wrapper) {
        // wrapper must be non-null; a null or empty style list yields null.
        Intrinsics.checkNotNullParameter(wrapper, "relation");
        return wrapper.getItemStyle() != null && !Objects.requireNonNull(wrapper.getItemStyle()).isEmpty() ? Objects.requireNonNull(wrapper.getItemStyle()).get(0) : null;
    }

    // Newest first: by publication date when both are published (non-zero), else by creation date
    private static int compareRelations(TWXContentItemWithRelation one, TWXContentItemWithRelation another) {
        // Only the first collection of each relation is compared, so both collection lists must be
        // non-null and non-empty. A null publishedOn is treated as unpublished and takes the
        // creation-date branch. Example: publishedOn values of 100 and 0 fall back to comparing both createdOn
        // values.
        List<TWXCollection> oneCollections = one != null ? one.getCollections() : null;
        Intrinsics.checkNotNull(oneCollections);
        Integer onePublishedOn = oneCollections.get(0).getPublishedOn();
        if (onePublishedOn != null && onePublishedOn.intValue() != 0) {
            List<TWXCollection> anotherCollections = another != null ? another.getCollections() : null;
            Intrinsics.checkNotNull(anotherCollections);
            Integer anotherPublishedOn = anotherCollections.get(0).getPublishedOn();
            if (anotherPublishedOn != null && anotherPublishedOn.intValue() != 0) {
                Integer datePublishedTwo = Objects.requireNonNull(another.getCollections()).get(0).getPublishedOn();
                Intrinsics.checkNotNull(datePublishedTwo);
                Integer datePublishedOne = Objects.requireNonNull(one.getCollections()).get(0).getPublishedOn();
                Intrinsics.checkNotNull(datePublishedOne);
                // The arguments are reversed to sort descending: publishedOn 200 for one and 100
                // for another gives compare(100, 200) = -1, so one comes first.
                return Intrinsics.compare(datePublishedTwo, datePublishedOne);
            }
        }
        List<TWXCollection> anotherCreatedCollections = another != null ? another.getCollections() : null;
        Intrinsics.checkNotNull(anotherCreatedCollections);
        Integer dateTwo = anotherCreatedCollections.get(0).getCreatedOn();
        Intrinsics.checkNotNull(dateTwo);
        Integer dateOne = Objects.requireNonNull(one.getCollections()).get(0).getCreatedOn();
        Intrinsics.checkNotNull(dateOne);
        // The creation-date branch uses the same reversal, so a later createdOn sorts first.
        return Intrinsics.compare(dateTwo, dateOne);
    }

    /**
     * Sorts the given list in place and returns the same list; null is returned unchanged.
     */
    private List<TWXContentItemWithRelation> sortContentItemWithRelationsByOnPublishedDesc(List<TWXContentItemWithRelation> rows) {
        if (rows != null) {
            // CollectionsKt.sortWith on a mutable list delegates to java.util.Collections.sort,
            // which is stable, so relations that compare equal keep the order they were gathered
            // in.
            CollectionsKt.sortWith(rows, (one, another) -> compareRelations(one, another));
        }
        return rows;
    }

    static {
        Companion = new Companion();
    }

    /**
     * Companion has no members; the static field only holds its single instance.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
