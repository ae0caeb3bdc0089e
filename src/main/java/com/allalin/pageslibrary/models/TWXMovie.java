/*
 * Describes a movie element: its URL, start delay, playback flags for looping, autoplay, controls,
 * fullscreen and returning to the poster frame, plus an analytics name. Unlike the other elements
 * here, it passes scale-to-fit on to the parent. String constants name the playback commands, and
 * a companion with no state mirrors a Kotlin companion object.
 */
package com.allalin.pageslibrary.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import kotlin.text.StringsKt;

/**
 * TWXTwixlElement which represents a Movie placeholder.
 */
@SuppressWarnings("unused")
public final class TWXMovie extends TWXTwixlElement implements Serializable {

  public static final String PAUSE = "pause";
  public static final String PLAY = "play";
  public static final String RESUME = "resume";
  public static final String START = "start";
  public static final String STOP = "stop";

  /**
   * The companion object.
   */
  public static final class Companion {
    /**
     * Takes the marker only so it can delegate to the private constructor.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }
  }

  public static final Companion Companion = new Companion(null);

  private String url;
  private float delay;
  private boolean isReturnToPosterFrame;
  private boolean isLoop;
  private boolean isAutoplay;
  private boolean isShowControls;
  private boolean isPlayFullscreen;
  private String analyticsName;

  public final String getAnalyticsName() {
    return analyticsName;
  }

  public final void setAnalyticsName(String analyticsName) {
    this.analyticsName = analyticsName;
  }

  public final boolean isAutoplay() {
    return isAutoplay;
  }

  public final void setAutoplay(boolean autoplay) {
    isAutoplay = autoplay;
  }

  public final float getDelay() {
    return delay;
  }

  public final void setDelay(float delay) {
    this.delay = delay;
  }

  /**
   * Stacking level by holder type: page 2, state 16, scrollable 8, anything else 0. In every
   * holder type this places a movie below image sequences, buttons and actions.
   */
  @Override
  public int getElevation(TWXMediaHolder mediaHolder) {
    if (mediaHolder instanceof TWXPage) {
      return 2;
    }
    if (mediaHolder instanceof TWXState) {
      return 16;
    }
    if (mediaHolder instanceof TWXScrollable) {
      return 8;
    }
    return 0;
  }

  public final boolean isLoop() {
    return isLoop;
  }

  public final void setLoop(boolean loop) {
    isLoop = loop;
  }

  public final boolean isPlayFullscreen() {
    return isPlayFullscreen;
  }

  public final void setPlayFullscreen(boolean playFullscreen) {
    isPlayFullscreen = playFullscreen;
  }

  public final boolean isReturnToPosterFrame() {
    return isReturnToPosterFrame;
  }

  public final void setReturnToPosterFrame(boolean returnToPosterFrame) {
    isReturnToPosterFrame = returnToPosterFrame;
  }

  public final boolean isShowControls() {
    return isShowControls;
  }

  public final void setShowControls(boolean showControls) {
    isShowControls = showControls;
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final boolean isValid() {
    if (!isValidWidthHeight()) {
      return false;
    }
    String movieUrl = url;
    Intrinsics.checkNotNull(movieUrl);
    if (StringsKt.startsWith(movieUrl, "http://", false)) {
      return true;
    }
    String secureUrl = url;
    Intrinsics.checkNotNull(secureUrl);
    if (StringsKt.startsWith(secureUrl, "https://", false)) {
      return true;
    }
    return true;
  }

  /**
   * Passes true as the scale-to-fit flag to the parent constructor.
   */
  public TWXMovie(String name, double x, double y, double w, double h) {
    super(name, x, y, w, h, true);
  }
}
