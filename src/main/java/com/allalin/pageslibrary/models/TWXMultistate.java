/*
 * Holds the settings of a multi-state element: a list of TWXState children, playback options (auto
 * play, loop, interval, delay, transition style and duration) and the look of its indicator,
 * scroll bars and full-screen mode. Values are filled through setters and read back by getters.
 * The only conversions are time units: interval and delay are kept in seconds and turned into
 * milliseconds when read, while the transition duration is converted when it is set. The element
 * is valid only with a positive width and height, and it always reports elevation 20.
 */
package com.allalin.pageslibrary.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.util.ArrayList;

public final class TWXMultistate extends TWXTwixlElement implements Serializable {

    /**
     * The four colour fields are kept as raw strings; no parsing or format check happens here, so
     * whatever is set comes back unchanged from the getters.
     */
    private String scrollViewIndicatorActiveColor;
    private String scrollViewIndicatorInactiveColor;
    private String fullScreenBackgroundColor;
    private String scrollViewIndicatorBackgroundColor;

    private String transitionStyle;
    /**
     * Opacity is stored as given, with no clamping to any range.
     */
    private double scrollViewIndicatorOpacity;

    /**
     * Unlike interval and delay, this field already holds milliseconds, because the setter
     * multiplies by 1000 on the way in and the getter returns the value unchanged.
     */
    private double transitionDuration;
    private boolean isAutoPlay;
    private boolean isLoop;
    /**
     * interval and delay hold seconds exactly as passed to their setters; only getInterval and
     * getDelay convert them.
     */
    private double interval;
    private double delay;

    private boolean isShowScrollViewIndicator;
    private boolean isShowScrollBars;
    private boolean isUserInteractionAllowed;
    private boolean isTapPlayPause;
    private boolean isShowFullscreen;

    private String analyticsName;
    private String initialSlide;

    /**
     * Starts as an empty list, so getStates returns a list on a fresh object. setStates replaces
     * the reference with the caller's list, and getStates returns that same list object, so
     * changes made by callers show up here.
     */
    private ArrayList<TWXState> states = new ArrayList<>();
    /**
     * These three constants are public for callers; nothing in this class reads them.
     */
    public static final String GO_TO_STATE = "go_to_state";
    public static final String GO_TO_PREVIOUS_STATE = "go_to_previous_state";
    public static final String GO_TO_NEXT_STATE = "go_to_next_state";
    /**
     * A single static Companion is created when the class loads; its public constructor takes a
     * marker argument, is passed null here, and only delegates to the private no-argument
     * constructor.
     */
    public static final Companion Companion = new Companion(null);

    /*CONSTRUCTORS */
    public TWXMultistate(String name, double x, double y, double width, double height) {
        // inContainer is true here, as for scrollables and sounds, while a page and a state pass
        // false.
        super(name, x, y, width, height, true);
    }

    public final boolean isValid() {
        // Valid only when width and height are both above zero; a multistate with zero or negative
        // size fails.
        return super.isValidWidthHeight();
    }

    @Override
    public int getElevation(TWXMediaHolder parent) {
        // Fixed elevation of 20 whatever the parent, above the 13 used for a scrollable and the 0
        // of a page or state.
        return 20;
    }

    /*CUSTOM GETTER & SETTER*/

    // stored in seconds, returned in milliseconds
    public final long getInterval() {
        // Example: an interval of 2.5 gives 2500; the cast truncates toward zero, so 0.0015 s
        // gives 1 ms rather than 2.
        return (long) (interval * 1000);
    }

    // stored in seconds, returned in milliseconds
    public final long getDelay() {
        // Same conversion as getInterval: a delay of 0.75 gives 750 ms.
        return (long) (delay * 1000);
    }

    /*CUSTOM GETTER & SETTER END*/

    /*GETTER & SETTER */

    public final void setUserInteractionAllowed(boolean userInteractionAllowed) {
        isUserInteractionAllowed = userInteractionAllowed;
    }

