/*
 * Geometry helpers for free-text annotations shown in a PDF page view. They cover hit-testing the
 * eight resize handles and the callout line, building resize matrices, clamping a dragged
 * rectangle to the page, choosing dash patterns for border styles, drawing arrowheads, building
 * cloud borders from cubic Bezier arcs, and re-routing callout lines. Handle indexes 0–7 follow
 * the order of getRectPoints, and getHitHandleIndex, getResizeMatrix and keepRectInPage all rely
 * on that order. Most methods map between PDF space and page-view space through PDFViewCtrl and a
 * page index, so every point passed in must belong to that page. createArrowPath reads the static
 * arrowPoint1 and arrowPoint2 right after computeArrowWings writes them, so they only hold the
 * most recent result.
 */
package com.zaltero.uiextensions.annots.freetext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.PointFArray;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;
import solver.LinearSolver;

import java.util.ArrayList;

public class FreeTextGeometry {
    /**
     * Shared output of computeArrowWings: the two wing ends of the latest arrowhead, in the same
     * coordinates as the start and end points passed in. Every call overwrites them.
     */
    public static final PointF arrowPoint1 = new PointF();
    public static final PointF arrowPoint2 = new PointF();

    /**
     * Maps a square of side pdfLength into view space and takes its width, so the result follows
     * the current zoom. abs keeps it non-negative whatever orientation the conversion gives.
     */
    public static float pdfLengthToView(PDFViewCtrl pdfViewCtrl, int pageIndex, float pdfLength) {
        RectF rectF = new RectF(0, 0, pdfLength, pdfLength);
        pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, pageIndex);
        return Math.abs(rectF.width());
    }

    /**
     * Returns 0–7 for a resize handle, 8 for the callout start point, 9 for the callout end point,
     * 11 for a point on the callout line, and -1 for no hit. x and y must be page-view
     * coordinates. Rectangle handles are tested before any callout part, so they win where areas
     * overlap.
     */
    public static int getHitHandleIndex(PDFViewCtrl pdfViewCtrl, int pageIndex, Annot annot, float x, float y) {
        int hitCorner = -1;

        try {
            String identifier = ((FreeText)annot).getIntent();
            // The intent match ignores case, and a null intent counts as a plain text box. Only
            // callouts use the inner rect, which gives handles on the text box rather than on the
            // whole annotation bounds.
            boolean isCallout = identifier != null && identifier.equalsIgnoreCase("FreeTextCallout");
            RectF baseRectF;
            if (isCallout) {
                baseRectF = AppUtil.toRectF(((FreeText)annot).getInnerRect());
            } else {
                baseRectF = AppUtil.toRectF(annot.getRect());
            }
            pdfViewCtrl.convertPdfRectToPageViewRect(baseRectF, baseRectF, pageIndex);
            float[] pnts = getRectPoints(new RectF(baseRectF));
            RectF hitRect = new RectF();
            for (int i = 0; i < pnts.length / 2; i++) {
                hitRect.set(pnts[i * 2], pnts[i * 2 + 1], pnts[i * 2], pnts[i * 2 + 1]);
                // Each handle gets a square 10 PDF units out on every side, converted to view
                // pixels. For example, if 10 units map to 20 px, each hit square is 40 × 40 px.
                hitRect.inset(-pdfLengthToView(pdfViewCtrl, pageIndex, 10), -pdfLengthToView(pdfViewCtrl, pageIndex, 10));
                if (hitRect.contains(x, y)) {
                    hitCorner = i;
                    // The first matching index wins, so on a small rect where hit squares overlap,
                    // the lower index is reported.
                    return hitCorner;
                }
            }

            if (isCallout) {
                PointFArray points = ((FreeText)annot).getCalloutLinePoints();
                // Point 0 is taken as the start and point 1 as the end. With exactly three points,
                // point 2 becomes the knee. Otherwise the knee sits on the end point and the
                // end–knee segment has zero length.
                int pCount = points.getSize();
                PointF startPoint = AppUtil.toPointF(points.getAt(0));
                PointF endPoint = AppUtil.toPointF(points.getAt(1));
                PointF kneePoint = new PointF(endPoint.x, endPoint.y);
                if (pCount == 3) {
                    kneePoint = AppUtil.toPointF(points.getAt(2));
                }

                pdfViewCtrl.convertPdfPtToPageViewPt(startPoint, startPoint, pageIndex);
                pdfViewCtrl.convertPdfPtToPageViewPt(endPoint, endPoint, pageIndex);
                pdfViewCtrl.convertPdfPtToPageViewPt(kneePoint, kneePoint, pageIndex);
                float padding = pdfLengthToView(pdfViewCtrl, pageIndex, 10);

                RectF startRect = new RectF(startPoint.x, startPoint.y, startPoint.x, startPoint.y);
                RectF endRect = new RectF(endPoint.x, endPoint.y, endPoint.x, endPoint.y);

                startRect.inset(-padding, -padding);
                endRect.inset(-padding, -padding);

                // The start is checked before the end, so a touch inside both padded squares
                // reports 8.
                if (startRect.contains(x, y))
                    return 8;

                if (endRect.contains(x, y))
                    return 9;

                // The bounding box of the three points screens the touch before the segment tests.
                // The argument order does not matter for a min/max box.
                if (boundingRectOfThree(startPoint.x, startPoint.y,
                        endPoint.x, endPoint.y,
                        kneePoint.x, kneePoint.y).contains(x, y)) {
                    // Tests the start–end segment and then the end–knee segment. Either one gives
                    // 11.
                    if (isPointNearSegment(x, y, startPoint.x, startPoint.y, endPoint.x, endPoint.y) ||
                            isPointNearSegment(x, y, endPoint.x, endPoint.y, kneePoint.x, kneePoint.y))
                        return 11;
                }
            }

        } catch (PDFException e) {
            // A PDF error is only logged. Every hit returns early, so hitCorner is still -1 here.
            e.printStackTrace();
        }

        return hitCorner;
    }

    public static Path createArrowPath(PDFViewCtrl pdfViewCtrl, int pageIndex, float startX, float startY, float endX, float endY) {
        // Builds an open polyline from wing 1 to the tip and on to wing 2, with no closing edge,
        // so it suits stroking rather than filling.
        Path path = new Path();
        computeArrowWings(pdfViewCtrl, pageIndex, startX, startY, endX, endY);
        path.moveTo(arrowPoint1.x, arrowPoint1.y);
        path.lineTo(endX, endY);
        path.lineTo(arrowPoint2.x, arrowPoint2.y);
        return path;
    }

    public static boolean isPointNearSegment(float px, float py, float sx, float sy, float ex, float ey) {
        // Uses an ellipse test with foci at the segment ends: the point is near when its two
        // distances add up to less than the length plus 3. For segment (0,0)–(100,0), point (50,5)
        // sums to 100.5 and counts as near; point (50,20) sums to 107.7 and does not. The slack of
        // 3 is in the caller's units and does not follow zoom.
        float sd = distance(sx, sy, ex, ey);
        float psd = distance(px, py, sx, sy) + distance(px, py, ex, ey);
        return psd < sd + 3;
    }

    public static float[] getRectPoints(RectF annotRect) {
        float left = annotRect.left;
        float top = annotRect.top;
        float right = annotRect.right;
        float bottom = annotRect.bottom;
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        // Eight x,y pairs in the order left-top, top-middle, right-top, right-middle,
        // right-bottom, bottom-middle, left-bottom, left-middle. Handle i sits at [2i] and [2i+1],
        // and its opposite handle is i±4.
        return new float[]{left, top, centerX, top, right, top, right, centerY,
                right, bottom, centerX, bottom, left, bottom, left, centerY};
    }

    public static Matrix getResizeMatrix(int anchorIndex, RectF annotRect, float dx, float dy) {
        // Builds a scale about the handle opposite anchorIndex, so that moving the anchor by (dx,
        // dy) lands it exactly under the finger. Indexes above 7 (the callout handles) get the
        // identity matrix. The rect needs a non-zero width and height.
        Matrix matrix = new Matrix();

        if (anchorIndex > 7) return matrix;

        float scaleX = 1f;
        float scaleY = 1f;
        float tempCenterX = 0;
        float tempCenterY = 0;
        float[] pnts = getRectPoints(annotRect);
        float anchorX = pnts[anchorIndex * 2];
        float anchorY = pnts[anchorIndex * 2 + 1];

        // scale around the opposite handle
        if (anchorIndex >= 0 && anchorIndex < 4) {
            // Handles 0–3 pair with handle i+4, which is 8 floats further on. For example, anchor
            // 0 (left, top) pairs with pnts[8] and pnts[9], the right-bottom corner.
            tempCenterX = pnts[anchorIndex * 2 + 8];
            tempCenterY = pnts[anchorIndex * 2 + 9];
        } else if (anchorIndex >= 4) {
            tempCenterX = pnts[anchorIndex * 2 - 8];
            tempCenterY = pnts[anchorIndex * 2 - 7];
        }

        // Each scale is the new distance from the fixed point divided by the old one. For example,
        // with left 0 and right 100, dragging handle 3 by dx = 20 gives (100+20-0)/(100-0) = 1.2.
        // For an edge handle the unused axis divides by zero, because the anchor and its opposite
        // share that coordinate. The switch below ignores that axis.
        scaleX = (anchorX + dx - tempCenterX) / (anchorX - tempCenterX);
        scaleY = (anchorY + dy - tempCenterY) / (anchorY - tempCenterY);

        // Corners scale on both axes. The side handles 3 and 7 scale only x, and 1 and 5 scale
        // only y.
        switch (anchorIndex) {
            case 0:
            case 2:
            case 4:
            case 6:
                matrix.postScale(scaleX, scaleY, tempCenterX, tempCenterY);
                break;
            case 3:
            case 7:
                matrix.postScale(scaleX, 1f, tempCenterX, tempCenterY);
                break;
            case 5:
            case 1:
                matrix.postScale(1f, scaleY, tempCenterX, tempCenterY);
                break;
            default:
                break;
        }

        return matrix;
    }

    public static PointF keepRectInPage(int anchorIndex, PDFViewCtrl pdfViewCtrl, int pageIndex, RectF rect, float padding) {
        // Clamps only the edges that the dragged handle moves, keeping them at least padding
        // inside the page view, and changes rect in place. The returned offset is how far each
        // clamped edge moved. For example, for anchor 0 with left = -5 and padding 10, offsetX =
        // 15 and left becomes 10. With a page width of 500 and right = 520, offsetX = (500-520)-10
        // = -30 and right becomes 490.
        float offsetX = 0, offsetY = 0;
        switch (anchorIndex) {
            case 0:
                if (rect.left < padding) {
                    offsetX = -(rect.left - padding);
                    rect.left = padding;
                }
                if (rect.top < padding) {
                    offsetY = -(rect.top - padding);
                    rect.top = padding;
                }
                break;
            case 1:
                if (rect.top < padding) {
                    offsetY = -(rect.top - padding);
                    rect.top = padding;
                }
                break;
            case 2:
                if (rect.top < padding) {
                    offsetY = -(rect.top - padding);
                    rect.top = padding;
                }
                if (rect.right > pdfViewCtrl.getPageViewWidth(pageIndex) - padding) {
                    offsetX = (pdfViewCtrl.getPageViewWidth(pageIndex) - rect.right) - padding;
                    rect.right = pdfViewCtrl.getPageViewWidth(pageIndex) - padding;
                }
                break;
            case 3:
                if (rect.right > pdfViewCtrl.getPageViewWidth(pageIndex) - padding) {
                    offsetX = (pdfViewCtrl.getPageViewWidth(pageIndex) - rect.right) - padding;
                    rect.right = pdfViewCtrl.getPageViewWidth(pageIndex) - padding;
                }
                break;
            case 4:
                if (rect.right > pdfViewCtrl.getPageViewWidth(pageIndex) - padding) {
                    offsetX = (pdfViewCtrl.getPageViewWidth(pageIndex) - rect.right) - padding;
                    rect.right = pdfViewCtrl.getPageViewWidth(pageIndex) - padding;
                }
                if (rect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex) - padding) {
                    offsetY = (pdfViewCtrl.getPageViewHeight(pageIndex) - rect.bottom) - padding;
                    rect.bottom = pdfViewCtrl.getPageViewHeight(pageIndex) - padding;
                }
                break;
            case 5:
                if (rect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex) - padding) {
                    offsetY = (pdfViewCtrl.getPageViewHeight(pageIndex) - rect.bottom) - padding;
                    rect.bottom = pdfViewCtrl.getPageViewHeight(pageIndex) - padding;
                }
                break;
            case 6:
                if (rect.left < padding) {
                    offsetX = -(rect.left - padding);
                    rect.left = padding;
                }
                if (rect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex) - padding) {
                    offsetY = (pdfViewCtrl.getPageViewHeight(pageIndex) - rect.bottom) - padding;
                    rect.bottom = pdfViewCtrl.getPageViewHeight(pageIndex) - padding;
                }
                break;
            case 7:
                if (rect.left < padding) {
                    offsetX = -(rect.left - padding);
                    rect.left = padding;
                }
                break;
        }
        return new PointF(offsetX, offsetY);
    }

    public static int dpToPx(Context context, int dp) {
        // Converts whole dp to pixels through the shared AppDisplay instance for this context.
        return AppDisplay.getInstance(context).dp2px(dp);
    }

    public static DashPathEffect createDashEffect(Context context, PDFViewCtrl pdfViewCtrl, int page, int borderStyle, boolean isZoom) {
        // Border styles 2–6 map to dash patterns, and any other value returns null, which leaves
        // the stroke solid. With isZoom, the lengths are PDF units converted to the current view
        // scale. Without it, they are dp values times 5 in screen pixels and do not follow page
        // zoom.
        DashPathEffect dashPathEffect = null;
        if (isZoom) {
            switch (borderStyle) {
                case 6:
                    // Intervals alternate on and off, so four entries give two dashes of different
                    // lengths in each period.
                    float[] customDash = {pdfLengthToView(pdfViewCtrl, page, 8), pdfLengthToView(pdfViewCtrl, page, 4), pdfLengthToView(pdfViewCtrl, page, 4), pdfLengthToView(pdfViewCtrl, page, 4)};
                    dashPathEffect = new DashPathEffect(customDash, 0);
                    break;
                case 3:
                    float[] dashDash = {pdfLengthToView(pdfViewCtrl, page, 4), pdfLengthToView(pdfViewCtrl, page, 4)}; //dashed line
                    dashPathEffect = new DashPathEffect(dashDash, 0);
                    break;
                case 2:
                    float[] dotDash = {pdfLengthToView(pdfViewCtrl, page, 2), pdfLengthToView(pdfViewCtrl, page, 2)};
                    dashPathEffect = new DashPathEffect(dotDash, 0);
                    break;
                case 4:
                    float[] dashDotDash = {pdfLengthToView(pdfViewCtrl, page, 4), pdfLengthToView(pdfViewCtrl, page, 3), pdfLengthToView(pdfViewCtrl, page, 2), pdfLengthToView(pdfViewCtrl, page, 3)};
                    dashPathEffect = new DashPathEffect(dashDotDash, 0);
                    break;
                case 5:
                    float[] dashDotDotDash = {pdfLengthToView(pdfViewCtrl, page, 4), pdfLengthToView(pdfViewCtrl, page, 3), pdfLengthToView(pdfViewCtrl, page, 16), pdfLengthToView(pdfViewCtrl, page, 3)};
                    dashPathEffect = new DashPathEffect(dashDotDotDash, 0);
                    break;
                default:
                    break;
            }
        } else {
            switch (borderStyle) {
                case 6:
                    // For example, if 4 dp is 8 px, the on and off lengths here become 40 px each
                    // after the ×5.
                    float[] customDash = {dpToPx(context, 8)*5, dpToPx(context, 4)*5, dpToPx(context, 4)*5, dpToPx(context, 4)*5};
                    dashPathEffect = new DashPathEffect(customDash, 0);
                    break;
                case 3:
                    float[] dashDash = {dpToPx(context, 4)*5, dpToPx(context, 4)*5}; //dashed line
                    dashPathEffect = new DashPathEffect(dashDash, 0);
                    break;
                case 2:
                    float[] dotDash = {dpToPx(context, 2)*5, dpToPx(context, 2)*5};
                    dashPathEffect = new DashPathEffect(dotDash, 0);
                    break;
                case 4:
                    float[] dashDotDash = {dpToPx(context, 4)*5, dpToPx(context, 3)*5, dpToPx(context, 2)*5, dpToPx(context, 3)*5};
                    dashPathEffect = new DashPathEffect(dashDotDash, 0);
                    break;
                case 5:
                    float[] dashDotDotDash = {dpToPx(context, 4)*5, dpToPx(context, 3)*5, dpToPx(context, 16)*5, dpToPx(context, 3)*5};
                    dashPathEffect = new DashPathEffect(dashDotDotDash, 0);
                    break;
                default:
                    break;
            }
        }

        return dashPathEffect;
    }

    public static Path createCloudPath(PDFViewCtrl pdfViewCtrl, int pageIndex, RectF annotRect, float cloudIntensity) {
        // Works in PDF space. Points are spread evenly around the rectangle's perimeter and
        // rotated about its centre by cloudIntensity, used as an angle in radians. A circle arc is
        // then drawn around each point, and addArcToPath converts the arc to view coordinates as
        // it appends. Returns null when (width + |height|) / 4 is below 2.
        RectF pdfAnnotRect = new RectF(annotRect);
        pdfViewCtrl.convertPageViewRectToPdfRect(pdfAnnotRect, pdfAnnotRect, pageIndex);
        float rectWidth = pdfAnnotRect.width();
        float rectHeight = pdfAnnotRect.height();
        // Height is taken as absolute because the PDF rect's top can exceed its bottom. For a 100
        // × 40 rect, pointCount = 140/4 = 35.
        int pointCount = (int) (Math.abs((Math.abs(rectHeight) + rectWidth) / 4));
        Path path = new Path();
        RectF bezierRect = new RectF();

        if (pointCount < 2) {
            return null;
        }

        PointF pos = new PointF(0, 0);
        PointF last = new PointF(0, 0);
        PointF point = new PointF(0, 0);
        PointF v = new PointF(0, 0);
        PointF offset = new PointF(0, 0);
        ArrayList<PointF> points = new ArrayList<>();

        pos.x = pdfAnnotRect.left;
        pos.y = pdfAnnotRect.bottom;
        last.x = pdfAnnotRect.right;
        last.y = pdfAnnotRect.bottom;
        point.x = pdfAnnotRect.right;
        point.y = pdfAnnotRect.top;

        // v is the bottom edge and offset is the right edge, so len is half the perimeter: 140 in
        // the 100 × 40 example.
        v.x = last.x - pos.x;
        v.y = last.y - pos.y;
        offset.x = point.x - last.x;
        offset.y = point.y - last.y;
        double len = vectorLength(offset) + vectorLength(v);

        float centerX = (pdfAnnotRect.right + pdfAnnotRect.left) / 2;
        float centerY = (pdfAnnotRect.top + pdfAnnotRect.bottom) / 2;

        // The spacing is half the perimeter divided by half the point count. In the example this
        // is 280/35 = 8, so each loop places 17 points at distances 0, 8, …, 128.
        float radisLen = (float) len * 2 / pointCount;
        float temp = 0;
        // points along the bottom and right edges, rotated by cloudIntensity around the center
        for (int i = 0; i < pointCount / 2; i++) {
            // Walks along the bottom edge while temp is within the width, then up the right edge
            // by the distance left over.
            if (temp <= vectorLength(v)) {
                offset.x = pos.x + temp - centerX;
                offset.y = pos.y - centerY;
            } else {
                offset.x = last.x - centerX;
                offset.y = temp - (float) vectorLength(v) + last.y - centerY;
            }
            // A plain 2D rotation of the offset about the centre. When cloudIntensity is 0, the
            // points stay on the rectangle.
            point.x = (float) Math.cos(cloudIntensity) * offset.x + centerX - (float) Math.sin(cloudIntensity) * offset.y;
            point.y = offset.y * (float) Math.cos(cloudIntensity) + (offset.x * (float) Math.sin(cloudIntensity) + centerY);
            points.add(new PointF(point.x, point.y));
            temp += radisLen;
        }

        // The second half starts at the top-right corner and walks left along the top, then down
        // the left edge. The length of v still equals the width, because the top edge is as long
        // as the bottom.
        pos.x = pdfAnnotRect.right;
        pos.y = pdfAnnotRect.top;
        last.x = pdfAnnotRect.left;
        last.y = pdfAnnotRect.top;
        temp = 0;

        // points along the top and left edges
        for (int i = 0; i < pointCount / 2; i++) {
            if (temp <= vectorLength(v)) {
                offset.x = pos.x - temp - centerX;
                offset.y = pos.y - centerY;
            } else {
                offset.x = last.x - centerX;
                offset.y = last.y - (temp - (float) vectorLength(v)) - centerY;
            }
            point.x = (float) Math.cos(cloudIntensity) * offset.x + centerX - (float) Math.sin(cloudIntensity) * offset.y;
            point.y = offset.y * (float) Math.cos(cloudIntensity) + (offset.x * (float) Math.sin(cloudIntensity) + centerY);
            points.add(new PointF(point.x, point.y));
            temp += radisLen;
        }

        // Finds the largest gap between neighbouring points. The loop runs to size() inclusive and
        // uses modulo, so the closing gap from the last point back to the first is included.
        last.x = points.get(0).x;
        last.y = points.get(0).y;
        float max = 0;
        for (int i = 1; i <= points.size(); i++) {
            pos.x = points.get(i % points.size()).x;
            pos.y = points.get(i % points.size()).y;
            v.x = pos.x - last.x;
            v.y = pos.y - last.y;
            if (max < vectorLength(v)) {
                max = (float) vectorLength(v);
            }
            last.x = pos.x;
            last.y = pos.y;
        }

        // The radius is 5/8 of the largest gap, so every circle overlaps its neighbours. Each gap
        // over the diameter is then at most 0.8, which keeps every acos below defined. For
        // example, a gap of 8 gives radius 5 and diameter 10.
        float cloudRaduis = max * 5 / 8.0f;
        RectF unionRect = new RectF(pdfAnnotRect);
        boolean isFirstArc = true;
        for (int i = 0; i < points.size(); i++) {

            pos.x = points.get(i).x;
            pos.y = points.get(i).y;
            last.x = points.get((points.size() - 1 + i) % points.size()).x;
            last.y = points.get((points.size() - 1 + i) % points.size()).y;
            PointF next = new PointF(points.get((i + 1) % points.size()).x, points.get((i + 1) % points.size()).y);
            v.x = last.x - pos.x;
            v.y = last.y - pos.y;
            offset.x = next.x - pos.x;
            offset.y = next.y - pos.y;

            // angleToXAxis gives a value in 0..π. Negating it when y < 0 turns it into a signed
            // direction in −π..π.
            float angle1 = (float) angleToXAxis(v);
            if (v.y < 0)
                angle1 *= -1;

            double diameter = cloudRaduis * 2;
            // acos(d / diameter) is the angle from the centre line to where two equal circles,
            // distance d apart, cross. The arc starts at the crossing with the previous circle,
            // moved back a further 20 degrees.
            angle1 = (float) Math.acos(vectorLength(v) / diameter) - (float) (20 * Math.PI / 180) + angle1;

            float angle2 = (float) angleToXAxis(offset);
            if (offset.y < 0)
                angle2 *= -1;

            // The arc ends at the crossing with the next circle. Adding 2π when the end is below
            // the start makes the arc run forward through increasing angles.
            angle2 -= (float) Math.acos(vectorLength(offset) / diameter);
            if (angle2 < angle1)
                angle2 += (float) (Math.PI * 2);

            // top is set to y + radius, matching the y-up PDF frame this rect is built in.
            bezierRect.left = pos.x - cloudRaduis;
            bezierRect.bottom = pos.y - cloudRaduis;
            bezierRect.right = pos.x + cloudRaduis;
            bezierRect.top = pos.y + cloudRaduis;

            addArcToPath(pdfViewCtrl, pageIndex, path, bezierRect, angle1, angle2, isFirstArc);
            if (isFirstArc)
                isFirstArc = false;
            unionRect.union(bezierRect);

            // A short second arc on the next point's circle starts at its crossing with the
            // current circle and runs 20 degrees back. It continues the open path without a
            // moveTo.
            v.x = pos.x - next.x;
            v.y = pos.y - next.y;
            angle1 = (float) angleToXAxis(v);
            if (v.y < 0)
                angle1 *= -1;

            angle1 += (float) Math.acos(vectorLength(v) / diameter);
            angle2 = angle1 - (float) (20 * Math.PI / 180);

            bezierRect.left = next.x - cloudRaduis;
            bezierRect.bottom = next.y - cloudRaduis;
            bezierRect.right = next.x + cloudRaduis;
            bezierRect.top = next.y + cloudRaduis;

            addArcToPath(pdfViewCtrl, pageIndex, path, bezierRect, angle1, angle2, false);

        }
        return path;
    }

    public static void addArcToPath(PDFViewCtrl pdfViewCtrl, int pageIndex, Path path, RectF rect, float start, float end, boolean bMoveTo) {
        // Appends an elliptic arc of the PDF-space rect from angle start to angle end, in radians,
        // converting every point to view space. The arc is cut at each multiple of π/2, and each
        // piece becomes one cubic Bezier. A span under 0.0001 radians adds nothing. With bMoveTo
        // the arc opens a new subpath; otherwise the first cubic continues from the path's current
        // point.
        RectF tempRect = new RectF();
        if (Math.abs(end - start) <= 0.0001f) {
            return;
        }

        float centerX = (rect.right + rect.left) / 2;
        float centerY = (rect.top + rect.bottom) / 2;
        float sizeX = Math.abs(rect.right - rect.left) / 2;
        float sizeY = Math.abs(rect.top - rect.bottom) / 2;
        float tempX = (float) Math.cos(start) * sizeX + centerX;
        float tempY = (float) Math.sin(start) * sizeY + centerY;
        tempRect.right = tempX;
        tempRect.left = tempX;
        tempRect.top = tempY;
        tempRect.bottom = tempY;

        if (bMoveTo) {
            PointF tempPointF = new PointF(tempX, tempY);
            pdfViewCtrl.convertPdfPtToPageViewPt(tempPointF, tempPointF, pageIndex);
            path.moveTo(tempPointF.x, tempPointF.y);
        }

        float iCurrAngle = start;
        float iEllipsAngle = end;
        // -1 walks backwards through decreasing angles and +1 walks forwards. This decides which
        // quarter boundary comes next.
        float angle = iEllipsAngle < iCurrAngle ? -1.0f : 1.0f;

        // the arc is split at multiples of a quarter turn
        float iPiAngle = (float) Math.PI / 2;
        // The index of the quarter holding the start angle. For example, a start of 1.0 rad gives
        // floor(0.637) = 0, so the first boundary is π/2 going forward, or 0 going backward.
        float iPreAngle = (float) Math.floor(iCurrAngle * 2 / (float) Math.PI);
        float iTarget = (angle > 0 ? iPreAngle + 1 : iPreAngle) * iPiAngle;

        boolean bLastEllipse = false;

        while (true) {
            float iNextAngle;
            // The end angle comes before the next boundary in the direction of travel, so this
            // piece ends at the end angle and is the last one.
            if (angle > 0 ? iEllipsAngle <= iTarget : iEllipsAngle >= iTarget) {
                iNextAngle = iEllipsAngle;
                bLastEllipse = true;
            } else {
                iNextAngle = iTarget;
            }

            float currx = (float) Math.cos(iCurrAngle) * sizeX;
            float curry = (float) Math.sin(iCurrAngle) * sizeY;
            float targetx = (float) Math.cos(iNextAngle) * sizeX;
            float targety = (float) Math.sin(iNextAngle) * sizeY;

            // intersection (x, y) of the ellipse tangents at both ends of the segment
            float dL = sizeY * sizeY;
            float f = dL * currx;

            dL = sizeX * sizeX;
            float st = dL * curry;

            dL = sizeY * sizeY;
            float et = dL * targetx;

            dL = sizeX * sizeX;
            float tt = dL * targety;

            float sl = -sizeX * sizeX * sizeY * sizeY;

            float d = tt * f - st * et;
            float x = (st * sl - tt * sl) / d;
            float y = LinearSolver.solve(f, sl, et * sl, d);

            // 0.5522848 is the cubic Bezier approximation factor for a quarter ellipse
            float leftx = (x - targetx) * 0.5522848f + targetx;
            float lefty = (y - targety) * 0.5522848f + targety;
            float fRightX = (x - currx) * 0.5522848f + currx + centerX;
            float fRightY = centerY + ((y - curry) * 0.5522848f + curry);
            // tempRect grows to take in each control point and end point of the piece.
            if (tempRect.left > fRightX) {
                tempRect.left = fRightX;
            }

            if (tempRect.bottom > fRightY) {
                tempRect.bottom = fRightY;
            }

            if (tempRect.right < fRightX) {
                tempRect.right = fRightX;
            }

            if (tempRect.top < fRightY) {
                tempRect.top = fRightY;
            }

            float fLeftX = centerX + leftx;
            float fLeftY = centerY + lefty;
            if (tempRect.left > fLeftX) {
                tempRect.left = fLeftX;
            }

            if (tempRect.bottom > fLeftY) {
                tempRect.bottom = fLeftY;
            }

            if (tempRect.right < fLeftX) {
                tempRect.right = fLeftX;
            }

            if (tempRect.top < fLeftY) {
                tempRect.top = fLeftY;
            }

            float fPointX = targetx + centerX;
            float fPointY = centerY + targety;
            if (tempRect.left > fPointX) {
                tempRect.left = fPointX;
            }

            if (tempRect.bottom > fPointY) {
                tempRect.bottom = fPointY;
            }

            if (tempRect.right < fPointX) {
                tempRect.right = fPointX;
            }

            if (tempRect.top < fPointY) {
                tempRect.top = fPointY;
            }

            PointF currPoint = new PointF(fRightX, fRightY);
            PointF controlPoint = new PointF(fLeftX, fLeftY);
            PointF targetPoint = new PointF(fPointX, fPointY);
            pdfViewCtrl.convertPdfPtToPageViewPt(currPoint, currPoint, pageIndex);
            pdfViewCtrl.convertPdfPtToPageViewPt(controlPoint, controlPoint, pageIndex);
            pdfViewCtrl.convertPdfPtToPageViewPt(targetPoint, targetPoint, pageIndex);
            // Arguments are the control point near the current end, then the control point near
            // the target end, then the target point. All three are now in page-view coordinates.
            path.cubicTo(currPoint.x, currPoint.y, controlPoint.x, controlPoint.y, targetPoint.x, targetPoint.y);

            if (bLastEllipse)
                break;

            // Moves the boundary one quarter turn in the direction of travel. The next piece
            // starts where this one ended.
            iTarget = angle * (float) Math.PI / 2 + iTarget;
            iCurrAngle = iNextAngle;
        }
    }

    //*********************Vector operation********************************
    public static double vectorLength(PointF v1) {
        // Euclidean length, returned as a double.
        return Math.sqrt(v1.x * v1.x + v1.y * v1.y);
    }

    public static double dotProduct(PointF v1, PointF v2) {
        return v1.x * v2.x + v1.y * v2.y;
    }

    public static double cosineBetween(PointF v1, PointF v2) {
        // A zero-length vector makes len 0 and the result NaN, which passes both clamps unchanged.
        // The clamps hold rounding drift inside [-1, 1], so the acos in angleBetween stays
        // defined.
        double len = vectorLength(v1) * vectorLength(v2);
        double cosine = dotProduct(v1, v2) / len;
        if (cosine > 1.0)
            return 1.0f;
        else if (cosine < -1.0)
            return -1.0f;
        return cosine;
    }

    // The angle between them, both are vector.
    public static double angleBetween(PointF v1, PointF v2) {
        return Math.acos(cosineBetween(v1, v2));
    }

    public static double angleToXAxis(PointF point) {
        // Returns the unsigned angle to +x, from 0 to π. It does not tell y > 0 from y < 0, which
        // is why callers negate it for negative y.
        PointF xAxis = new PointF(1, 0);
        return angleBetween(point, xAxis);
    }

    // **********************Arrow related****************************

    @SuppressLint("UseValueOf")
    public static void computeArrowWings(PDFViewCtrl pdfViewCtrl, int pageIndex, float startX, float startY, float endX, float endY) {
        // Each wing end is the tip minus the shaft direction rotated by ±30 degrees and scaled to
        // 6 PDF units in view pixels. For example, a shaft pointing along +x with magWing 12 gives
        // o1 = (10.39, 6), so the wings sit at (endX-10.39, endY∓6). Start and end must differ, or
        // the normalisation divides by zero.
        double incoming1 = (float) (Math.PI / 6);
        double incoming2 = -(float) (Math.PI / 6);
        double magWing = pdfLengthToView(pdfViewCtrl, pageIndex, 1) * 6.0f;
        double o1[], o2[];

        float vX = endX - startX;
        float vY = endY - startY;
        o1 = rotateAndScale(vX, vY, incoming1, true, magWing);
        o2 = rotateAndScale(vX, vY, incoming2, true, magWing);
        double temp1 = endX - o1[0];
        double temp2 = endY - o1[1];
        double temp3 = endX - o2[0];
        double temp4 = endY - o2[1];
        arrowPoint1.set(new Double(temp1).floatValue(), new Double(temp2).floatValue());
        arrowPoint2.set(new Double(temp3).floatValue(), new Double(temp4).floatValue());
    }
    public static double[] rotateAndScale(float arrowX, float arrowY, double radCCW, boolean wantScale, double magnitude) {
        // Rotates (arrowX, arrowY) by radCCW with the standard rotation matrix. With wantScale, it
        // then normalises the result to length magnitude.
        double[] result = new double[2];
        double rotX = arrowX * Math.cos(radCCW) - arrowY* Math.sin(radCCW);
        double rotY =arrowX *Math.sin(radCCW) + arrowY * Math.cos(radCCW);
        if(wantScale){
            double mag = Math.sqrt(rotX*rotX + rotY*rotY);
            result[0] = rotX / mag * magnitude;
            result[1] = rotY / mag * magnitude;
        }
        return result;
    }
    //*********************Callout****************************

    public static RectF boundingRectOfThree(float sx, float sy, float kx, float ky, float ex, float ey) {
        // Min and max over the three points. top takes the smallest y, which matches y-down view
        // coordinates.
        RectF path = new RectF();
        path.left    = Math.min(Math.min(sx,kx), Math.min(kx,ex));
        path.right   = Math.max(Math.max(sx,kx), Math.max(kx,ex));
        path.top    = Math.min(Math.min(sy,ky), Math.min(ky,ey));
        path.bottom = Math.max(Math.max(sy,ky), Math.max(ky,ey));
        return  path;
    }

    public static void adjustCalloutRect(RectF contentRect, RectF pageRect, PointF startPoint, PointF kneePoint, PointF endPoint) {
        // Works with y increasing upward, since bottom is the lower bound below. When the knee
        // falls past one side of pageRect, the end point snaps to the middle of that side and the
        // knee lines up with it. The checks run in order, so a vertical snap overrides a
        // horizontal one.
        if (kneePoint.x < pageRect.left) {
            kneePoint.y = (pageRect.top + pageRect.bottom) / 2;
            endPoint.x = pageRect.left;
            endPoint.y = kneePoint.y;
        }

        if (kneePoint.x > pageRect.right) {
            kneePoint.y = (pageRect.top + pageRect.bottom) / 2;
            endPoint.x = pageRect.right;
            endPoint.y = kneePoint.y;
        }

        if (kneePoint.y < pageRect.bottom) {
            kneePoint.x = (pageRect.left + pageRect.right) / 2;
            endPoint.x = kneePoint.x;
            endPoint.y = pageRect.bottom;
        }

        if (kneePoint.y > pageRect.top) {
            kneePoint.x = (pageRect.left + pageRect.right) / 2;
            endPoint.x = kneePoint.x;
            endPoint.y = pageRect.top;
        }

        // If any point or pageRect lies outside contentRect, contentRect is replaced, not just
        // widened. It becomes the bounding box of the three points together with pageRect.
        if (!contentRect.contains(pageRect) ||
                !contentRect.contains(startPoint.x, startPoint.y) ||
                !contentRect.contains(kneePoint.x, kneePoint.y) ||
                !contentRect.contains(endPoint.x, endPoint.y)) {
            RectF temp = new RectF();
            temp.left = Math.min(Math.min(startPoint.x, kneePoint.x), Math.min(kneePoint.x, endPoint.x));
            temp.right = Math.max(Math.max(startPoint.x, kneePoint.x), Math.max(kneePoint.x, endPoint.x));
            temp.top = Math.max(Math.max(startPoint.y, kneePoint.y), Math.max(kneePoint.y, endPoint.y));
            temp.bottom = Math.min(Math.min(startPoint.y, kneePoint.y), Math.min(kneePoint.y, endPoint.y));

            contentRect.left = Math.min(temp.left, pageRect.left);
            contentRect.right = Math.max(temp.right, pageRect.right);
            contentRect.bottom = Math.min(temp.bottom, pageRect.bottom);
            contentRect.top = Math.max(temp.top, pageRect.top);
        }
    }

    //*********************Line segment or line operation********************************
    public static float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance, computed in float.
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static void updateCalloutLine(PDFViewCtrl pdfViewCtrl, int page, RectF rect, PointF startPoint, PointF kneePoint, PointF endPoint) {
        // Moves the end point to the middle of the rect side facing startPoint and puts the knee
        // 30 PDF units, in view pixels, outward from it, in y-down view coordinates. The branch
        // follows where the knee lies from the end and sets which sides are tried first. When knee
        // and end coincide, nothing changes. For example, for rect (100,100)–(300,200) and start
        // (400,150), the end goes to (300,150).
        if (kneePoint.x < endPoint.x) {

            // The bounds tests are strict, so a start exactly on rect.left or rect.right fails the
            // span test and falls through to a side branch.
            if (startPoint.x > rect.left && startPoint.x < rect.right && startPoint.y < rect.top) {
                endPoint.set((rect.left + rect.right)/2, rect.top);
                kneePoint.set(endPoint.x, endPoint.y - pdfLengthToView(pdfViewCtrl, page, 30));
            } else if (startPoint.x > rect.left && startPoint.x < rect.right && startPoint.y > rect.bottom) {
                endPoint.set((rect.left + rect.right)/2, rect.bottom);
                kneePoint.set(endPoint.x, endPoint.y + pdfLengthToView(pdfViewCtrl, page, 30));
            } else if (startPoint.x > rect.right){
                endPoint.set(rect.right, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x + pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            } else {
                endPoint.set(rect.left, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x - pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            }

        } else if (kneePoint.x > endPoint.x) {

            // With the knee right of the end, the top and bottom sides are tried first, then the
            // left side. The fallback is the right side.
            if (startPoint.x < rect.right && startPoint.x > rect.left && startPoint.y < rect.top) {
                endPoint.set((rect.left + rect.right)/2, rect.top);
                kneePoint.set(endPoint.x, endPoint.y - pdfLengthToView(pdfViewCtrl, page, 30));
            } else if (startPoint.x < rect.right && startPoint.x > rect.left && startPoint.y > rect.bottom) {
                endPoint.set((rect.left + rect.right)/2, rect.bottom);
                kneePoint.set(endPoint.x, endPoint.y + pdfLengthToView(pdfViewCtrl, page, 30));
            } else if (startPoint.x < rect.left) {
                endPoint.set(rect.left, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x - pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            } else {
                endPoint.set(rect.right, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x + pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            }

        } else if (kneePoint.y < endPoint.y) {
            // With the knee straight above the end, the left and right sides come first. Then the
            // bottom is chosen if the start lies below the rect within its span, and the top
            // otherwise.
            if (startPoint.x < rect.left) {
                endPoint.set(rect.left, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x - pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            } else if (startPoint.x > rect.right) {
                endPoint.set(rect.right, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x + pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            } else if (startPoint.y > rect.bottom && startPoint.x > rect.left && startPoint.x < rect.right) {
                endPoint.set((rect.left + rect.right)/2f, rect.bottom);
                kneePoint.set(endPoint.x, endPoint.y + pdfLengthToView(pdfViewCtrl, page, 30));
            } else {
                endPoint.set((rect.left + rect.right)/2, rect.top);
                kneePoint.set(endPoint.x, endPoint.y - pdfLengthToView(pdfViewCtrl, page, 30));
            }

        } else if (kneePoint.y > endPoint.y) {
            // With the knee straight below the end, the order matches the case above, but the
            // fallback is the bottom side.
            if (startPoint.x < rect.left) {
                endPoint.set(rect.left, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x - pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            } else if (startPoint.x > rect.right) {
                endPoint.set(rect.right, (rect.top + rect.bottom)/2);
                kneePoint.set(endPoint.x + pdfLengthToView(pdfViewCtrl, page, 30), endPoint.y);
            } else if (startPoint.y < rect.top && startPoint.x > rect.left && startPoint.x < rect.right) {
                endPoint.set((rect.left + rect.right)/2f, rect.top);
                kneePoint.set(endPoint.x, endPoint.y - pdfLengthToView(pdfViewCtrl , page, 30));
            } else {
                endPoint.set((rect.left + rect.right)/2, rect.bottom);
                kneePoint.set(endPoint.x, endPoint.y + pdfLengthToView(pdfViewCtrl, page, 30));
            }

        }

    }

}
