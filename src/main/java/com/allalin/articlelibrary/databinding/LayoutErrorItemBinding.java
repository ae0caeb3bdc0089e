/*
 * Binds the layout_error_item layout. inflate creates the root unattached, adds it to the parent
 * when asked and calls bind. bind finds three required TextViews (button, txt_description and
 * txt_title) and stores them with the root cast to ConstraintLayout. A missing TextView stops the
 * lookup and raises a NullPointerException naming the resource of the first missing id.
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

@SuppressWarnings("all")
public final class LayoutErrorItemBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextView button;

  @NonNull public final TextView txtDescription;

  @NonNull public final TextView txtTitle;

  private LayoutErrorItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull TextView txtDescription, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.button = button;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value the inflated root. The parent, if one is given, only
    // provides layout parameters until addView runs.
    View root = inflater.inflate(ResourceIds.layout.layout_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids are checked as button, then txt_description, then txt_title. For example, if button
    // exists but txt_description does not, id is left at txt_description and txt_title is never
    // looked up.
    missingId: {
      id = ResourceIds.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.id.txt_description;
      TextView txtDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = ResourceIds.id.txt_title;
      TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutErrorItemBinding((ConstraintLayout) rootView, button, txtDescription,
          txtTitle);
    }
    // Resolves the failing numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
