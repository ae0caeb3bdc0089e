/*
 * Item-style cell that renders a content item's content data in a full-size, transparent,
 * non-scrolling web view and then lays the styled text and line layers over it. The constructor
 * builds the web view once and adds it to the base ConstraintLayout. Each onBindPost call resets
 * the holder, loads the item's URL, binds text layers, line layers and overlay text layers in that
 * order, and finishes with cleanup.
 */
package com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXCustomFont;
import com.allalin.articlelibrary.data.room.models.TWXItemStyle;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.room.models.style.TWXImageLayer;
import com.allalin.articlelibrary.data.room.models.style.TWXLineLayer;
import com.allalin.articlelibrary.data.room.models.style.TWXTextLayer;
import com.allalin.articlelibrary.ui.collection.base.adapter.TWXBaseCollectionAdapter;
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;
import com.allalin.pageslibrary.views.webview.TWXWebView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;
import androidx.constraintlayout.widget.ConstraintSet;

public final class TWXItemStyleWebViewHolder extends TWXItemStyleViewHolder {

    private final TWXWebView webView;

    public TWXItemStyleWebViewHolder(Context context, TWXBaseCollectionAdapter.CollectionAdapterListener adapterListener, ConstraintSet centerSet, ConstraintSet noCenterSet, ConstraintSet centerButCenterInvisible, TWXWebView.TWXCallbackWebView callbackWebView, TWXProject twxProject, TWXWebViewListener twxWebViewListener, TWXViewPager.OnViewPager2Listener viewPager2Listener) {
        super(context, adapterListener, centerSet, noCenterSet, centerButCenterInvisible, twxProject);
        Intrinsics.checkNotNull(context);

        webView = new TWXWebView(context, twxWebViewListener, viewPager2Listener, "AllalinContentRepository", "AllalinCustomFonts");
        // A generated id gives the web view a distinct id inside the ConstraintLayout, which
        // constraint sets need in order to refer to it.
        webView.setId(View.generateViewId());
        webView.setWebViewCallback(callbackWebView);
        // The context is cast to TWXWebView.CustomViewListener, so it must implement that
        // interface or construction fails with a ClassCastException.
        webView.setCustomViewListener((TWXWebView.CustomViewListener) context);
        // Color 0 is fully transparent, letting the cell background show through.
        webView.setBackgroundColor(0);
        webView.getSettings().setSupportZoom(false);
        webView.setAllowScroll(false);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ConstraintLayout relativeLayout = (ConstraintLayout) getBaseView();
        // Construction fails fast if the base class has no base view, which must also be a
        // ConstraintLayout for the cast above to succeed.
        Intrinsics.checkNotNull(relativeLayout);
        relativeLayout.addView(webView, layoutParams);
    }

    @Override
    public void onBindPost(TWXCollection collection, TWXContentItem item, TWXItemStyle style,
                           ConstraintSet rootSet, boolean isCentered, List<TWXTextLayer> textLayers,
                           List<TWXImageLayer> imageLayers, List<TWXLineLayer> lineLayers, List<TWXTextLayer> overlayTextLayers,
                           Map<String, String> stringReplacements, List<TWXCustomFont> customFonts,
                           boolean alsoCenter) {

        // reset comes first and cleanup last, bracketing all binding for this item.
        reset();

        if (item != null) {
            // A null item skips loading, while a non-null item with null content data throws
            // NullPointerException.
            webView.loadUrl(Objects.requireNonNull(item.getContentData()));
        }

        onBindTWXTextLayers(collection, item, textLayers, customFonts, isCentered, stringReplacements, rootSet, alsoCenter);
        onBindTWXLineLayers(lineLayers, rootSet, isCentered);
        onBindTWXTextLayers(collection, item, overlayTextLayers, customFonts, isCentered, stringReplacements, rootSet, alsoCenter);

        cleanup();
    }
}
