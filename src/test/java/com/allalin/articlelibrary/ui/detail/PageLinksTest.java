/*
 * Drives an article's detail screen under Robolectric by tapping page links and waiting until the
 * article's page pager shows the expected page, then following article links that move the item
 * pager. The taps table pairs each link with the zero-based page it should reach. Each tap starts
 * from wherever the previous one left the pager, so the order of the rows matters.
 * ArticlePagesTest opens the screen and picks out its article page, and PageElements looks up the
 * button that carries each link.
 */
package com.allalin.articlelibrary.ui.detail;

import static org.junit.Assert.assertEquals;

import com.allalin.articlelibrary.Screens;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.ui.activities.detail.TWXDetailCollectionActivity;
import com.allalin.articlelibrary.ui.detail.fragment.TWXDetailPageArticle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page and article links on an article's pages move the page pager and the item pager. */
@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {
    /**
     * The database helper is one shared instance, so it is closed after each test.
     */
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void linksMoveThePagers() throws Exception {
        TWXDetailCollectionActivity detail = ArticlePagesTest.open("Second article");
        TWXDetailPageArticle article = ArticlePagesTest.articlePage(detail);
        String[][] taps = {{"pagelink:/2", "1"}, {"tp-previous-page://", "0"}, {"tp-next-page://", "1"}, {"goto_next_page", "2"},
                {"tp-first-page://", "0"}, {"goto_last_page", "2"}, {"goto_previous_page", "1"}, {"tp-last-page://", "2"}, {"goto_first_page", "0"},
                {"goto_last_page", "2"}};
        for (String[] tap : taps) {
            PageElements.button(detail, tap[0]).performClick();
            // The check polls until the page number matches, and its message names the tap and the
            // target page if it never does.
            Screens.await(() -> article.getCurrentPageNumber() == Integer.parseInt(tap[1]), tap[0] + " to page " + tap[1]);
        }
        // A pagelink with an item path switches the item pager to that item, not only the page.
        PageElements.button(detail, "pagelink:sample-article/1").performClick();
        Screens.await(() -> "article-1".equals(currentItem(detail)), "the first article");
        follow(detail, "tp-next-article://", "article-2");
        follow(detail, "tp-previous-article://", "article-1");
        follow(detail, "navto://second-article#2", "article-2");
        // The navto fragment "#2" gives index 2, the third page, unlike pagelink's one-based
        // number. The page is read again from the item pager because the item has changed since
        // `article` was taken.
        Screens.await(() -> ((TWXDetailPageArticle) detail.getItemsPager().getCurrentDetailPage()).getCurrentPageNumber() == 2, "navto's page 3");
    }

    /** The id of the item on screen in the detail screen, or null while none is. */
    static String currentItem(TWXDetailCollectionActivity detail) {
        return detail.getItemsPager().getCurrentContentItem() == null ? null : detail.getItemsPager().getCurrentContentItem().getId();
    }

    /**
     * Calls onLoadURL directly with the current item rather than tapping a button, then waits for
     * the item pager to show the expected item.
     */
    private static void follow(TWXDetailCollectionActivity detail, String link, String item) throws Exception {
        detail.onLoadURL(link, detail.getItemsPager().getCurrentContentItem(), false);
        Screens.await(() -> item.equals(currentItem(detail)), link + " to " + item);
    }
}
