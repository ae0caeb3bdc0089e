/*
 * Observable base for view models. A static helper fades a view in or out over 500 ms instead of
 * switching its visibility at once. While a fade runs, the target visibility is stored in the
 * view's finalVisibility tag, so a repeated call is compared with that pending value rather than
 * with the visibility the view currently reports.
 */
package com.allalin.articlelibrary.ui.viewmodel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.kits.TWXDebugKit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class TWXBaseViewModel extends BaseObservable {

    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point that forwards to the Companion instance.
     */
    public static final void setVisibility(View view, int visibility) {
        Companion.setVisibility(view, visibility);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void setVisibility(View view, int visibility) {
            Intrinsics.checkNotNullParameter(view, "view");

            Object tag = view.getTag(ResourceIds.id.finalVisibility);
            Integer pendingVisibility = tag instanceof Integer ? (Integer) tag : null;
            // Skips the fade when the target equals the pending target or, with no fade running,
            // the current visibility. Example: a view fading out carries tag GONE; another GONE
            // call does nothing, while a VISIBLE call fades back from the current alpha.
            if (pendingVisibility == null ? view.getVisibility() != visibility : pendingVisibility.intValue() != visibility) {
                // 0 is View.VISIBLE; any other target fades toward alpha 0.
                boolean becomesVisible = visibility == 0;

                // The view must be visible for the alpha change to show, including while it fades
                // out.
                view.setVisibility(0);

                float alpha = view.getAlpha();
                float targetAlpha = 1.0f;
                if (!becomesVisible) {
                    targetAlpha = 0.0f;
                }

                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha, targetAlpha);
                animator.setDuration(500);
                // Auto-cancel stops a running animator on the same view and property, so a new
                // fade replaces the old one instead of competing with it.
                animator.setAutoCancel(true);

                animator.addListener(new AnimatorListenerAdapter() {
                    private boolean isCanceled;

                    @Override
                    public void onAnimationCancel(Animator anim) {
                        Intrinsics.checkNotNullParameter(anim, "anim");
                        this.isCanceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator anim) {
                        Intrinsics.checkNotNullParameter(anim, "anim");

                        view.setTag(ResourceIds.id.finalVisibility, null);

                        // A cancelled fade leaves alpha and visibility to the animation that
                        // replaced it; a finished fade restores alpha to 1 so the view is fully
                        // opaque when next shown.
                        if (!this.isCanceled) {
                            view.setAlpha(1.0f);
                            view.setVisibility(visibility);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator anim) {
                        Intrinsics.checkNotNullParameter(anim, "anim");
                        view.setTag(ResourceIds.id.finalVisibility, Integer.valueOf(visibility));
                    }
                });

                animator.start();
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public final boolean isDebug() {
        return TWXDebugKit.INSTANCE.isDebugMode();
    }

    public final boolean isReviewer() {
        // Always false.
        return false;
    }
}
