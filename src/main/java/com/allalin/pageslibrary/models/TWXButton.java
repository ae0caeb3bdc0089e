/*
 * Models a tappable button that holds a list of actions plus image names for its normal and
 * clicked looks. It is valid whenever the inherited width/height check passes.
 */
package com.allalin.pageslibrary.models;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * TWXTwixlElement which represents a Button.
 */
@SuppressWarnings("unused")
public final class TWXButton extends TWXTwixlElement implements Serializable {

  /**
   * Final list: addAction appends in call order, and getActions returns this same instance, so
   * changes callers make to it apply directly.
   */
  private final ArrayList<TWXAction> actions = new ArrayList<>();

  private String click = "";

  private String normal = "";

  private boolean normalIsVisible;

  public final void addAction(TWXAction action) {
    Intrinsics.checkNotNullParameter(action, "action");
    actions.add(action);
  }

  public final ArrayList<TWXAction> getActions() {
    return actions;
  }

  public final String getClick() {
    return click;
  }

  public final void setClick(String click) {
    Intrinsics.checkNotNullParameter(click, "<set-?>");
    this.click = click;
  }

  /**
   * Page and state both give 21, scrollable gives 12, and any other holder gives 0.
   */
  @Override
  public int getElevation(TWXMediaHolder mediaHolder) {
    if (mediaHolder instanceof TWXPage) {
      return 21;
    }
    if (mediaHolder instanceof TWXState) {
      return 21;
    }
    return mediaHolder instanceof TWXScrollable ? 12 : 0;
  }

  public final String getNormal() {
    return normal;
  }

  public final void setNormal(String normal) {
    Intrinsics.checkNotNullParameter(normal, "<set-?>");
    this.normal = normal;
  }

  public final boolean isValid() {
    return isValidWidthHeight();
  }

  /**
   * Sets the visibility flag back to true; the flag starts out false.
   */
  public final void reset() {
    normalIsVisible = true;
  }

  public TWXButton(String name, double x, double y, double w, double h) {
    super(name, x, y, w, h, false);
  }
}
