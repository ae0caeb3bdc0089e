/*
 * Gives typed access to the fragment_page_item_center layout. inflate creates the view tree and
 * hands its root to bind, which finds the image view and the page number text by id and packages
 * them with the root. A missing child fails at bind time with an exception naming it, rather than
 * later as a null view.
 */
package com.allalin.pdflibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allalin.pdflibrary.AppResources;

public final class FragmentPageItemCenterBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView pageNumber;

    @NonNull
    public static FragmentPageItemCenterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public View getRoot() {
        return this.getRootView();
    }

    @NonNull
    public static FragmentPageItemCenterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean b) {
        // attachToRoot is false so that the inflater returns the layout's own root; attaching is
        // done separately below, so bind never receives the parent.
        View v = layoutInflater.inflate(AppResources.layout.fragment_page_item_center, viewGroup, false);
        // Passing true requires a non-null viewGroup, because addView is called on it.
        if (b) {
            viewGroup.addView(v);
        }

        return bind(v);
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    private FragmentPageItemCenterBinding(ConstraintLayout rootView, ImageView imageView, TextView pageNumber) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.pageNumber = pageNumber;
    }

    @NonNull
    public static FragmentPageItemCenterBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so after a failure it holds the id of the first
        // child not found.
        ImageView foundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id = AppResources.id.imageView);
        if (foundImageView != null) {
            ImageView imageView = foundImageView;
            TextView foundPageNumber = (TextView) ViewBindings.findChildViewById(rootView, id = AppResources.id.page_number);
            if (foundPageNumber != null) {
                TextView pageNumber = foundPageNumber;
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new FragmentPageItemCenterBinding((ConstraintLayout) rootView, imageView, pageNumber);
            }
        }

        // Example: the image view is found but page_number is not, so id holds page_number and the
        // message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
