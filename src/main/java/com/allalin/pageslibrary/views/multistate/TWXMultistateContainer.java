/*
 * Stacks a full-size TWXMultistateView and a bottom-aligned bar of dots, one dot per state, that
 * shows the current state. setMultistate passes the data to the view, sizes and centres the view
 * once the container has been laid out, parses the indicator colours and rebuilds the dots. The
 * view then calls onNewPage, which repaints the dots with the colours that setMultistate stored.
 * onNewPage therefore uses whichever colours the last setMultistate call set, or 0 before the
 * first call.
 */
package com.allalin.pageslibrary.views.multistate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.pageslibrary.AppResourceIds;
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.models.TWXMultistate;
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent;
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class TWXMultistateContainer extends RelativeLayout implements TWXMultistateView.OnNewPageListener  {

    private final TWXMultistateView multistateView;
    private final LinearLayout indicatorBar;
    private int inactiveColor;
    private int activeColor;

    public TWXMultistateContainer(Context context,
                                  ActivityResultLauncher launcher,
                                  TWXCallbackAnalyticEvent onAnalyticEventListener,
                                  TWXWebViewListener twxWebViewListener,
                                  TWXViewPager.OnViewPager2Listener viewPager2Listener,
                                  String fileContentRepositoryName,
                                  String fileFontRepositoryName,
                                  boolean occludeRotctLayoutWhileZoom) {
        super(context);

        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(onAnalyticEventListener, "onAnalyticEventListener");
        Intrinsics.checkNotNullParameter(twxWebViewListener, "twxWebViewListener");
        Intrinsics.checkNotNullParameter(viewPager2Listener, "viewPager2Listener");
        Intrinsics.checkNotNullParameter(fileContentRepositoryName, "fileContentRepositoryName");
        Intrinsics.checkNotNullParameter(fileFontRepositoryName, "fileFontRepositoryName");

        multistateView = new TWXMultistateView(context, launcher, onAnalyticEventListener, twxWebViewListener, viewPager2Listener, fileContentRepositoryName, fileFontRepositoryName, occludeRotctLayoutWhileZoom, null);
        indicatorBar = new LinearLayout(context);
        indicatorBar.setGravity(Gravity.CENTER);
        indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
        // Page changes in the view come back through onNewPage, which drives the dots.
        multistateView.setNewPageListener(this);
        int indicatorHeight =  getResources().getDimensionPixelSize(AppResourceIds.dimen.indicator_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The indicator bar is added after the view, so it is drawn on top of the view's bottom
        // edge.
        addView(multistateView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(indicatorBar, layoutParams);
    }

    public final TWXMultistateView getMultistateView() {
        return multistateView;
    }

    public final void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        getMultistateView().setRecycledViewPool(recycledViewPool);
    }

    /**
     * A dot is active when its child index equals the page index; a page outside the dot range
     * leaves every dot inactive. Each dot gets a fresh oval drawable rather than a recoloured one,
     * and children that are not ImageViews are skipped.
     */
    public void onNewPage(int page) {
        int indicatorSize = indicatorBar.getChildCount();
        for (int z = 0; z < indicatorSize; z++) {
            View childAt = indicatorBar.getChildAt(z);
            if (childAt instanceof ImageView) {
                ShapeDrawable indicator = new ShapeDrawable(new OvalShape());
                int dot = getResources().getDimensionPixelSize(AppResourceIds.dimen.dot_diameter);
                indicator.setIntrinsicHeight(dot);
                indicator.setIntrinsicWidth(dot);
                if (page == z) {
                    indicator.getPaint().setColor(activeColor);
                } else {
                    indicator.getPaint().setColor(inactiveColor);
                }
                ((ImageView) childAt).setImageDrawable(indicator);
            }
        }
    }

    public final void setMultistate(TWXMultistate multistate, TWXArticleRecyclerPageAdapter.AdapterListener listener, int position, double scale) {
        Intrinsics.checkNotNullParameter(multistate, "multistate");
        multistateView.setMultistate(multistate, listener, position);
        multistateView.setScale(scale);

        double opacity = multistate.getScrollViewIndicatorOpacity();

        // Centre the multistate view at its scaled size inside the container
        post(() -> {
            try {
                int leftoverWidth = getWidth() % multistate.getWidth(scale);
                int leftoverWidth2 = (leftoverWidth + ((((int) Math.floor(((double) getWidth()) / ((double) multistate.getWidth(scale)))) - 1) * multistate.getWidth(scale)));
                int leftoverHeight = getHeight() % multistate.getHeight(scale);
                int leftoverHeight3 = (leftoverHeight + ((((int) Math.floor(((double) getHeight()) / ((double) multistate.getHeight(scale)))) - 1) * multistate.getHeight(scale)));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(multistate.getWidth(scale), multistate.getHeight(scale));
                // Integer halving drops one pixel when the leftover is odd.
                layoutParams.bottomMargin = leftoverHeight3 / 2;
                layoutParams.topMargin = leftoverHeight3 / 2;
                layoutParams.leftMargin = leftoverWidth2 / 2;
                layoutParams.rightMargin = leftoverWidth2 / 2;
                multistateView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                String name = getClass().getName();
                String message = e.getMessage();
                // An exception with no message is logged by its description instead.
                if (message == null) message = e.toString();
                Log.e(name, message);
            }
        });
        // The colours must be parsed before the dots are built, because the new dots start out
        // inactive.
        inactiveColor = parseColor(multistate.getScrollViewIndicatorInactiveColor());
        activeColor = parseColor(multistate.getScrollViewIndicatorActiveColor());
        // The background alpha comes from the indicator opacity; see the two-argument parseColor.
        indicatorBar.setBackgroundColor(parseColor(multistate.getScrollViewIndicatorBackgroundColor(), opacity));
        // Clearing the old dots keeps repeated calls from adding a second set.
        indicatorBar.removeAllViews();
        if (multistate.isShowScrollViewIndicator()) {
            int indicatorSize = multistate.getStates().size();
            for (int i = 0; i < indicatorSize; i++) {
                ImageView indicator = new ImageView(getContext());
                indicator.setLayerType(View.LAYER_TYPE_NONE, null);
                ShapeDrawable indicatorDrawable = new ShapeDrawable(new OvalShape());
                int dotSize = getResources().getDimensionPixelSize(AppResourceIds.dimen.dot_diameter);
                indicatorDrawable.getPaint().setColor(inactiveColor);
                indicatorDrawable.setIntrinsicHeight(dotSize);
                indicatorDrawable.setIntrinsicWidth(dotSize);
                indicator.setImageDrawable(indicatorDrawable);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                layoutParams.leftMargin = getResources().getDimensionPixelSize(AppResourceIds.dimen.padding_indicator);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(AppResourceIds.dimen.padding_indicator);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(AppResourceIds.dimen.padding_indicator);
                layoutParams.topMargin = getResources().getDimensionPixelSize(AppResourceIds.dimen.padding_indicator);
                indicatorBar.addView(indicator, layoutParams);
            }
            indicatorBar.setVisibility(View.VISIBLE);
        } else {
            indicatorBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the RGB of the parsed colour and takes alpha from opacity: 0.5 gives (int)127.5 = 127,
     * and 1.0 gives 255. Any exception yields fully transparent black.
     */
    private int parseColor(String colorString, double opacity) {
        try {
            int color = parseColor(colorString);
            return Color.argb((int) (((double) 255) * opacity), Color.red(color), Color.green(color), Color.blue(color));
        } catch (Exception e) {
            return Color.argb(0, 0, 0, 0);
        }
    }

    /**
     * An empty or null string gives 0 (transparent black), and so does a string that
     * Color.parseColor rejects.
     */
    private int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0;
        }
        String tmp = colorString;
        Intrinsics.checkNotNull(tmp);
        // A bare hex value such as "FF0000" gets the leading "#" that Color.parseColor requires.
        if (!StringsKt.startsWith(tmp, "#", false)) {
            tmp = "#" + colorString;
        }
        // The value "0" becomes "#0" after prefixing, and it is mapped to white.
        if (Intrinsics.areEqual(tmp, "#0")) {
            tmp = "#FFFFFF";
        }
        try {
            return Color.parseColor(tmp);
        } catch (Exception e) {
            return 0;
        }
    }
}
