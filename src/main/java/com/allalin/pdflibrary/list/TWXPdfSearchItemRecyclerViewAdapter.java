/*
 * Lists search hits as rows showing the matched sentence and its one-based page number, and passes
 * the tapped hit to a listener if one was given. setData swaps in a new list; binding and clicks
 * read from whichever list the field holds at that moment.
 */
package com.allalin.pdflibrary.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pdflibrary.R;
import com.allalin.pdflibrary.models.TWXPdfSearchItem;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link TWXPdfSearchItem}.
 */
public final class TWXPdfSearchItemRecyclerViewAdapter
    extends RecyclerView.Adapter<TWXPdfSearchItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Not final because setData replaces it.
     */
    private List<TWXPdfSearchItem> mValues;
    private final OnSearchItemListener mListener;

    public TWXPdfSearchItemRecyclerViewAdapter(
        List<TWXPdfSearchItem> mValues,
        OnSearchItemListener mListener
    ) {
        super();
        this.mValues = mValues;
        this.mListener = mListener;
    }

    public interface OnSearchItemListener {
        void onSearchItemClicked(TWXPdfSearchItem item);
    }

    @Override
    public ViewHolder onCreateViewHolder(
        ViewGroup parent,
        int viewType
    ) {

        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fragment_pdf_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.getMIdView().setText(mValues.get(position).getMatchSentence());
        // Stored page numbers are zero-based, so a hit on page index 0 displays "1".
        int pageNumber = mValues.get(position).getPageNumber() + 1;
        holder.getMContentView().setText(String.valueOf(pageNumber));

        // The position is fixed when the row is bound, but the item is fetched from mValues only
        // when the row is tapped.
        holder.getMView().setOnClickListener(v -> {
            // Notify the listener that an item has been selected.
            if (mListener != null) {
                mListener.onSearchItemClicked(mValues.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        /**
         * mIdView is filled with the matched sentence and mContentView with the page number.
         */
        private final TextView mIdView;
        private final TextView mContentView;

        public ViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            mIdView = mView.findViewById(R.id.page_text);
            mContentView = mView.findViewById(R.id.page_number);
        }

        public final View getMView() {
            return mView;
        }

        public final TextView getMIdView() {
            return mIdView;
        }

        public final TextView getMContentView() {
            return mContentView;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }

    /**
     * Only swaps the list reference; nothing here notifies the RecyclerView, so any refresh is
     * left to the caller.
     */
    public final void setData(List<TWXPdfSearchItem> data) {
        mValues = data;
    }
}
