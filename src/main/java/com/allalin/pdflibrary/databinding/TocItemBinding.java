/*
 * Gives typed access to the toc_item layout, a RelativeLayout root holding an image container, a
 * page image and two text views. inflate creates the tree without attaching it through the
 * inflater and calls bind. bind checks the four children in a nested chain: img_container,
 * img_page, txt_page, txt_title. It builds the binding only when every one is found.
 */
package com.allalin.pdflibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.pdflibrary.AppResources;

public final class TocItemBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout imgContainer;

    @NonNull
    public final ImageView imgPage;

    @NonNull
    public final TextView txtPage;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public static TocItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent: the root is created detached and without container layout params.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public View getRoot() {
        return this.getRootView();
    }

    @NonNull
    public static TocItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean b) {
        // The inflater never attaches, so v is the toc_item root itself, which bind requires.
        View v = layoutInflater.inflate(AppResources.layout.toc_item, viewGroup, false);
        // b true requires a non-null viewGroup, because addView is called on it.
        if (b) {
            viewGroup.addView(v);
        }

        return bind(v);
    }

    @NonNull
    public RelativeLayout getRootView() {
        return this.rootView;
    }

    private TocItemBinding(RelativeLayout rootView, LinearLayout imgContainer, ImageView imgPage, TextView txtPage, TextView txtTitle) {
        this.rootView = rootView;
        this.imgContainer = imgContainer;
        this.imgPage = imgPage;
        this.txtPage = txtPage;
        this.txtTitle = txtTitle;
    }

    @NonNull
    public static TocItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set inside each lookup call, so when a nested check fails it names the view that
        // was not found; later lookups are not attempted.
        LinearLayout foundImgContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id = AppResources.id.img_container);
        if (foundImgContainer != null) {
            LinearLayout imgContainer = foundImgContainer;
            ImageView foundImgPage = (ImageView) ViewBindings.findChildViewById(rootView, id = AppResources.id.img_page);
            if (foundImgPage != null) {
                ImageView imgPage = foundImgPage;
                TextView foundTxtPage = (TextView) ViewBindings.findChildViewById(rootView, id = AppResources.id.txt_page);
                if (foundTxtPage != null) {
                    TextView txtPage = foundTxtPage;
                    TextView foundTxtTitle = (TextView) ViewBindings.findChildViewById(rootView, id = AppResources.id.txt_title);
                    if (foundTxtTitle != null) {
                        TextView txtTitle = foundTxtTitle;
                        // The root must be a RelativeLayout, or this cast throws
                        // ClassCastException.
                        return new TocItemBinding((RelativeLayout) rootView, imgContainer, imgPage, txtPage, txtTitle);
                    }
                }
            }
        }

        // Example: img_container and img_page are found but txt_page is missing; id holds
        // txt_page, txt_title is never searched, and the message names txt_page.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
