/*
 * Fills a row with a centered message on a semi-transparent grey background when an element cannot
 * be shown otherwise. The message comes from the constructor or, when none was given, from the
 * bound element's class name, and every lifecycle callback is a no-op.
 */
package com.allalin.pageslibrary.viewholders.error;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.models.TWXTwixlElement;
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder;

/**
 * Placeholder that shows an error message, taking only its own "space" in a recyclerview.
 */
public final class TWXErrorViewHolder extends TWXBaseArticleViewHolder<TextView, TWXTwixlElement> {
    private String errorMessage;

    public TWXErrorViewHolder(Context context) {
        super(context, new TextView(context));
        // Alpha 125 of 255 keeps the grey roughly half transparent, so content behind the row
        // shows through.
        itemView.setBackgroundColor(Color.argb(125, 125, 125, 125));
        TextView baseView = getBaseView();
        if (baseView != null) {
            baseView.setGravity(Gravity.CENTER);
        }
    }

    public TWXErrorViewHolder(Context context, String errorMessage) {
        super(context, new TextView(context));
        // A non-null message set here takes precedence over the generated text in onBind.
        this.errorMessage = errorMessage;

        itemView.setBackgroundColor(Color.argb(125, 125, 125, 125));
        getBaseView().setGravity(Gravity.CENTER);
    }

    @Override
    public void onBind(TWXTwixlElement error, TWXArticleRecyclerPageAdapter adapter, boolean showDebuggingMode) {
        super.onBind(error, adapter, showDebuggingMode);
        // Without a constructor message the text names the element type, e.g. "TWXFooElement
        // holder does not exist"; a null element yields "null holder does not exist" because
        // string concatenation prints null.
        if (errorMessage != null) getBaseView().setText(errorMessage);
        else
            getBaseView().setText((error != null ? error.getClass().getSimpleName() : null) + " holder does not exist");
    }

    @Override
    public String getId() {
        // Every error holder returns the same constant id, so ids do not tell several error rows
        // apart.
        return "ERROR";
    }

    @Override
    public void onUnBind() {
    }

    @Override
    public void onBackgroundIsLoaded() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onReset(boolean restarted, Object restartParam) {

    }

    @Override
    public void onEndRescale() {
    }

    @Override
    public void onStartRescale() {

    }
}
