/*
 * Describes an image-sequence element: where its frames live (basepath, format, count), its timing
 * (delay, interval), and playback flags for looping, reversing, autoplay, tap-to-toggle and
 * swiping. It is a settings holder created with scale-to-fit off. It is judged valid by the
 * inherited width/height check alone.
 */
package com.allalin.pageslibrary.models;

import java.io.Serializable;

/**
 * TWXTwixlElement which images sequence.
 */
@SuppressWarnings("unused")
public final class TWXImageSequence extends TWXTwixlElement implements Serializable {

  private String format;
  private int count;
  private float delay;
  private String basepath;
  private String analyticsName;
  private boolean isLoop;
  private boolean isTapPlayPause;
  private boolean isReverse;
  private boolean isAutoPlay;
  /**
   * Swiping starts allowed and the interval starts at 3.0; every other field starts at zero, false
   * or null until a setter runs.
   */
  private boolean isAllowSwiping = true;
  private float interval = 3.0F;

  public final String getBasepath() {
    return basepath;
  }

  public final void setBasepath(String basepath) {
    this.basepath = basepath;
  }

  public final int getCount() {
    return count;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  /**
   * Stacking level by holder type: page 5, state 19, scrollable 11, anything else 0. On a page
   * this puts it above a movie (2) but below buttons and actions (21).
   */
  @Override
  public int getElevation(TWXMediaHolder mediaHolder) {
    if (mediaHolder instanceof TWXPage) {
      return 5;
    }
    if (mediaHolder instanceof TWXState) {
      return 19;
    }
    if (mediaHolder instanceof TWXScrollable) {
      return 11;
    }
    return 0;
  }

  public final String getFormat() {
    return format;
  }

  public final void setFormat(String format) {
    this.format = format;
  }

  public final float getInterval() {
    return interval;
  }

  public final void setInterval(float interval) {
    this.interval = interval;
  }

  public final boolean isLoop() {
    return isLoop;
  }

  public final void setLoop(boolean loop) {
    isLoop = loop;
  }

  public final float getDelay() {
    return delay;
  }

  public final void setDelay(float delay) {
    this.delay = delay;
  }

  public final boolean isReverse() {
    return isReverse;
  }

  public final void setReverse(boolean reverse) {
    isReverse = reverse;
  }

  public final boolean isAutoPlay() {
    return isAutoPlay;
  }

  public final void setAutoPlay(boolean autoPlay) {
    isAutoPlay = autoPlay;
  }

  public final boolean isTapPlayPause() {
    return isTapPlayPause;
  }

  public final void setTapPlayPause(boolean tapPlayPause) {
    isTapPlayPause = tapPlayPause;
  }

  public final boolean isAllowSwiping() {
    return isAllowSwiping;
  }

  public final void setAllowSwiping(boolean allowSwiping) {
    isAllowSwiping = allowSwiping;
  }

  public final String getAnalyticsName() {
    return analyticsName;
  }

  public final void setAnalyticsName(String analyticsName) {
    this.analyticsName = analyticsName;
  }

  /**
   * Ignores count, basepath and format; only the frame size decides.
   */
  public final boolean isValid() {
    return isValidWidthHeight();
  }

  public TWXImageSequence(String name, double x, double y, double w, double h) {
    super(name, x, y, w, h, false);
  }
}
