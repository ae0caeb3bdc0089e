/*
 * Builds a table of contents from the top-level bookmarks of the open PDF and shows each one as a
 * row with its title, page label and a thumbnail of its target page. The bookmark list is read
 * once in the constructor and not changed afterwards. Binding resolves each bookmark's page and
 * loads the thumbnail through Picasso from a URI holding path, page index and password, the same
 * scheme the page list uses. A tap hands the bookmark itself to the listener.
 */
package com.allalin.pdflibrary.list;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.Bookmark;
import com.allalin.pdflibrary.R;
import com.allalin.pdflibrary.handler.TWXPdfIHandler;
import com.allalin.pdflibrary.models.TWXPdfReaderOptions;

import java.util.ArrayList;
import java.util.List;

public final class TWXTocRecyclerViewAdapter extends RecyclerView.Adapter<TWXTocRecyclerViewAdapter.ViewHolder> {

    private final TocItemListener listener;
    private final TWXPdfReaderOptions options;
    /**
     * Holds only the root's direct children; nested bookmarks are not collected.
     */
    private final List<Bookmark> mValues;

    public interface TocItemListener {
        void onTocItemListenerClicked(Bookmark item);
    }

    public TWXTocRecyclerViewAdapter(
        Context context,
        TocItemListener listener,
        TWXPdfReaderOptions options
    ) {
        super();
        this.listener = listener;
        this.options = options;
        mValues = new ArrayList<>();
        try {

            // Read toc from bookmarks in doc
            Bookmark root = options.getDoc().getRootBookmark();
            if (root != null && !root.isEmpty()) {
                Bookmark bookmark = root.getFirstChild();
                if (bookmark != null && !bookmark.isEmpty()) {
                    mValues.add(bookmark);
                    while (true) {
                        bookmark = bookmark.getNextSibling();
                        // A sibling whose title can't be read is skipped without ending the walk.
                        try {
                            if (bookmark.getTitle() != null && bookmark.getTitle().length() > 0) {
                                mValues.add(bookmark);
                            }
                        } catch (PDFException e) {
                            // Do nothing
                        }
                        // Ends after the last or an empty sibling; if this check throws, the outer
                        // catch ends the walk and the entries added so far stay in the list.
                        if (bookmark.isEmpty() || bookmark.isLastChild()) {
                            break;
                        }
                    }
                }
            }
        } catch (PDFException e) {
            // Errors reading the outline go to the options' handler if one is set, with the
            // context passed to the constructor.
            TWXPdfIHandler handler = options.getHandler();
            if (handler != null) {
                handler.onPDFException(e, context);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(
            inflater.inflate(
                R.layout.toc_item,
                parent,
                false
            )
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setMItem(mValues.get(position));

        // Set title, page number and image of the bookmark
        Bookmark bookmark = mValues.get(position);
        int pageNumber = 0;
        try {
            holder.getMTitle().setText(bookmark.getTitle());
            // The page index is resolved against the document of the bookmark's action and is
            // zero-based; the label adds one, so index 4 shows the page string followed by "5".
            pageNumber =
                bookmark.getDestination().getPageIndex(bookmark.getAction().getDocument());
            holder.getMPage().setText(
                holder.itemView.getResources().getString(R.string.txt_page) + (pageNumber + 1));

            Uri.Builder builder = new Uri.Builder();
            builder.path(options.getPath());
            builder.appendQueryParameter("page", String.valueOf(pageNumber));
            builder.appendQueryParameter("password", options.getPassword());
            Uri uri = builder.build();

            // Load the image
            RequestCreator request = Picasso.get().load(uri);
            // Unlike the page list, no resize is requested here.
            request.config(Bitmap.Config.RGB_565);
            // Show the close icon if the image can't be loaded
            int errorImage = R.drawable.ic_close;
            // A resource id of 0 means no resource.
            // If the thumbnail fails to load, the close icon is shown in its place, with no fade.
            request.error(errorImage);
            request.noFade();
            request.centerInside();
            request.into(holder.getMImage(), null);

        } catch (PDFException e) {
            // A failure skips the remaining steps, so the views that weren't updated keep what the
            // recycled row last showed; the click listener below is still attached.
            e.printStackTrace();
        }

        // The listener gets the Bookmark rather than a page index.
        holder.getMView().setOnClickListener(v -> listener.onTocItemListenerClicked(bookmark));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView mTitle;
        private final TextView mPage;
        private final ImageView mImage;
        /**
         * Set on every bind to the row's current bookmark.
         */
        private Bookmark mItem;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            mTitle = mView.findViewById(R.id.txt_title);
            mPage = mView.findViewById(R.id.txt_page);
            mImage = mView.findViewById(R.id.img_page);
        }

        public final View getMView() {
            return mView;
        }

        public final TextView getMTitle() {
            return mTitle;
        }

        public final TextView getMPage() {
            return mPage;
        }

        public final ImageView getMImage() {
            return mImage;
        }

        public final Bookmark getMItem() {
            return mItem;
        }

        public final void setMItem(Bookmark mItem) {
            this.mItem = mItem;
        }
    }
}
