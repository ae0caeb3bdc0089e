/*
 * Gives typed access to the fragment_pdf_search layout, a LinearLayout root with a page number
 * text and a page text view. inflate creates the tree and calls bind, which looks up page_number
 * and then page_text, and throws an exception naming the first one that is missing.
 */
package com.allalin.pdflibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.pdflibrary.AppResources;

public final class FragmentPdfSearchBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final TextView pageText;

  @NonNull
  public static FragmentPdfSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static FragmentPdfSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's root, so bind never receives the parent.
    View root = inflater.inflate(AppResources.layout.fragment_pdf_search, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  private FragmentPdfSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView pageNumber,
      @NonNull TextView pageText) {
    this.rootView = rootView;
    this.pageNumber = pageNumber;
    this.pageText = pageText;
  }

  @NonNull
  public static FragmentPdfSearchBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id naming that view; the return inside is reached only when
    // both are found.
    missingId: {
      id = AppResources.id.page_number;
      TextView pageNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = AppResources.id.page_text;
      TextView pageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FragmentPdfSearchBinding((LinearLayout) rootView, pageNumber, pageText);
    }
    // Example: page_number is found but page_text is not, so the message names page_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
