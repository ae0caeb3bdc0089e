package com.allalin.pageslibrary.viewholders.base;

import android.content.Context;
import android.view.View;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.models.TWXTwixlElement;

/**
 * Base for holders that draw one article element of type T; T fixes which element subclass onBind
 * receives.
 */
abstract public class TWXBaseArticleViewHolder<N extends View, T extends TWXTwixlElement> extends TWXBaseViewHolder<N> {
    public TWXBaseArticleViewHolder(Context context, N baseView) {
        super(context, baseView);
    }

    /**
     * Called when this holder is reset.
     * @param restarted true if this is a restart
     * @param restartParam extra data passed along with the reset
     */
    abstract public void onReset(boolean restarted, Object restartParam);

    /**
     * Called when someone wants a unique id back.
     * @return the unique id
     */
    abstract public String getId();

    /**
     * Called when the holder is unbound.
     */
    abstract public void onUnBind();

    /**
     * Called when the background is loaded.
     */
    abstract public void onBackgroundIsLoaded();


    /**
     * Lifecycle hooks; every subclass must implement them, even if only as empty bodies.
     */
    abstract public void onDestroy();
    abstract public void onPause();
    abstract public void onResume();

    /**
     * Called when a rescale of the content ends.
     */
    abstract public void onEndRescale();

    /**
     * Called when a rescale of the content starts.
     */
    abstract public void onStartRescale();

    /**
     * Binds the element data to this holder.
     * @param element the needed data for drawing. Generic T is needed, because some classes have more subclasses and otherwise they can't get their necessary data
     * @param adapter normally not necessary to use for getting page data, but sometimes handy to have
     * @param showDebuggingMode debugging flag
     */
    public void onBind(T element, TWXArticleRecyclerPageAdapter adapter, boolean showDebuggingMode) {
    }

    /**
     * Untyped entry point for callers that hold the element as Object; the cast to T is unchecked,
     * so a wrong element type fails only where the typed onBind uses it.
     */
    public void onBind(Object element, TWXArticleRecyclerPageAdapter adapter, boolean showDebuggingMode) {
        onBind((T) (TWXTwixlElement) element, adapter, showDebuggingMode);
    }
}
