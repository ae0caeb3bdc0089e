/*
 * Wraps a single page point and page index as note-annotation content, so text selection can pass
 * a location to code that takes NoteAnnotContent. The rest of the interface answers with fixed
 * values such as null, zero or a constant module name.
 */
package com.zaltero.uiextensions.modules.textselect;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.uiextensions.annots.note.NoteAnnotContent;

class TextSelectAnnot implements NoteAnnotContent {

    private PointF point = new PointF();
    private int pageIndex;

    public TextSelectAnnot(PointF point, int pageIndex) {
        // Copies the coordinates into its own PointF, so later changes to the caller's point do
        // not move this content.
        this.point.set(point.x, point.y);
        this.pageIndex = pageIndex;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public DateTime getModifiedDate() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public String getModuleName() {
        return "TextSelect Module";
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public RectF getBBox() {
        // The box has zero size: a point at (10, 20) gives left and right of 10, and top and
        // bottom of 20.
        RectF rectF = new RectF(point.x, point.y, point.x, point.y);
        return rectF;
    }

    @Override
    public float getLineWidth() {
        return 0;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public String getNM() {
        return null;
    }
}
