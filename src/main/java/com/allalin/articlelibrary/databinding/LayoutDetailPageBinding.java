/*
 * Binds the layout_detail_page layout, which has no child views that need lookup, so the binding
 * holds only the root cast to RelativeLayout. inflate creates that root unattached, adds it to the
 * parent on request and hands it to bind.
 */
package com.allalin.articlelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.articlelibrary.ResourceIds;

@SuppressWarnings("all")
public final class LayoutDetailPageBinding {

  @NonNull private final RelativeLayout rootView;

  private LayoutDetailPageBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout root itself.
    View root = inflater.inflate(ResourceIds.layout.layout_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDetailPageBinding bind(@NonNull View rootView) {
    // An explicit null check gives a clear NullPointerException instead of a silent null binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
    return new LayoutDetailPageBinding((RelativeLayout) rootView);
  }
}
