/*
 * Holds the settings of one interactive action placed on a page, state or scrollable: popup frame,
 * link targets, media references and display flags. It is a plain data holder built from a name
 * and a frame, which it hands to the parent class with scale-to-fit off. A loader fills it through
 * the setters and other code reads it back. Validity needs the inherited size check plus an
 * actionWidget that is not empty, and actionWidget also stands in as the URL when none is set.
 */
package com.allalin.pageslibrary.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * TWXTwixlElement which represents a Action.
 */
@SuppressWarnings("unused")
public final class TWXAction extends TWXTwixlElement implements Serializable {

  public static final String MOVIE = "movie";
  public static final String SLIDESHOW = "slideshow";
  public static final String SOUND = "sound";
  public static final String WEBLINK = "weblink";
  public static final String WEBOVERLAY = "weboverlay";
  public static final String PAGELINK = "pagelink";

  /**
   * Companion instance with no state; its public constructor only takes the marker argument and
   * delegates to the private one.
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Popup frame values are stored as given, with no range check or clamping.
   */
  private double popupX;
  private double popupY;
  private double popupW;
  private double popupH;
  private int pageNumber;

  private String page;
  private String article;
  private String backgroundColor;
  private String slide;
  private boolean isScaleToFit;
  private String analyticsName;
  private double backgroundOpacity;
  private String option;
  /**
   * Doubles as the URL when url is null (see getUrl), and isValid fails if it is the empty string.
   */
  private String actionWidget;
  private String url;
  private String slideshow;
  private boolean isLoop;
  private double sound;
  private double movie;
  private boolean isUserInteractionAllowed;
  private boolean isShowLoadingIndicator;
  private boolean isShowScrollbars;

  public final String getActionWidget() {
    return actionWidget;
  }

  public final void setActionWidget(String actionWidget) {
    this.actionWidget = actionWidget;
  }

  public final String getAnalyticsName() {
    return analyticsName;
  }

  public final void setAnalyticsName(String analyticsName) {
    this.analyticsName = analyticsName;
  }

  public final String getArticle() {
    return article;
  }

  public final void setArticle(String article) {
    this.article = article;
  }

  public final String getBackgroundColor() {
    return backgroundColor;
  }

  public final void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  public final double getBackgroundOpacity() {
    return backgroundOpacity;
  }

  public final void setBackgroundOpacity(double backgroundOpacity) {
    this.backgroundOpacity = backgroundOpacity;
  }

  /**
   * Stacking level by holder type, tested in this order with the first match winning: page 21,
   * state 20, scrollable 12, and anything else 0. A null holder also gets 0, because instanceof is
   * false for null. On a page this puts an action above a movie (2) and an image sequence (5).
   */
  @Override
  public int getElevation(TWXMediaHolder mediaHolder) {
    if (mediaHolder instanceof TWXPage) {
      return 21;
    }
    if (mediaHolder instanceof TWXState) {
      return 20;
    }
    if (mediaHolder instanceof TWXScrollable) {
      return 12;
    }
    return 0;
  }

  public final double getMovie() {
    return movie;
  }

  public final void setMovie(double movie) {
    this.movie = movie;
  }

  public final String getOption() {
    return option;
  }

  public final void setOption(String option) {
    this.option = option;
  }

  public final String getPage() {
    return page;
  }

  public final void setPage(String page) {
    this.page = page;
  }

  public final int getPageNumber() {
    return pageNumber;
  }

  public final void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  public final double getPopupH() {
    return popupH;
  }

  public final void setPopupH(double popupH) {
    this.popupH = popupH;
  }

  public final double getPopupW() {
    return popupW;
  }

  public final void setPopupW(double popupW) {
    this.popupW = popupW;
  }

  public final double getPopupX() {
    return popupX;
  }

  public final void setPopupX(double popupX) {
    this.popupX = popupX;
  }

  public final double getPopupY() {
    return popupY;
  }

  public final void setPopupY(double popupY) {
    this.popupY = popupY;
  }

  public final String getSlide() {
    return slide;
  }

  public final void setSlide(String slide) {
    this.slide = slide;
  }

  public final String getSlideshow() {
    return slideshow;
  }

  public final void setSlideshow(String slideshow) {
    this.slideshow = slideshow;
  }

  public final double getSound() {
    return sound;
  }

  public final void setSound(double sound) {
    this.sound = sound;
  }

  /**
   * Returns url when it is set and actionWidget otherwise, so the result is null only when both
   * are null.
   */
  public final String getUrl() {
    String url = this.url;
    return url == null ? actionWidget : url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final boolean isLoop() {
    return this.isLoop;
  }

  public final void setLoop(boolean loop) {
    this.isLoop = loop;
  }

  public final boolean isScaleToFit() {
    return isScaleToFit;
  }

  public final void setScaleToFit(boolean isScaleToFit) {
    this.isScaleToFit = isScaleToFit;
  }

  public final boolean isShowLoadingIndicator() {
    return isShowLoadingIndicator;
  }

  public final void setShowLoadingIndicator(boolean isShowLoadingIndicator) {
    this.isShowLoadingIndicator = isShowLoadingIndicator;
  }

  public final boolean isShowScrollbars() {
    return isShowScrollbars;
  }

  public final void setShowScrollbars(boolean isShowScrollbars) {
    this.isShowScrollbars = isShowScrollbars;
  }

  public final boolean isUserInteractionAllowed() {
    return isUserInteractionAllowed;
  }

  public final void setUserInteractionAllowed(boolean userInteractionAllowed) {
    this.isUserInteractionAllowed = userInteractionAllowed;
  }

  /**
   * Passes when the inherited width/height check holds and actionWidget is not the empty string.
   * areEqual is null-safe, so an actionWidget that was never set still counts as valid.
   */
  public final boolean isValid() {
    return isValidWidthHeight() && !Intrinsics.areEqual(actionWidget, "");
  }

  /**
   * Always passes false as the scale-to-fit flag to the parent constructor, unlike TWXMovie, which
   * passes true.
   */
  public TWXAction(String name, double x, double y, double w, double h) {
    super(name, x, y, w, h, false);
  }

  /**
   * The companion object.
   */
  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }
  }
}
