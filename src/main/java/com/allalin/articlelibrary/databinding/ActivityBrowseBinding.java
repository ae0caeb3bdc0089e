/*
 * Binds the activity_browse layout to typed fields. Both inflate overloads create the view tree,
 * attach it to the parent themselves when asked, and pass the new root to bind. bind looks up five
 * required children by id, casts the root to LinearLayout and stores everything in final fields,
 * so a binding exists only when every view was found. If a child is absent, bind throws a
 * NullPointerException naming the resource of the first missing id instead of returning a partly
 * filled binding.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allalin.articlelibrary.ResourceIds;

@SuppressWarnings("all")
public final class ActivityBrowseBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull public final RelativeLayout browseRelativeLayout;

  @NonNull public final FrameLayout contentFrame;

  @NonNull public final RelativeLayout hamburgerContainer;

  @NonNull public final DrawerLayout menuDrawerLayout;

  @NonNull public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityBrowseBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout browseRelativeLayout, @NonNull FrameLayout contentFrame,
      @NonNull RelativeLayout hamburgerContainer, @NonNull DrawerLayout menuDrawerLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.browseRelativeLayout = browseRelativeLayout;
    this.contentFrame = contentFrame;
    this.hamburgerContainer = hamburgerContainer;
    this.menuDrawerLayout = menuDrawerLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a detached root that gets no layout parameters from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so a given parent only supplies layout parameters. The
    // root is attached afterwards by addView, which keeps the return value of inflate the new root
    // rather than the parent, as bind needs.
    View root = inflater.inflate(ResourceIds.layout.activity_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids are checked in the order written. For example, if browseRelativeLayout is found but
    // content_frame is not, the block is left with id set to content_frame, and the views after it
    // are never looked up.
    missingId: {
      id = ResourceIds.id.browseRelativeLayout;
      RelativeLayout browseRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (browseRelativeLayout == null) {
        break missingId;
      }

      id = ResourceIds.id.content_frame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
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

      id = ResourceIds.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast requires the layout's root to be a
      // LinearLayout; any other root type throws ClassCastException here.
      return new ActivityBrowseBinding((LinearLayout) rootView, browseRelativeLayout, contentFrame,
          hamburgerContainer, menuDrawerLayout, swipeRefreshLayout);
    }
    // Turns the numeric id into its full resource name so that the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
