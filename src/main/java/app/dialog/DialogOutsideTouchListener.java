/*
 * Lets touches outside a dialog's content reach the dialog as outside touches. The listener is
 * built from the dialog and a frame rectangle whose origin offsets the content view's bounds.
 * onTouch tests each event against those bounds, leaves inside touches alone, and forwards a
 * rewritten copy of outside ones to Dialog.onTouchEvent.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    /**
     * Frame origin, added to the content view's position so the hit rectangle uses the same
     * coordinates as the event.
     */
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect frameRect) {
        this.dialog = dialog;
        left = frameRect.left;
        top = frameRect.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View knightDialog = view.findViewById(android.R.id.content);
        // Example: a frame at (100, 50) with content at (20, 30) sized 300x200 gives (120,
        // 80)-(420, 280). RectF.contains excludes the right and bottom edges.
        RectF rect = new RectF(
                left + knightDialog.getLeft(),
                top + knightDialog.getTop(),
                left + knightDialog.getLeft() + knightDialog.getWidth(),
                top + knightDialog.getTop() + knightDialog.getHeight());

        if (rect.contains(event.getX(), event.getY())) {
            // Returning false leaves touches inside the content to the view's normal handling.
            return false;
        }

        final MotionEvent forwardedEvent = MotionEvent.obtain(event);
        // On P and above only ACTION_UP is rewritten, as ACTION_OUTSIDE. Below P the next step
        // replaces whatever action was set here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            forwardedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 (Pie), hand the dialog an ACTION_DOWN placed beyond the touch slop
        // outside the window, so the dialog sees it as a touch outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            forwardedEvent.setAction(MotionEvent.ACTION_DOWN);
            forwardedEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        view.performClick();

        return dialog.onTouchEvent(forwardedEvent);
    }
}
