package com.allalin.pageslibrary.models.interfaces;

import android.content.Context;
import android.webkit.WebView;

/**
 * Both calls take an element id so that an implementation can tell web viewers apart.
 */
public interface TWXWebViewListener {

    /**
     * Gets custom vars
     *
     * @param elementId specified element
     */
    void onGetCustomVars(String elementId, WebView webView, Context context);

    /**
     * Set custom vars
     *
     * @param elementId specified elementId
     */
    void onSetCustomVars(String elementId, Context context);
}
