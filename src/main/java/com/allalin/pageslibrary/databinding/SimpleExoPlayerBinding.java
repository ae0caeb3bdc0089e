/*
 * Wraps the simple player layout, whose root view is itself the TWXMoviePlayer. bind does no child
 * lookup and stores the same object as both the root and videoPlayerView.
 */
package com.allalin.pageslibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.allalin.pageslibrary.AppResourceIds;
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer;

public final class SimpleExoPlayerBinding implements ViewBinding {
  private final TWXMoviePlayer rootView;

  public final TWXMoviePlayer videoPlayerView;

  public static SimpleExoPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SimpleExoPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Uses the same detached inflate and manual add as the other bindings, so bind gets the
    // inflated root.
    View root = inflater.inflate(AppResourceIds.layout.simple_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public TWXMoviePlayer getRoot() {
    return rootView;
  }

  private SimpleExoPlayerBinding(TWXMoviePlayer rootView,
      TWXMoviePlayer videoPlayerView) {
    this.rootView = rootView;
    this.videoPlayerView = videoPlayerView;
  }

  public static SimpleExoPlayerBinding bind(View rootView) {
    // Checked explicitly because the casts below would let a null pass through without an error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TWXMoviePlayer fails here with ClassCastException.
    TWXMoviePlayer videoPlayerView = (TWXMoviePlayer) rootView;

    return new SimpleExoPlayerBinding((TWXMoviePlayer) rootView, videoPlayerView);
  }
}
