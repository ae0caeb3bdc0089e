package com.allalin.pageslibrary.models;

import android.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an Html Element/Webviewer on a page or state
 */
public final class TWXWebviewer extends TWXTwixlElement
        implements Serializable {

    /**
     * Stored as given; getUrl decodes it on every call.
     */
    private String url;
    private boolean isShowLoadingIndicator;
    private boolean isScaleToFit;
    private boolean isOpenLinksInline;
    private boolean isTransparent;
    private boolean isShowScrollbars;
    private boolean isUserInteractionAllowed;

    // Is first time loaded complete
    private boolean isFirsttimeloadedcomplete;

    /**
     * Holds the shared URL helper; reached only through COMPANION.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Decodes the data while keeping its literal '%' and '+' characters
         */
        private String replacer(StringBuffer outBuffer) {
            String data = outBuffer.toString();
            try {
                StringBuffer tempBuffer = new StringBuffer();
                int incrementor = 0;
                int dataLength = data.length();
                while (incrementor < dataLength) {
                    char charecterAt = data.charAt(incrementor);
                    if (charecterAt == '%') {
                        tempBuffer.append("<percentage>");
                    } else if (charecterAt == '+') {
                        tempBuffer.append("<plus>");
                    } else {
                        tempBuffer.append(charecterAt);
                    }
                    incrementor++;
                }
                data = tempBuffer.toString();
                data = URLDecoder.decode(data, "utf-8");
                Pattern p = Pattern.compile("<percentage>");
                Matcher m = p.matcher(data);
                data = m.replaceAll("%");
                Pattern p1 = Pattern.compile("<plus>");
                Matcher m1 = p1.matcher(data);
                data = m1.replaceAll("+");
            } catch (Exception e) {
                // On failure the string returned may still hold the "<percentage>" and "<plus>"
                // placeholders.
                Log.e(TWXWebviewer.class.getName(), e.getMessage());
            }
            return data;
        }
    }

    public static final Companion COMPANION = new Companion();

    /**
     * Constructor
     */
    public TWXWebviewer(String id, double x, double y, double width, double height) {
        super(id, x, y, width, height, true);
    }


    @Override
    public int getElevation(TWXMediaHolder mediaHolder) {

        // Checks run in this order, so a holder matching several types gets the first value: 4 on
        // a page, 18 on a state, 10 in a scrollable, else 0.
        if (mediaHolder instanceof TWXPage) {
            return 4;
        }
        if (mediaHolder instanceof TWXState) {
            return 18;
        }
        if (mediaHolder instanceof TWXScrollable) {
            return 10;
        }
        return 0;
    }

    /**
     * @return true if valid state
     */
    public boolean isValid() {
        return isValidWidthHeight();
    }

    /**
     * @return Url of the webviewer
     */
    public String getUrl() {
        // url must be set first: a null url throws NullPointerException from the StringBuffer
        // constructor.
        String strUrl;
        try {
            // This second decode turns escapes into characters, e.g. "a%20b+c" becomes "a b c".
            // An unsupported encoding or a malformed escape such as "100%" falls back to the raw
            // url.
            strUrl = URLDecoder.decode(COMPANION.replacer(new StringBuffer(url)), "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            strUrl = url;
        }
        return strUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return true if show loading indicator
     */
    public boolean isShowLoadingIndicator() {
        return isShowLoadingIndicator;
    }

    public void setShowLoadingIndicator(boolean showLoadingIndicator) {
        isShowLoadingIndicator = showLoadingIndicator;
    }

    /**
     * @return true if scale to fit
     */
    public boolean isScaleToFit() {
        return isScaleToFit;
    }

    public void setScaleToFit(boolean scaleToFit) {
        isScaleToFit = scaleToFit;
    }

    /**
     * @return true if open links inline
     */
    public boolean isOpenLinksInline() {
        return isOpenLinksInline;
    }

    public void setOpenLinksInline(boolean openLinksInline) {
        isOpenLinksInline = openLinksInline;
    }

    /**
     * @return true if transparent
     */
    public boolean isTransparent() {
        return isTransparent;
    }

    public void setTransparent(boolean transparent) {
        isTransparent = transparent;
    }

    /**
     * @return true if show scroll bars
     */
    public boolean isShowScrollbars() {
        return isShowScrollbars;
    }

    public void setShowScrollbars(boolean showScrollbars) {
        isShowScrollbars = showScrollbars;
    }

    /**
     * @return true if user interaction allowed
     */
    public boolean isUserInteractionAllowed() {
        return isUserInteractionAllowed;
    }

    public void setUserInteractionAllowed(boolean userInteractionAllowed) {
        isUserInteractionAllowed = userInteractionAllowed;
    }

    /**
     * @return true if the first time has been loaded completed
     */
    public boolean isFirsttimeloadedcomplete() {
        return isFirsttimeloadedcomplete;
    }

    public void setFirsttimeloadedcomplete(boolean firsttimeloadedcomplete) {
        isFirsttimeloadedcomplete = firsttimeloadedcomplete;
    }

}
