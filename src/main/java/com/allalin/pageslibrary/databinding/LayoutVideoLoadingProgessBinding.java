/*
 * Binds the loading-progress layout: inflate creates it, and bind finds its single ProgressBar.
 * bind returns a binding holding the bar and the LinearLayout root, or throws when the bar is
 * absent.
 */
package com.allalin.pageslibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.allalin.pageslibrary.AppResourceIds;

public final class LayoutVideoLoadingProgessBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar progress;

  public static LayoutVideoLoadingProgessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutVideoLoadingProgessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so bind gets the layout root; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(AppResourceIds.layout.layout_video_loading_progess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  private LayoutVideoLoadingProgessBinding(LinearLayout rootView,
      ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  public static LayoutVideoLoadingProgessBinding bind(View rootView) {
    int id;
    missingId: {
      // The bar is found by the platform id android.R.id.progress, not by an id from
      // AppResourceIds.
      id = android.R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutVideoLoadingProgessBinding((LinearLayout) rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
