/*
 * Wraps the fragment_page_list layout, whose root is itself a RecyclerView. bind therefore
 * performs no child lookups and exposes that single view as both rootView and list.
 */
package com.allalin.pdflibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pdflibrary.AppResources;

public final class FragmentPageListBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public static FragmentPageListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public View getRoot() {
        return this.getRootView();
    }

    @NonNull
    public static FragmentPageListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean b) {
        // attachToRoot false makes the inflater return the RecyclerView root itself, not the
        // parent.
        View v = layoutInflater.inflate(AppResources.layout.fragment_page_list, viewGroup, false);
        // A true flag needs a non-null viewGroup, because addView is called on it.
        if (b) {
            viewGroup.addView(v);
        }

        return bind(v);
    }

    @NonNull
    public RecyclerView getRootView() {
        return this.rootView;
    }

    private FragmentPageListBinding(RecyclerView rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @NonNull
    public static FragmentPageListBinding bind(@NonNull View rootView) {
        // The only failure checked is a null root; a non-null root that is not a RecyclerView
        // fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            RecyclerView list = (RecyclerView) rootView;
            // list and rootView refer to the same object.
            return new FragmentPageListBinding((RecyclerView) rootView, list);
        }
    }
}
