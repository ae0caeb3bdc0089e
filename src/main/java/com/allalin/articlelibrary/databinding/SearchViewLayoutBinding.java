/*
 * Holds typed references to the search bar layout: a LinearLayout root with an icon ImageView and
 * a searchTxt EditText. inflate builds the view tree from the layout resource and hands it to
 * bind, which looks up both children by id, so every instance holds non-null views.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allalin.articlelibrary.ResourceIds;

public final class SearchViewLayoutBinding {

    public final ImageView icon;

    private final LinearLayout rootView;

    public final EditText searchTxt;

    private SearchViewLayoutBinding(LinearLayout linearLayout, ImageView imageView, EditText editText) {
        this.rootView = linearLayout;
        this.icon = imageView;
        this.searchTxt = editText;
    }

    /**
     * Looks up icon first, then search_txt; the first one missing is named in the thrown
     * NullPointerException. The root is cast to LinearLayout, so a root of another type raises
     * ClassCastException.
     */
    public static SearchViewLayoutBinding bind(View view) {
        // holds the id of the view being looked up, so the error names the missing one
        int id = ResourceIds.id.icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            EditText editText = (EditText) ViewBindings.findChildViewById(view, ResourceIds.id.search_txt);
            if (editText != null) {
                return new SearchViewLayoutBinding((LinearLayout) view, imageView, editText);
            }
            id = ResourceIds.id.search_txt;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static SearchViewLayoutBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return this.rootView;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * Passing the parent while not attaching lets the inflater use it for the root's layout
     * params; the view is added only when attachToParent is true, which then needs a non-null
     * viewGroup.
     */
    public static SearchViewLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(ResourceIds.layout.search_view_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
