/*
 * Holds typed references to a menu table-of-contents cell's views, resolved once when the layout
 * is bound. inflate builds the layout and passes it to bind, which looks up each required child by
 * id. bind then returns the binding, or throws naming the first id it could not find.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.ui.base.TWXTopCropImageView;

public final class MenuTocItemCellBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View menuDivider;

  @NonNull
  public final TWXTopCropImageView menuImage;

  @NonNull
  public final ConstraintLayout menuRelativeLayout;

  @NonNull
  public final TextView menuSubtitleview;

  @NonNull
  public final TextView menuTextview;

  private MenuTocItemCellBinding(@NonNull ConstraintLayout rootView, @NonNull View menuDivider,
      @NonNull TWXTopCropImageView menuImage, @NonNull ConstraintLayout menuRelativeLayout,
      @NonNull TextView menuSubtitleview, @NonNull TextView menuTextview) {
    this.rootView = rootView;
    this.menuDivider = menuDivider;
    this.menuImage = menuImage;
    this.menuRelativeLayout = menuRelativeLayout;
    this.menuSubtitleview = menuSubtitleview;
    this.menuTextview = menuTextview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuTocItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuTocItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards. Passing attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(ResourceIds.layout.menu_toc_item_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuTocItemCellBinding bind(@NonNull View rootView) {
    // required views
    int id;
    // id is updated before each lookup, so a break out of this block leaves id pointing at the
    // view that was missing.
    missingId: {
      id = ResourceIds.id.menuDivider;
      View menuDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuDivider == null) {
        break missingId;
      }

      id = ResourceIds.id.menuImage;
      TWXTopCropImageView menuImage = (TWXTopCropImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      // The root itself serves as menuRelativeLayout with no lookup, so getRoot and
      // menuRelativeLayout return the same object.
      ConstraintLayout menuRelativeLayout = (ConstraintLayout) rootView;

      id = ResourceIds.id.menuSubtitleview;
      TextView menuSubtitleview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuSubtitleview == null) {
        break missingId;
      }

      id = ResourceIds.id.menuTextview;
      TextView menuTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuTextview == null) {
        break missingId;
      }

      return new MenuTocItemCellBinding((ConstraintLayout) rootView, menuDivider, menuImage,
          menuRelativeLayout, menuSubtitleview, menuTextview);
    }
    // Turns the missing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
