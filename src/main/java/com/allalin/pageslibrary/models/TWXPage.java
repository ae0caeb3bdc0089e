/*
 * Models one page. Besides the media lists inherited from TWXMediaHolder, it owns scrollables,
 * multistates and a list of TWXTumb tiles built once in the constructor from the page size. The
 * constructor cuts the page height into tiles one page width tall, adds a shorter remainder tile,
 * then asks the holder to add background views. updateData lets the holder update itself first and
 * then forwards the same original size to every child element, and getElements gathers tiles,
 * backgrounds and all children into one flat list in a fixed order. getNumber turns the one-based
 * page number text into a zero-based int.
 */
package com.allalin.pageslibrary.models;

import com.allalin.pageslibrary.models.background.TWXTumb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/*
* This class defines the page object for the module
* This class is published and usable outside the module */
public final class TWXPage extends TWXMediaHolder implements Serializable {

    private String title;
    /**
     * Holds the page number as text; it must be a decimal integer string before getNumber is
     * called.
     */
    private String numberTWXPage;
    /**
     * The value getUrl returns; it must be set before getUrl is called, or that call throws
     * NullPointerException.
     */
    private String full;
    private boolean isLongPage;

    /**
     * Both lists start empty and are replaced wholesale by their setters; the getters return the
     * live lists, so callers adding to them change what updateData and getElements see.
     */
    private ArrayList<TWXScrollable> scrollables = new ArrayList<>();
    private ArrayList<TWXMultistate> multistates = new ArrayList<>();

    /**
     * Final and filled only in the constructor; no method here adds or removes tiles later.
     */
    private final ArrayList<TWXTumb> tumbs = new ArrayList<>();

    /*Contructors */
    public TWXPage(String name, double x, double y, double width, double height) {
        // A page is not in a container, so the base receives false, unlike scrollable, multistate
        // and sound elements.
        super(name, x, y, width, height, false);

        // split the page height into square tiles of page width, plus a remainder tile
        double w = getWidth();
        // Worked example for width 100 and height 250: r is floor(2.5) = 2 full tiles, r2 is 2.5,
        // and w2 = 100 * (2.5 % 1) = 50, the height of the remainder tile.
        double h = getHeight();
        double size = getWidth();
        // A width of zero or less sets r and r2 to 0, which avoids dividing by zero and yields no
        // tiles at all.
        double r = (w > 0) ? (double) Math.floor(getHeight() / w) : 0;
        double r2 = (w > 0) ? getHeight() / w : 0;
        double w2 = (getWidth() * (r2 % (double) 1));
        // Each full tile i spans from i*w to (i+1)*w; in the example that is 0–100 and 100–200,
        // and every tile gets the page as parent.
        for (int i = 0; i < (r); i++) {

            double y1 = i * w;
            double y2 = y1 + w;
            TWXTumb tumb = new TWXTumb("tumb_" + name, y1, y2, 0, size);
            tumb.setStartY(y1);
            tumb.setParent(this);
            tumbs.add(tumb);
        }
        // The remainder tile exists only when the height is not an exact multiple of the width;
        // for height 250 it spans 200–250, while a height of 200 leaves a fraction of 0 and adds
        // no remainder tile.
        if (w2 > 0) {
            double yR = (r) * w;
            TWXTumb tumb = new TWXTumb("tumb_" + name, yR, yR + w2, 0, size);
            // Unlike the full tiles, the remainder tile's start Y is set one unit above its top,
            // which is 199 in the example.
            tumb.setStartY(yR - 1);
            tumb.setParent(this);
            tumbs.add(tumb);
        }
        // Background views are added after tiling, using the page width and the full page height.
        super.addBackgroundViews(size, h, false, true, false);

    }

    /*Validators */
    public final boolean isValid() {
        // A page is always valid, whatever its size or fields.
        return true;
    }

    /*Custom Getters & Setters */

    @Override
    public int getElevation(TWXMediaHolder parent) {
        return 0;
    }// page elevation is always 0

    /*Getter & Setter */
    public final ArrayList<TWXMultistate> getMultistates() {
        return multistates;
    }

    public final ArrayList<TWXScrollable> getScrollables() {
        return scrollables;
    }

    @Override
    public int getNumber() {
        // Example: "1" gives 0 and "12" gives 11; a null number throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        return Integer.parseInt(Objects.requireNonNull(numberTWXPage)) - 1;
    }

    public final boolean isLongPage() {
        return isLongPage;
    }

    public final void setLongPage(boolean longPage) {
        isLongPage = longPage;
    }

