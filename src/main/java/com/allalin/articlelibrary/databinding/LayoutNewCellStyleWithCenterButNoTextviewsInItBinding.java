/*
 * Binds five LinearLayout slots (top, centre-top, centre, centre-bottom, bottom) of a
 * ConstraintLayout-rooted layout to final fields. It uses the same ids and lookup order as the
 * other cell-style bindings, but inflates its own layout resource. The inflate overloads create
 * the tree and pass the root to bind. bind either returns a complete binding or throws
 * NullPointerException naming the id that could not be found.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allalin.articlelibrary.R;

public final class LayoutNewCellStyleWithCenterButNoTextviewsInItBinding {
  /**
   * The inflated root, returned by getRoot so callers can add it to a hierarchy.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout bottomContainer;

  public final LinearLayout centerBottomContainer;

  public final LinearLayout centerContainer;

  public final LinearLayout centerTopContainer;

  public final LinearLayout topContainer;

  private LayoutNewCellStyleWithCenterButNoTextviewsInItBinding(
      @NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomContainer,
      @NonNull LinearLayout centerBottomContainer, @NonNull LinearLayout centerContainer,
      @NonNull LinearLayout centerTopContainer, @NonNull LinearLayout topContainer) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.centerBottomContainer = centerBottomContainer;
    this.centerContainer = centerContainer;
    this.centerTopContainer = centerTopContainer;
    this.topContainer = topContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewCellStyleWithCenterButNoTextviewsInItBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewCellStyleWithCenterButNoTextviewsInItBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, so the view returned here is
    // this layout's root and not the parent.
    View root = inflater.inflate(R.layout.layout_new_cell_style_with_center_but_no_textviews_in_it, parent, false);
    if (attachToParent) {
      // Only attaches on request; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewCellStyleWithCenterButNoTextviewsInItBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path after the block knows which id failed.
    int id;
    missingId: {
      // Each lookup searches the root's descendants; a null result jumps past the return to the
      // throw. Example: if bottom_container resolves but center_bottom_container does not, the
      // exception names center_bottom_container.
      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }
      
      id = R.id.center_bottom_container;
      LinearLayout centerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerBottomContainer == null) {
        break missingId;
      }
      
      id = R.id.center_container;
      LinearLayout centerContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }
      
      id = R.id.center_top_container;
      LinearLayout centerTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerTopContainer == null) {
        break missingId;
      }
      
      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      
      // The ConstraintLayout cast happens only here, after all five slots are found.
      return new LayoutNewCellStyleWithCenterButNoTextviewsInItBinding((ConstraintLayout) rootView,
          bottomContainer, centerBottomContainer, centerContainer, centerTopContainer, topContainer
          );
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
