/*
 * Gives typed access to the fragment_pdf_reader layout, whose RelativeLayout root also serves as
 * container. bind looks up six children by id in a fixed order: list, nothing_found_text,
 * page_numbering, pdfviewer, progressBar, tocView. It stops at the first one missing and throws an
 * exception with that view's resource name. inflate always inflates without attaching, then
 * attaches manually if asked, so bind receives the layout root.
 */
package com.allalin.pdflibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pdflibrary.AppResources;
import com.allalin.pdflibrary.view.TWXPdfViewer;

public final class FragmentPdfReaderBinding {
  /**
   * Same object as rootView, exposed publicly under the container name.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView nothingFoundText;

  @NonNull
  public final TextView pageNumbering;

  @NonNull
  public final TWXPdfViewer pdfviewer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout tocView;

  @NonNull
  public static FragmentPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static FragmentPdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root rather than the parent.
    View root = inflater.inflate(AppResources.layout.fragment_pdf_reader, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  private FragmentPdfReaderBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull RecyclerView list, @NonNull TextView nothingFoundText,
      @NonNull TextView pageNumbering, @NonNull TWXPdfViewer pdfviewer,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout tocView) {
    this.rootView = rootView;
    this.container = container;
    this.list = list;
    this.nothingFoundText = nothingFoundText;
    this.pageNumbering = pageNumbering;
    this.pdfviewer = pdfviewer;
    this.progressBar = progressBar;
    this.tocView = tocView;
  }

  @NonNull
  public static FragmentPdfReaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding that view's id;
    // the block returns only if all six children are found.
    missingId: {
      // The root itself is the container, so it needs no lookup and can never be the reported
      // missing view; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = AppResources.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = AppResources.id.nothing_found_text;
      TextView nothingFoundText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = AppResources.id.page_numbering;
      TextView pageNumbering = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageNumbering == null) {
        break missingId;
      }

      id = AppResources.id.pdfviewer;
      // The view under this id must be a TWXPdfViewer, or the cast throws ClassCastException.
      TWXPdfViewer pdfviewer = (TWXPdfViewer) ViewBindings.findChildViewById(rootView, id);
      if (pdfviewer == null) {
        break missingId;
      }

      id = AppResources.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResources.id.tocView;
      LinearLayout tocView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tocView == null) {
        break missingId;
      }

      return new FragmentPdfReaderBinding((RelativeLayout) rootView, container, list,
          nothingFoundText, pageNumbering, pdfviewer, progressBar, tocView);
    }
    // Example: list and nothing_found_text are found but page_numbering is absent, so id holds
    // page_numbering and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
