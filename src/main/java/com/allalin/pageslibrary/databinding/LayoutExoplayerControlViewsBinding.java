/*
 * Binds the player control layout to typed fields. inflate creates the layout and passes its root
 * to bind, which looks up ten required child views by id and stores them with the root in a new
 * instance whose fields are final. The duration, play/pause and progress ids come from
 * androidx.media3.ui.R, and the rest come from AppResourceIds. bind stops at the first id whose
 * view is absent and throws, so a returned binding has every field set.
 */
package com.allalin.pageslibrary.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.R;
import androidx.viewbinding.ViewBinding;

import com.allalin.pageslibrary.AppResourceIds;

public final class LayoutExoplayerControlViewsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView exoDuration;

  public final AppCompatImageView exoFullscreenMode;

  public final ImageButton exoPlayPause;

  public final TextView exoPosition;

  public final DefaultTimeBar exoProgress;

  public final ImageView imgClose;

  public final ImageView imgFillSize;

  public final ImageView imgFitSize;

  public final View viewClose;

  public final View viewFit;

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  public static LayoutExoplayerControlViewsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutExoplayerControlViewsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, then adds the root
    // itself, so bind receives the layout's own root rather than the parent. Passing true for
    // attachToParent with a null parent throws when addView is called.
    View root = inflater.inflate(AppResourceIds.layout.layout_exoplayer_control_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private LayoutExoplayerControlViewsBinding(ConstraintLayout rootView,
      TextView exoDuration, AppCompatImageView exoFullscreenMode,
      ImageButton exoPlayPause, TextView exoPosition,
      DefaultTimeBar exoProgress, ImageView imgClose,
      ImageView imgFillSize, ImageView imgFitSize, View viewClose,
      View viewFit) {
    this.rootView = rootView;
    this.exoDuration = exoDuration;
    this.exoFullscreenMode = exoFullscreenMode;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.imgClose = imgClose;
    this.imgFillSize = imgFillSize;
    this.imgFitSize = imgFitSize;
    this.viewClose = viewClose;
    this.viewFit = viewFit;
  }

  /**
   * Each lookup assigns id before searching, so when a view is missing, the break leaves id
   * holding exactly that id for the error message. A view found with the wrong type fails its cast
   * with ClassCastException instead.
   */
  public static LayoutExoplayerControlViewsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.exo_duration;
      TextView exoDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = AppResourceIds.id.exo_fullscreen_mode;
      AppCompatImageView exoFullscreenMode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreenMode == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = AppResourceIds.id.exo_position;
      TextView exoPosition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = (DefaultTimeBar) ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = AppResourceIds.id.img_close;
      ImageView imgClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = AppResourceIds.id.img_fill_size;
      ImageView imgFillSize = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFillSize == null) {
        break missingId;
      }

      id = AppResourceIds.id.img_fit_size;
      ImageView imgFitSize = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgFitSize == null) {
        break missingId;
      }

      id = AppResourceIds.id.view_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = AppResourceIds.id.view_fit;
      View viewFit = ViewBindings.findChildViewById(rootView, id);
      if (viewFit == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout whose root is another view type fails here
      // after all children have been found.
      return new LayoutExoplayerControlViewsBinding((ConstraintLayout) rootView, exoDuration,
          exoFullscreenMode, exoPlayPause, exoPosition, exoProgress, imgClose, imgFillSize,
          imgFitSize, viewClose, viewFit);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
