/*
 * Binds five LinearLayout slots of a ConstraintLayout-rooted cell layout to final fields. The
 * inflate overloads build the tree from this class's own layout resource and pass its root to
 * bind. bind looks up each slot by id and returns a binding only when all five are present.
 * Despite the class name, bind still requires center_container, center_top_container and
 * center_bottom_container, so the layout must declare every one of them or binding throws.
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

public final class LayoutNewCellStyleWithoutCenterBinding {
  /**
   * Private copy of the root; callers reach it through getRoot.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout bottomContainer;

  public final LinearLayout centerBottomContainer;

  public final LinearLayout centerContainer;

  public final LinearLayout centerTopContainer;

  public final LinearLayout topContainer;

  private LayoutNewCellStyleWithoutCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull LinearLayout centerBottomContainer,
      @NonNull LinearLayout centerContainer, @NonNull LinearLayout centerTopContainer,
      @NonNull LinearLayout topContainer) {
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
  public static LayoutNewCellStyleWithoutCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewCellStyleWithoutCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the inflated root; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_new_cell_style_without_center, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewCellStyleWithoutCenterBinding bind(@NonNull View rootView) {
    // Records the latest id looked up, so the throw after the block can name the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. If every slot except
      // top_container exists, the break happens at the last step and the message names
      // top_container.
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
      
      // The root is cast to ConstraintLayout only after all lookups pass; another root type throws
      // ClassCastException here.
      return new LayoutNewCellStyleWithoutCenterBinding((ConstraintLayout) rootView,
          bottomContainer, centerBottomContainer, centerContainer, centerTopContainer, topContainer
          );
    }
    // Builds a message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
