/*
 * Binds the activity_detail layout to typed fields. Inflation always creates a detached root,
 * optionally adds it to the parent, and then defers to bind. bind finds five required children by
 * id and stores them with the root cast to LinearLayout. A missing child aborts with a
 * NullPointerException naming the resource of the first absent id, so callers never receive a
 * binding that holds nulls.
 */
package com.allalin.articlelibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.allalin.articlelibrary.ResourceIds;

@SuppressWarnings("all")
public final class ActivityDetailBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final FrameLayout contentFrame;

  @NonNull public final RelativeLayout detailRelativeLayout;

  @NonNull public final RelativeLayout hamburgerContainer;

  @NonNull public final DrawerLayout menuDrawerLayout;

  @NonNull public final RelativeLayout webviewOverlay;

  private ActivityDetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull RelativeLayout detailRelativeLayout, @NonNull RelativeLayout hamburgerContainer,
      @NonNull DrawerLayout menuDrawerLayout, @NonNull RelativeLayout webviewOverlay) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.detailRelativeLayout = detailRelativeLayout;
    this.hamburgerContainer = hamburgerContainer;
    this.menuDrawerLayout = menuDrawerLayout;
    this.webviewOverlay = webviewOverlay;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root is created without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout root. addView attaches it only
    // when attachToParent is true.
    View root = inflater.inflate(ResourceIds.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order is content_frame, detailRelativeLayout, hamburgerContainer,
    // menuDrawerLayout, webview_overlay. If only webview_overlay is missing, the first four
    // lookups succeed and id ends as webview_overlay.
    missingId: {
      id = ResourceIds.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds.id.detailRelativeLayout;
      RelativeLayout detailRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (detailRelativeLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.hamburgerContainer;
      RelativeLayout hamburgerContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (hamburgerContainer == null) {
        break missingId;
      }

      id = ResourceIds.id.menuDrawerLayout;
      DrawerLayout menuDrawerLayout = (DrawerLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuDrawerLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.webview_overlay;
      RelativeLayout webviewOverlay = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (webviewOverlay == null) {
        break missingId;
      }

      // The cast assumes that activity_detail has a LinearLayout root; another root type fails
      // with ClassCastException.
      return new ActivityDetailBinding((LinearLayout) rootView, contentFrame, detailRelativeLayout,
          hamburgerContainer, menuDrawerLayout, webviewOverlay);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
