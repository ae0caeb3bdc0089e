/*
 * Finds views drawn on article pages by reading, through reflection, the model behind each button
 * view holder. button and fullScreenMovie keep retrying through Screens.await until shownButton
 * finds a match, then return that view. Reflection errors are rethrown as AssertionError, so the
 * lambda passed to await needs no checked exception.
 */
package com.allalin.articlelibrary.ui.detail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.allalin.articlelibrary.Screens;
import com.allalin.pageslibrary.models.TWXAction;
import com.allalin.pageslibrary.models.TWXButton;
import com.allalin.pageslibrary.viewholders.button.TWXButtonViewHolder;
import com.allalin.pageslibrary.views.recyclerview.TWXPageCollectionView;

import java.lang.reflect.Field;

/** The elements drawn on an article's page. */
public final class PageElements {
    private PageElements() {
    }

    /** The shown button with an action of the given kind (slideshow, weboverlay...), URL, or pagelink target ("pagelink:article/page"). */
    public static View button(Activity screen, String kindOrUrl) throws Exception {
        View[] found = new View[1];
        // The assignment inside the condition keeps the view found by the successful check; the
        // message names what was being awaited if it never appears.
        Screens.await(() -> (found[0] = shownButton(screen, kindOrUrl)) != null, "a button " + kindOrUrl + " on the page");
        return found[0];
    }

    /** The shown movie that plays full screen (drawn as a button). */
    public static View fullScreenMovie(Activity screen) throws Exception {
        View[] found = new View[1];
        Screens.await(() -> (found[0] = shownButton(screen, null)) != null, "a full-screen movie on the page");
        return found[0];
    }

    private static View shownButton(Activity screen, String kindOrUrl) {
        try {
            return buttonOnPage(screen, kindOrUrl);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the private field element of TWXButtonViewHolder, so renaming that field breaks every
     * lookup. Only pages that are shown, and only their attached children, are searched; items
     * scrolled off and recycled are not.
     */
    private static View buttonOnPage(Activity screen, String kindOrUrl) throws ReflectiveOperationException {
        Field element = TWXButtonViewHolder.class.getDeclaredField("element");
        element.setAccessible(true);
        for (TWXPageCollectionView page : Screens.find(screen.getWindow().getDecorView(), TWXPageCollectionView.class)) {
            if (!page.isShown()) continue;
            for (int i = 0; i < page.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = page.getChildViewHolder(page.getChildAt(i));
                if (!(holder instanceof TWXButtonViewHolder)) continue;
                // A null kind means a movie: any TWXMovie element matches without looking at
                // actions. With a non-null kind, only TWXButton elements go on to have their
                // actions compared.
                if (kindOrUrl == null && element.get(holder) instanceof com.allalin.pageslibrary.models.TWXMovie) return page.getChildAt(i);
                if (kindOrUrl == null || !(element.get(holder) instanceof TWXButton)) continue;
                for (TWXAction action : ((TWXButton) element.get(holder)).getActions()) {
                    // Builds a target from each action: pagelink actions get the article and page
                    // appended, others keep only the widget name. Example: article a2, page 3
                    // gives pagelink:a2/3. The first action whose target or URL equals kindOrUrl
                    // returns that child.
                    String target = action.getActionWidget() + ("pagelink".equals(action.getActionWidget()) ? ":" + action.getArticle() + "/" + action.getPage() : "");
                    if (kindOrUrl.equals(target) || kindOrUrl.equals(action.getUrl())) return page.getChildAt(i);
                }
            }
        }
        // null means no match yet, and the callers' await keeps polling.
        return null;
    }
}