    @Override
    public String getUrl() {
        // Throws NullPointerException when setFull has not been called or was given null.
        return Objects.requireNonNull(full);
    }

    public final String getFull() {
        return full;
    }

    public final String getTitle() {
        return title;
    }

    public final void setNumber(String numberTWXPage) {
        this.numberTWXPage = numberTWXPage;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setFull(String full) {
        this.full = full;
    }

    public final void setScrollables(ArrayList<TWXScrollable> scrollables) {
        this.scrollables = scrollables;
    }

    public final void setMultistates(ArrayList<TWXMultistate> multistates) {
        this.multistates = multistates;
    }

    @Override
    public int getContentW(double scaleBy) {
        // The content size equals the page's own scaled size.
        return getWidth(scaleBy);
    }

    @Override
    public int getContentH(double scaleBy) {
        return getHeight(scaleBy);
    }


    @Override
    public void updateData(double originalW, double originalH) {
        // The base data is updated first; then each scrollable, multistate, button, movie, sound,
        // web viewer and image sequence gets the same original width and height, in that order.
        // The tiles are not passed through here.
        super.updateData(originalW, originalH);
        {
            Iterator<TWXScrollable> it = scrollables.iterator();
            while (it.hasNext()) {
                TWXScrollable item = (TWXScrollable) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
        {
            Iterator<TWXMultistate> it = multistates.iterator();
            while (it.hasNext()) {
                TWXMultistate item = (TWXMultistate) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
        {
            Iterator<TWXButton> it = getButtons().iterator();
            while (it.hasNext()) {
                TWXButton item = (TWXButton) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
        {
            Iterator<TWXMovie> it = getMovies().iterator();
            while (it.hasNext()) {
                TWXMovie item = (TWXMovie) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
        {
            Iterator<TWXSound> it = getSounds().iterator();
            while (it.hasNext()) {
                TWXSound item = (TWXSound) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
        {
            Iterator<TWXWebviewer> it = getWebviewers().iterator();
            while (it.hasNext()) {
                TWXWebviewer item = (TWXWebviewer) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
        {
            Iterator<TWXImageSequence> it = getImagessequences().iterator();
            while (it.hasNext()) {
                TWXImageSequence item = (TWXImageSequence) it.next();
                {
                    item.updateData(originalW, originalH);
                }
            }
        }
    }

    @Override
    public ArrayList<TWXTwixlElement> getElements() {
        // A new list is built on every call, in this order: tiles, background images, movies,
        // sounds, web viewers, image sequences, scrollables, multistates, and buttons last.
        ArrayList _ret = new ArrayList<>();
        {
            _ret.addAll(tumbs);
            _ret.addAll(getBackgroundImages());
        }
        {
            Iterator<TWXMovie> it = getMovies().iterator();
            while (it.hasNext()) {
                TWXMovie item = (TWXMovie) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        {
            Iterator<TWXSound> it = getSounds().iterator();
            while (it.hasNext()) {
                TWXSound item = (TWXSound) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        {
            Iterator<TWXWebviewer> it = getWebviewers().iterator();
            while (it.hasNext()) {
                TWXWebviewer item = (TWXWebviewer) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        {
            Iterator<TWXImageSequence> it = getImagessequences().iterator();
            while (it.hasNext()) {
                TWXImageSequence item = (TWXImageSequence) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        {
            Iterator<TWXScrollable> it = scrollables.iterator();
            while (it.hasNext()) {
                TWXScrollable item = (TWXScrollable) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        {
            Iterator<TWXMultistate> it = multistates.iterator();
            while (it.hasNext()) {
                TWXMultistate item = (TWXMultistate) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        {
            Iterator<TWXButton> it = getButtons().iterator();
            while (it.hasNext()) {
                TWXButton item = (TWXButton) it.next();
                {
                    _ret.add(item);
                }
            }
        }
        return _ret;
    }

    /*CUSTOM DATA CLASS METHODS */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // An exact class match is required, so only another TWXPage can be equal; the comparison
        // covers only the fields listed below.
        if (o == null || TWXPage.class != o.getClass())
            return false;
        TWXPage twxPage = (TWXPage) o;
        return isLongPage == twxPage.isLongPage &&
                Objects.equals(title, twxPage.title) &&
                Objects.equals(numberTWXPage, twxPage.numberTWXPage) &&
                Objects.equals(full, twxPage.full) &&
                Objects.equals(scrollables, twxPage.scrollables) &&
                Objects.equals(multistates, twxPage.multistates);
    }

    @Override
    public int hashCode() {

        return Objects.hash(title, numberTWXPage, full, isLongPage, scrollables, multistates, tumbs);
    }

}
