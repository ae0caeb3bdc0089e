/*
 * Packs one of three deferred actions into a single Runnable. The constructor stores five untyped
 * arguments and an action id, and run casts the arguments back according to that id. Id 0 starts a
 * sign-in through LoginCalls, id 1 loads an image layer into an item-style view holder, and any
 * other id builds a Sentry view hierarchy from a view. Callers must place the arguments in the
 * exact order each branch casts them, or run throws ClassCastException.
 */
package com.allalin.articlelibrary.data.retrofit.calls;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.room.models.style.TWXImageLayer;
import com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle.TWXItemStyleViewHolder;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.android.core.ViewHierarchyEventProcessor;
import io.sentry.protocol.ViewHierarchy;
import io.sentry.protocol.ViewHierarchyNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 means sign-in, 1 means the image layer, and any other value means
     * the view hierarchy.
     */
    public final int actionId;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DeferredActionRunnable(Object first, Object second, Object third, Object fourth, Object fifth, int actionId) {
        this.actionId = actionId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                // Sign-in order: context, uri, project, collection, then the callback that
                // receives the response.
                Context context = (Context) this.first;
                Uri uri = (Uri) this.second;
                TWXProject project = (TWXProject) this.third;
                TWXCollection collection = (TWXCollection) this.fourth;
                TWXRetroCallback response = (TWXRetroCallback) this.fifth;
                LoginCalls.performSignIn(context, uri, project, collection, response);
                return;
            case 1:
                // Image order: target view, holder, source string, parent layout, then the layer
                // being drawn.
                ImageView imageView = (ImageView) this.first;
                TWXItemStyleViewHolder viewHolder = (TWXItemStyleViewHolder) this.second;
                String source = (String) this.third;
                ConstraintLayout layout = (ConstraintLayout) this.fourth;
                TWXImageLayer imageLayer = (TWXImageLayer) this.fifth;
                TWXItemStyleViewHolder.loadImageLayer(imageView, viewHolder, source, layout, imageLayer);
                return;
            default:
                // Hierarchy order: first is the holder for the result, second the root view, third
                // the exporters, fourth the latch, and fifth the logger used only on failure.
                AtomicReference result = (AtomicReference) this.first;
                View view = (View) this.second;
                List exporters = (List) this.third;
                CountDownLatch latch = (CountDownLatch) this.fourth;
                try {
                    // The list holds a single window node, since only the root view is added to it
                    // directly.
                    ArrayList windows = new ArrayList<>(1);
                    ViewHierarchy viewHierarchy = new ViewHierarchy("android_view_system", windows);
                    // windows is already owned by viewHierarchy, so adding the root node
                    // afterwards still shows up in the hierarchy.
                    ViewHierarchyNode node = ViewHierarchyEventProcessor.viewToNode(view);
                    windows.add(node);
                    ViewHierarchyEventProcessor.addChildren(view, node, exporters);
                    result.set(viewHierarchy);
                    // The latch is counted down only after the result is set, and not at all when
                    // an exception is thrown. A waiter therefore sees either a finished hierarchy
                    // or no countdown.
                    latch.countDown();
                } catch (Throwable e) {
                    ((ILogger) this.fifth).log(SentryLevel.ERROR, "Failed to process view hierarchy.", e);
                }
                return;
        }
    }
}
