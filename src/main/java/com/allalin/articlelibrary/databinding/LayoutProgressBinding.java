/*
 * Gives typed access to the views of the progress layout so callers use fields instead of repeated
 * id lookups. Both inflate overloads inflate the layout detached and hand the result to bind,
 * which resolves each required child by id and throws a NullPointerException naming the first id
 * it cannot find.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.allalin.articlelibrary.ResourceIds;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a child lookup: bind fills this with the root itself, so infoContainer and getRoot() are
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final TextView infoText;

  private LayoutProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoContainer, @NonNull ImageView infoImage,
      @NonNull TextView infoText) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.infoImage = infoImage;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is what bind expects; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(ResourceIds.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id on the first missing
    // view, the one the message below names.
    missingId: {
      id = ResourceIds.id.info_image;
      ImageView infoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = ResourceIds.id.info_text;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view error.
      LinearLayout infoContainer = (LinearLayout) rootView;

      return new LayoutProgressBinding((LinearLayout) rootView, infoContainer, infoImage,
          infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
