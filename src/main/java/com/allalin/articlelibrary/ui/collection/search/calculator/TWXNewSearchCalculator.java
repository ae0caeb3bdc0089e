/*
 * Gives every search-result cell the single style passed in, and never asks for any position to
 * stay on screen.
 */
package com.allalin.articlelibrary.ui.collection.search.calculator;

import android.content.Context;

import com.allalin.articlelibrary.data.room.interfaces.TWXIStyle;
import com.allalin.articlelibrary.ui.collection.base.calculator.TWXNewBaseCalculator;

public final class TWXNewSearchCalculator extends TWXNewBaseCalculator {

    private final TWXIStyle cellStyle;

    public TWXNewSearchCalculator(Context context, TWXIStyle style) {
        super(context);
        this.cellStyle = style;
    }

    @Override
    public TWXIStyle getItemStyle(int i) {
        return cellStyle;
    }

    /**
     * Always false, whatever the position.
     */
    @Override
    public boolean keepOnScreen(int position) {
       return false;
    }

}