    public final void setShowFullscreen(boolean showFullscreen) {
        isShowFullscreen = showFullscreen;
    }

    public final void setShowScrollBars(boolean showScrollBars) {
        isShowScrollBars = showScrollBars;
    }

    public final void setShowScrollViewIndicator(boolean showScrollViewIndicator) {
        isShowScrollViewIndicator = showScrollViewIndicator;
    }

    // given in seconds, stored in milliseconds
    public final void setTransitionDuration(double transitionDuration) {
        // Example: 0.3 s is stored as 300.0, and getTransitionDuration later returns 300.0 without
        // converting again, so passing milliseconds here would scale the value a second time.
        this.transitionDuration = transitionDuration * 1000;
    }

    public final void setTapPlayPause(boolean tapPlayPause) {
        isTapPlayPause = tapPlayPause;
    }

    public final void setInterval(double interval) {
        // Takes seconds; the conversion to milliseconds happens only in getInterval.
        this.interval = interval;
    }

    public final void setDelay(double delay) {
        this.delay = delay;
    }

    public final void setTransitionStyle(String transitionStyle) {
        this.transitionStyle = transitionStyle;
    }

    public final void setScrollViewIndicatorOpacity(double scrollViewIndicatorOpacity) {
        this.scrollViewIndicatorOpacity = scrollViewIndicatorOpacity;
    }

    public final void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public final void setLoop(boolean loop) {
        isLoop = loop;
    }

    public final void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public final void setFullScreenBackgroundColor(String fullScreenBackgroundColor) {
        this.fullScreenBackgroundColor = fullScreenBackgroundColor;
    }

    public final void setScrollViewIndicatorBackgroundColor(String scrollViewIndicatorBackgroundColor) {
        this.scrollViewIndicatorBackgroundColor = scrollViewIndicatorBackgroundColor;
    }

    public final void setScrollViewIndicatorActiveColor(String scrollViewIndicatorActiveColor) {
        this.scrollViewIndicatorActiveColor = scrollViewIndicatorActiveColor;
    }

    public final void setScrollViewIndicatorInactiveColor(String scrollViewIndicatorInactiveColor) {
        this.scrollViewIndicatorInactiveColor = scrollViewIndicatorInactiveColor;
    }

    public final void setInitialSlide(String initialSlide) {
        this.initialSlide = initialSlide;
    }

    public final void setStates(ArrayList<TWXState> states) {
        this.states = states;
    }

    public final String getInitialSlide() {
        return initialSlide;
    }

    public final ArrayList<TWXState> getStates() {
        return states;
    }

    public final double getTransitionDuration() {
        return transitionDuration;
    }

    public final boolean isAutoPlay() {
        return isAutoPlay;
    }

    public final boolean isLoop() {
        return isLoop;
    }

    public final boolean isUserInteractionAllowed() {
        return isUserInteractionAllowed;
    }

    public final boolean isShowScrollViewIndicator() {
        return isShowScrollViewIndicator;
    }

    public final boolean isShowScrollBars() {
        return isShowScrollBars;
    }

    public final boolean isTapPlayPause() {
        return isTapPlayPause;
    }

    public final boolean isShowFullscreen() {
        return isShowFullscreen;
    }

    public final String getTransitionStyle() {
        return transitionStyle;
    }

    public final String getScrollViewIndicatorActiveColor() {
        return scrollViewIndicatorActiveColor;
    }

    public final String getScrollViewIndicatorInactiveColor() {
        return scrollViewIndicatorInactiveColor;
    }

    public final String getFullScreenBackgroundColor() {
        return fullScreenBackgroundColor;
    }

    public final String getScrollViewIndicatorBackgroundColor() {
        return scrollViewIndicatorBackgroundColor;
    }

    public final double getScrollViewIndicatorOpacity() {
        return scrollViewIndicatorOpacity;
    }

    public final String getAnalyticsName() {
        return analyticsName;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {
        }
    }

}
