/*
 * Base for every element. It passes the name and bounds to TWXLayoutData and requires subclasses
 * to report an elevation for a given holder. It also offers a size check and, through its static
 * Companion, a web URL check.
 */
package com.allalin.pageslibrary.models;

import com.allalin.pageslibrary.layoutManager.TWXLayoutData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

/*TWXTwixlElement is the base class for all elements.	 */
public abstract class TWXTwixlElement extends TWXLayoutData implements Serializable {

    public static final Companion Companion = new Companion(null);

    //CONSTRUCTORS

    public TWXTwixlElement(String name, double x, double y, double width, double height, boolean inContainer) {
        // A null name throws NullPointerException before the layout data is built.
        super(Objects.requireNonNull(name), x, y, width, height, inContainer);
    }

    public abstract int getElevation(TWXMediaHolder parent);

    /*VALIDATORS */
    public final boolean isValidWidthHeight() {
        // True only when width and height are both above zero.
        return (getWidth() <= 0 || getHeight() <= 0) ? false : true;
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isValidWebUrl(final String urlString) {
            if (urlString == null)
                return false;
            try {
                // Null input and this one fixed string, compared without regard to case, are
                // rejected before any parsing.
                if(urlString.equalsIgnoreCase("http://$$$/Dialog/Behaviors/GoToView/DefaultURL"))
                    return false;

                // Text without a known protocol makes this throw MalformedURLException, which is
                // caught below and returns false.
                URL url = new URL(urlString);
                // web links need a non-empty host
                if ("http".equals(url.getProtocol()) || "https".equals(url.getProtocol())) {

                    if (url.getHost() == null)
                        return false;
                    if (url.getHost().length() == 0)
                        return false;


                }
                return true;
            } catch (MalformedURLException e) {
                return false;
            }
        }

        public Companion(final DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
