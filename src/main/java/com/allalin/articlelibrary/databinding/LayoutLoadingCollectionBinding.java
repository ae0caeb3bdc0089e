/*
 * Wraps an inflated loading-collection layout and exposes its root and five child views (image,
 * progress indicator, shimmer and two text views) as final fields. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind. bind looks up each child by id
 * in a fixed order and creates the instance only when every one is found. The root itself also
 * fills the container field, so the layout's root must be a ConstraintLayout.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.allalin.articlelibrary.R;

public final class LayoutLoadingCollectionBinding {
  /**
   * Same object as container; it is reached only through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  public final ConstraintLayout container;

  public final ImageView imageView;

  public final CircularProgressIndicator progressBar;

  public final ShimmerFrameLayout shimmerView;

  public final TextView textView;

  public final TextView textViewError;

  private LayoutLoadingCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView imageView,
      @NonNull CircularProgressIndicator progressBar, @NonNull ShimmerFrameLayout shimmerView,
      @NonNull TextView textView, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.shimmerView = shimmerView;
    this.textView = textView;
    this.textViewError = textViewError;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params and the
    // returned view is the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_loading_collection, parent, false);
    if (attachToParent) {
      // Attaching is done by hand; passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingCollectionBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout fails here with ClassCastException before any child
      // lookup runs.
      ConstraintLayout container = (ConstraintLayout) rootView;
      
      id = R.id.image_view;
      // A null result breaks out of the labelled block to the error path. For example, if
      // image_view is found but progress_bar is not, id still holds R.id.progress_bar when the
      // break happens.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }
      
      id = R.id.progress_bar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      
      id = R.id.shimmer_view;
      ShimmerFrameLayout shimmerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerView == null) {
        break missingId;
      }
      
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      
      id = R.id.text_view_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }
      
      return new LayoutLoadingCollectionBinding((ConstraintLayout) rootView, container, imageView,
          progressBar, shimmerView, textView, textViewError);
    }
    // Turns the id into its full resource name, such as package:id/progress_bar, so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
