/*
 * Gives typed, non-null access to the views of the project loading layout, resolved once by id
 * when the binding is built. Both inflate overloads end in the three-argument form, which inflates
 * detached, adds the result to the parent only on request and hands it to bind. bind checks nine
 * child ids in a fixed order and stops at the first absent one, throwing a NullPointerException
 * carrying that id's resource name. On success it builds the binding, reusing the root view as the
 * container field.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.allalin.articlelibrary.ResourceIds;

public final class LayoutProjectLoadingBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind also stores the same object in
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnSettings;

  /**
   * Filled from the root view itself, not from a child search, so container and getRoot() always
   * refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton downloadButton;

  @NonNull
  public final TextView downloadTextView;

  @NonNull
  public final ImageView imageView;

  /**
   * bind casts progressBar and progressIndicatorHorizontal each to its own class, so changing
   * either widget's type in the layout makes bind throw ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ProgressBar progressIndicatorHorizontal;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final TextView textView;

  private LayoutProjectLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView btnSettings,
      @NonNull ConstraintLayout container, @NonNull MaterialButton downloadButton,
      @NonNull TextView downloadTextView, @NonNull ImageView imageView,
      @NonNull CircularProgressIndicator progressBar,
      @NonNull ProgressBar progressIndicatorHorizontal,
      @NonNull ShimmerFrameLayout shimmerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSettings = btnSettings;
    this.container = container;
    this.downloadButton = downloadButton;
    this.downloadTextView = downloadTextView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.progressIndicatorHorizontal = progressIndicatorHorizontal;
    this.shimmerView = shimmerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProjectLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false yields a detached root that the caller has to add to a view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProjectLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root instead of the parent, which
    // bind needs; attaching is done separately below.
    View root = inflater.inflate(ResourceIds.layout.layout_project_loading, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires a non-null parent or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProjectLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search so a break leaves it on the missing view; if two views
    // are absent, only the earlier one in this order is reported.
    missingId: {
      id = ResourceIds.id.btn_close;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ResourceIds.id.btn_settings;
      ImageView btnSettings = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      // The root doubles as the container, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = ResourceIds.id.download_button;
      MaterialButton downloadButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = ResourceIds.id.download_text_view;
      TextView downloadTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadTextView == null) {
        break missingId;
      }

      id = ResourceIds.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.id.progress_bar;
      CircularProgressIndicator progressBar =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.id.progress_indicator_horizontal;
      ProgressBar progressIndicatorHorizontal = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorHorizontal == null) {
        break missingId;
      }

      id = ResourceIds.id.shimmer_view;
      ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }

      id = ResourceIds.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; both casts succeed or fail
      // together.
      return new LayoutProjectLoadingBinding((ConstraintLayout) rootView, btnClose, btnSettings,
          container, downloadButton, downloadTextView, imageView, progressBar,
          progressIndicatorHorizontal, shimmerView, textView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
