/*
 * Wraps a layout whose root is itself a RecyclerView, so there are no child lookups: inflate
 * builds the view, optionally adds it to the parent, and bind only null-checks and casts it.
 * getRoot and getRootView return the same object.
 */
package com.allalin.articlelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.articlelibrary.ResourceIds;

import java.util.Objects;

public final class VerticalRecyclerViewBinding {

    private final RecyclerView rootView;

    private VerticalRecyclerViewBinding(RecyclerView recyclerView) {
        this.rootView = recyclerView;
    }

    /**
     * A null view fails with a NullPointerException carrying the message rootView, and a root that
     * is not a RecyclerView fails the cast.
     */
    public static VerticalRecyclerViewBinding bind(View view) {
        Objects.requireNonNull(view, "rootView");
        return new VerticalRecyclerViewBinding((RecyclerView) view);
    }

    public static VerticalRecyclerViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return this.rootView;
    }

    public RecyclerView getRootView() {
        return this.rootView;
    }

    public static VerticalRecyclerViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIds.layout.vertical_recycler_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
