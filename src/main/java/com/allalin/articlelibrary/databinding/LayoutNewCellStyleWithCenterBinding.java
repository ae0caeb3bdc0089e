/*
 * Holds references to five LinearLayout slots (top, centre-top, centre, centre-bottom, bottom)
 * inside a ConstraintLayout root. The inflate overloads build the view tree from their layout
 * resource and hand the root to bind. bind resolves each slot by id and returns a binding only
 * when all five exist; otherwise it throws. Unlike the loading binding, the root is not exposed as
 * a named field and is reached only through getRoot.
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

public final class LayoutNewCellStyleWithCenterBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout bottomContainer;

  public final LinearLayout centerBottomContainer;

  public final LinearLayout centerContainer;

  public final LinearLayout centerTopContainer;

  public final LinearLayout topContainer;

  private LayoutNewCellStyleWithCenterBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutNewCellStyleWithCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewCellStyleWithCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is left to the addView call below,
    // so bind receives the inflated root.
    View root = inflater.inflate(R.layout.layout_new_cell_style_with_center, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewCellStyleWithCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run bottom, centre-bottom, centre, centre-top, then top. If both center_container
      // and top_container are missing, the break comes at center_container, and only that id is
      // reported.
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
      
      // The root is cast only after every lookup succeeds, so a root of another type still runs
      // all lookups before failing with ClassCastException.
      return new LayoutNewCellStyleWithCenterBinding((ConstraintLayout) rootView, bottomContainer,
          centerBottomContainer, centerContainer, centerTopContainer, topContainer);
    }
    // id still holds the lookup that returned null, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
