/*
 * Shows a centered text message from the error_view_nothing_here string resource inside the
 * holder's base RelativeLayout, sized to wrap its content.
 */
package com.allalin.articlelibrary.ui.collection.base.viewholders;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.pageslibrary.viewholders.base.TWXBaseViewHolder;

public final class TWXErrorViewHolder extends TWXBaseViewHolder<RelativeLayout> {

    public TWXErrorViewHolder(RelativeLayout itemView, Context context) {
        super(context, itemView);

        TextView textView = new TextView(context);
        textView.setText(context.getResources().getText(ResourceIds.string.error_view_nothing_here));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout relativeLayout = getBaseView();
        // The text view is only attached when the base class returns a base view; with null the
        // holder stays empty and no error is thrown.
        if (relativeLayout != null) {
            relativeLayout.addView(textView, layoutParams);
        }
    }

}
