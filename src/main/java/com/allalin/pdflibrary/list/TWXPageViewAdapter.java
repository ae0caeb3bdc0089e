/*
 * Shows the pages of an open PDF as a scrolling list of thumbnails, one page per row or as facing
 * pairs when the options ask for two-up viewing. getItemCount and getItemViewType decide for each
 * adapter position whether the row is an empty spacer, a left page, a right page or a single page.
 * onBindViewHolder maps the position back to a zero-based page index, highlights the current page
 * and, in two-up, its partner, and has Picasso load a thumbnail from a URI holding the document
 * path, page index and password. Taps and document errors go back through the listener.
 */
package com.allalin.pdflibrary.list;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.allalin.pdflibrary.R;
import com.allalin.pdflibrary.models.TWXPdfReaderOptions;

public final class TWXPageViewAdapter extends RecyclerView.Adapter<TWXPageViewAdapter.ViewHolder> {

    private final TWXPageViewListener listener;
    private final TWXPdfReaderOptions options;
    /**
     * Used as the row height, as the square Picasso resizes thumbnails into, and as the fallback
     * page width and height.
     */
    private final int viewRadius;

    public TWXPageViewAdapter(TWXPageViewListener listener, TWXPdfReaderOptions options, int viewRadius) {
        super();
        this.listener = listener;
        this.options = options;
        this.viewRadius = viewRadius;
    }

    public interface TWXPageViewListener {
        void onPagePressed(int page);

        void onPDFError(PDFException ex);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays -1 for the spacer; otherwise it holds the layout resource id, which the holder
        // keeps so binding can clone that layout's constraints.
        int id = -1;
        View view;
        switch (viewType) {
            case 0:
                // A bare LinearLayout has no children, so the spacer's holder finds no image or
                // number view and binding skips those steps.
                view = new LinearLayout(parent.getContext());
                break;
            case 1:
                id = R.layout.fragment_page_item_left;
                view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
                break;
            case 2:
                id = R.layout.fragment_page_item_right;
                view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
                break;
            default:
                id = R.layout.fragment_page_item_center;
                view = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
                break;
        }

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            viewRadius
        );
        view.setLayoutParams(layoutParams);

        return new ViewHolder(view, id);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // In two-up an odd page index is a left page and the next even index is its right partner,
        // so both are highlighted: with current page 3 or 4, indices 3 and 4 (positions 4 and 5)
        // get the focus colour, and page 0 pairs with the spacer at position 0.
        int currentPage = options.getPage();

        // Two-up shifts pages by the spacer at position 0, so position 5 shows page index 4.
        int truePosition;
        if (options.isTwoUp()) {
            truePosition = position - 1;
        } else {
            truePosition = position;
        }

        // Highlighting page
        if (truePosition == currentPage) {
            // Set page in focus
            holder.getView().setBackground(new ColorDrawable(options.getFocusBackground()));

        } else if (currentPage == 0 && position == 0 && options.isTwoUp()) {
            // Set page in focus if TwoUp title page is set as current page
            holder.getView().setBackground(new ColorDrawable(options.getFocusBackground()));
        } else if (truePosition == currentPage + 1 && truePosition % 2 == 0 && options.isTwoUp()) {
            // Set right page of 2 in focus if left is current page
            holder.getView().setBackground(new ColorDrawable(options.getFocusBackground()));
        } else if (truePosition == currentPage - 1 && truePosition % 2 == 1 && options.isTwoUp()) {
            // Set left page of 2 in focus if right is current page
            holder.getView().setBackground(new ColorDrawable(options.getFocusBackground()));
        } else {
            // Remove possible background from ViewHolder
            holder.getView().setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // The listener receives the zero-based page index; the spacer reports -1.
        holder.getView().setOnClickListener(v -> listener.onPagePressed(truePosition));

        // Set page number of item
        if (holder.getNumberText() != null) {
            holder.getNumberText().setText(String.valueOf(truePosition + 1));
        }

        ImageView imageView = holder.getImageView();
        if (imageView != null) {

            Uri.Builder builder = new Uri.Builder();
            builder.path(options.getPath());
            builder.appendQueryParameter("page", String.valueOf(truePosition));
            builder.appendQueryParameter("password", options.getPassword());
            Uri uri = builder.build();

            // Clears the bitmap left by a recycled row so the old page doesn't show while the new
            // one loads.
            imageView.setImageBitmap(null);
            // Get width & height of the pdf page
            double pageWidth = viewRadius;
            // If the page can't be read, width and height stay equal and the ratio falls back to
            // square.
            double pageHeight = viewRadius;
            try {
                PDFPage page = options.getDoc().getPage(truePosition);
                pageWidth = page.getWidth();
                pageHeight = page.getHeight();
            } catch (PDFException e) {
                e.printStackTrace();
            }

            // Starts from the constraints of the layout this holder was inflated from and changes
            // only the image's aspect ratio; a 612 x 792 page gives "612.0:792".
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(holder.getView().getContext(), holder.getConstraintSet());
            constraintSet.setDimensionRatio(imageView.getId(), pageWidth + ":" + (int) pageHeight);

            // Load the image
            RequestCreator request = Picasso.get().load(uri);
            request.config(Bitmap.Config.RGB_565);
            request.resize(viewRadius, viewRadius);
            request.centerInside();
            // The cast below needs the inflated layout's root to be a ConstraintLayout; the spacer
            // never gets here because it has no image view.
            request.into(imageView, null);

            ((ConstraintLayout) holder.getView()).setConstraintSet(constraintSet);
        }
    }

    @Override
    public int getItemCount() {
        // Two-up adds one row for the spacer, so a 10-page document gives 11 rows; with no
        // document, or after reporting a failed page count to the listener, the list is empty.
        try {
            PDFDoc doc = options.getDoc();
            if (doc != null) {
                if (options.isTwoUp()) {
                    // Doublepage viewing.
                    // First page is (fake) title page if isTwoUp is true.
                    return doc.getPageCount() + 1;
                } else {
                    return doc.getPageCount();
                }
            }
            return 0;
        } catch (PDFException ex) {
            listener.onPDFError(ex);
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Page index 1 sits at position 2 and uses the left layout, and index 2 sits at position 3
        // and uses the right one.
        if (options.isTwoUp()) {
            if (position == 0) {
                // empty spacer
                return 0;
            } else if (position % 2 == 0) {
                // left
                return 1;
            } else {
                // right page
                return 2;
            }
        } else {
            // single view
            return 3;
        }
    }

    /**
     * Looks up the row's child views once; each is null when the inflated layout lacks that id.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final int constraintSet;
        private final ImageView imageView;
        private final TextView numberText;
        private final ProgressBar progressBar;

        public ViewHolder(View view, int constraintSet) {
            super(view);
            this.view = view;
            this.constraintSet = constraintSet;
            imageView = view.findViewById(R.id.imageView);
            numberText = view.findViewById(R.id.page_number);
            progressBar = view.findViewById(R.id.progressBar);
        }

        public final View getView() {
            return view;
        }

        public final int getConstraintSet() {
            return constraintSet;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getNumberText() {
            return numberText;
        }

        public final ProgressBar getProgressBar() {
            return progressBar;
        }
    }
}
