/*
 * Describes a scrolling area inside a page. The element bounds form its frame, and a content area
 * has its own origin and size, along with zooming, paging and scroll bar switches and a file that
 * getUrl returns. Content values come in as floats, are kept as doubles, and are rounded to whole
 * pixels by the scaled getters. getFullVisibleScale derives a starting scale from the
 * frame-to-content ratios. getElements adds background views when none exist yet, choosing the
 * flag combination from zooming and from how the content overflows the frame, and then returns the
 * holder's elements.
 */
package com.allalin.pageslibrary.models;

import kotlin.math.MathKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public final class TWXScrollable extends TWXMediaHolder implements Serializable {

    //DATA ATTRS
    private String file;
    private boolean isEnableZooming;
    private boolean isEnablePaging;
    private boolean isShowScrollbars;
    private double contentX;
    private double contentY;
    private double contentW;
    private double contentH;
    private String analyticsName;

    //CONSTRUCTORS

    public TWXScrollable(String name, double x, double y, double width, double height) {
        super(name, x, y, width, height, true);
    }

    public final boolean isValid() {
        // Besides the positive frame size required by the base check, content width and height may
        // be zero but not negative.
        return super.isValidWidthHeight() &&
                !(contentW < 0) &&
                !(contentH < 0);
    }

    @Override
    public int getElevation(TWXMediaHolder parent) {
        // Fixed elevation of 13, between sounds inside a scrollable (9) and multistates (20).
        return 13;
    }

    /*CUSTOM GETTER & SETTER */
    public final float getFullVisibleScale() {
        // Without zooming the scale is 1. Example with zooming: a 100x200 frame and 400x400
        // content give r1 0.25 and r2 0.5, and the square root of the smaller one, 0.5, is
        // returned.
        float rVal = 1.0f;
        if (isEnableZooming) {
            float r1 = (float) (getWidth() / contentW);
            float r2 = (float) (getHeight() / contentH);
            rVal = (float) ((r1 < r2) ? Math.sqrt(r1) : Math.sqrt(r2));
        }
        return rVal;
    }
    /*CUSTOM GETTER & SETTER END*/

    /*GETTER & SETTER*/

    public final void setEnableZooming(boolean enableZooming) {
        isEnableZooming = enableZooming;
    }

    public final void setEnablePaging(boolean enablePaging) {
        isEnablePaging = enablePaging;
    }

    public final void setShowScrollbars(boolean showScrollbars) {
        isShowScrollbars = showScrollbars;
    }

    public final void setContentX(float contentX) {
        this.contentX = (double) contentX;
    }

    public final void setContentY(float contentY) {
        this.contentY = (double) contentY;
    }

    public final void setContentW(float contentW) {
        this.contentW = (double) contentW;
    }

    public final void setContentH(float contentH) {
        this.contentH = (double) contentH;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public final String getAnalyticsName() {
        return analyticsName;
    }

    @Override
    public String getUrl() {
        // Throws NullPointerException when setFile has not been called or was given null.
        return Objects.requireNonNull(file);
    }

    public final double getContentW() {
        return contentW;
    }

    public final double getContentH() {
        return contentH;
    }


    @Override
    public int getNumber() {
        return 0;
    }

    public final boolean isEnableZooming() {
        return isEnableZooming;
    }

    public final boolean isEnablePaging() {
        return isEnablePaging;
    }

    public final boolean isShowScrollbars() {
        return isShowScrollbars;
    }

    /*GETTER & SETTER END*/

    public final int getContentX(double scaleBy) {
        // Example: contentX 10.4 at scale 2 gives 20.8, which rounds to 21.
        return MathKt.roundToInt(contentX * scaleBy);
    }

    public final int getContentY(double scaleBy) {
        return MathKt.roundToInt(contentY * scaleBy);
    }

    @Override
    public int getContentW(double scaleBy) {
        // Rounds to the nearest long and then narrows the result to int.
        return (int) (MathKt.roundToLong(contentW * scaleBy));
    }

    @Override
    public int getContentH(double scaleBy) {
        return (int) (MathKt.roundToLong(contentH * scaleBy));
    }
    //WEBVIEWER OVERRIDES
    @Override
    public ArrayList<TWXWebviewer> getWebviewers() {
        ArrayList<TWXWebviewer> ret = super.getWebviewers();
        // Throws NullPointerException if the holder returns null instead of a list.
        return Objects.requireNonNull(ret);
    }
    //WEBVIEWER OVERRIDES END


    @Override
    public ArrayList<TWXTwixlElement> getElements() {
        // if no background views have been added yet, add them here
        if (getBackgroundImages().size() <= 0) {
            // This setup runs only while the holder has no background images, so repeated calls do
            // not add views again.
            if (isEnableZooming) {
                super.addBackgroundViews(contentW, contentH, true, true, true);
            } else {
                // Example: a 100x100 frame with 200x300 content gives rW 0.5 and rH about 0.33,
                // both under 0.95, so the first branch is taken.
                double rW = getWidth() / contentW;
                double rH = getHeight() / contentH;
                /* content is clearly larger than the frame in both directions */

                if ((rW < 0.95) && (rH < 0.95)) {
                    super.addBackgroundViews(contentW, contentH, true, false, false);
                } else {
                    // Otherwise the axis with the larger overflow decides: 400x100 content gives
                    // rr1 300 over rr2 0 and takes the first call below, while 100x400 content, or
                    // equal overflows, fall to the last call.
                    double rr1 = contentW - getWidth();
                    double rr2 = contentH - getHeight();
                    if (rr1 > rr2) {
                        super.addBackgroundViews(contentW, contentH, true, false, true);
                    } else {
                        super.addBackgroundViews(contentW, contentH, true, true, false);
                    }
                }
            }
        }
        return super.getElements();
    }


}
