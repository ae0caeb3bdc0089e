/*
 * Holds a sound element: its source url, auto start, loop and delay settings and an analytics
 * name, with plain setters and getters. Its elevation depends on the kind of holder it sits in,
 * and the validity check only requires a positive size. Five public string constants and a
 * Companion instance are exposed to callers; nothing in this class reads them.
 */
package com.allalin.pageslibrary.models;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class TWXSound extends TWXTwixlElement implements Serializable {
    public static final String PLAY_RESUME = "playResume";
    public static final String PLAY = "play";
    public static final String RESUME = "resume";
    public static final String STOP = "stop";
    public static final String PAUSE = "pause";
    public static final Companion Companion = new Companion(null);
    private String url;
    private boolean isAuto;
    private boolean isLoop;
    private float delay;
    private String analyticsName;

    /*CONSTRUCTORS */
    public TWXSound(String name, double x, double y, double width, double height) {
        super(name, x, y, width, height, true);
    }

    /*GETTER & SETTER */
    public final void setAuto(boolean auto) {
        isAuto = auto;
    }

    public final void setLoop(boolean loop) {
        isLoop = loop;
    }

    public final void setDelay(float delay) {
        // Stored as given, with no unit conversion, unlike TWXMultistate's delay.
        this.delay = delay;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }


    public final String getUrl() {
        return url;
    }

    public final boolean isValid() {
        // Valid only when width and height are both above zero.
        return super.isValidWidthHeight();
    }

    public final float getDelay() {
        return delay;
    }

    public final boolean isAuto() {
        return isAuto;
    }

    public final boolean isLoop() {
        return isLoop;
    }
    /*GETTER & SETTER END*/

    public final String getAnalyticsName() {
        return analyticsName;
    }

    @Override
    public int getElevation(TWXMediaHolder parent) {
        // Elevation by holder: 3 on a page, 17 inside a state, 9 inside a scrollable, and 0 for
        // any other holder or for null, since instanceof is false for null.
        if (parent instanceof TWXPage)
            return 3;
        if (parent instanceof TWXState)
            return 17;
        if (parent instanceof TWXScrollable)
            return 9;
        return 0;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {
        }
    }


}
