/*
 * Binds the activity_downloading layout, whose only required child is a TWXProgressView. inflate
 * creates the root unattached, adds it to the parent on request and calls bind. bind either
 * returns the root, cast to LinearLayout, together with the progress view, or throws a
 * NullPointerException naming the missing id.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.ui.base.TWXProgressView;

@SuppressWarnings("all")
public final class ActivityDownloadingBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final TWXProgressView progressBar;

  private ActivityDownloadingBinding(@NonNull LinearLayout rootView,
      @NonNull TWXProgressView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root, which bind requires. Attaching is done
    // separately below.
    View root = inflater.inflate(ResourceIds.layout.activity_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      id = ResourceIds.id.progressBar;
      TWXProgressView progressBar = (TWXProgressView) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout and the found view to be a TWXProgressView; otherwise
      // the casts throw ClassCastException.
      return new ActivityDownloadingBinding((LinearLayout) rootView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
