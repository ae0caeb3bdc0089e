/*
 * Base class for elements that hold media. It keeps separate lists of buttons, movies, sounds, web
 * viewers, image sequences and generated background tiles. addBackgroundViews cuts the holder's
 * area into a grid of tiles, and getElements merges all the lists into one new list. Subclasses
 * supply the content size, number and URL.
 */
package com.allalin.pageslibrary.models;

import com.allalin.pageslibrary.layoutManager.TWXLayoutData;
import com.allalin.pageslibrary.models.background.TWXBackgroundImage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * TWXTwixlElement which contains media (scrollable and page).
 */
public abstract class TWXMediaHolder extends TWXTwixlElement {

  private ArrayList<TWXButton> buttons = new ArrayList<>();

  private ArrayList<TWXMovie> movies = new ArrayList<>();

  private ArrayList<TWXSound> sounds = new ArrayList<>();

  private ArrayList<TWXWebviewer> webviewers = new ArrayList<>();

  private ArrayList<TWXImageSequence> imagessequences = new ArrayList<>();

  /**
   * Filled only by addBackgroundViews and never cleared, so the tiles from every call accumulate
   * here.
   */
  private final ArrayList<TWXBackgroundImage> backgroundImages = new ArrayList<>();

  /**
   * Returns without adding tiles when w or h is zero. Tiles are 250 wide and 300 high, unless
   * horizontal or vertical asks for a single tile spanning the full width or height. The last
   * column and row take the leftover size. Example: w=600 and h=700 with both flags false gives
   * dW=100, dH=100 and a 3 by 3 grid. Its bottom-right tile runs from left 500 to 600 and from top
   * 600 to 700.
   */
  public final void addBackgroundViews(double w, double h, boolean transparent, boolean horizontal, boolean vertical) {
    if (w == 0 || h == 0) {
      return;
    }

    // determine smallest tile size
    int tileH = vertical ? (int) Math.ceil(h) : 300;
    int tileW = horizontal ? (int) Math.ceil(w) : 250;
    int dH = ((int) Math.ceil(h)) % tileH;
    int dW = ((int) Math.ceil(w)) % tileW;

    // determine number of tiles
    int ht = (int) Math.ceil(w / (double) tileW);
    int vt = (int) Math.ceil(h / (double) tileH);
    // An exact multiple leaves no remainder, so the edge tile gets the full tile size. For
    // example, w=500 gives dW=250 and two columns that end at 500.
    if (dH == 0 || Double.isNaN(dH)) {
      dH = tileH;
    }
    if (dW == 0 || Double.isNaN(dW)) {
      dW = tileW;
    }

    // add background tiles
    for (int horizontalIndex = 0; horizontalIndex < ht; horizontalIndex++) {
      for (int verticalIndex = 0; verticalIndex < vt; verticalIndex++) {
        TWXBackgroundImage backgroundImage;
        int top = verticalIndex * tileH;  // top
        int left = horizontalIndex * tileW; // left

        if (horizontalIndex == ht - 1 && verticalIndex == vt - 1) { // last tile, right and bottom
          backgroundImage = new TWXBackgroundImage("back_" + this.getId(), top, top + dH, left, left + dW, horizontalIndex, verticalIndex, tileW, tileH, ht, vt);
        } else if (horizontalIndex == ht - 1) { // last column now let it use the standard tilesize
          backgroundImage = new TWXBackgroundImage("back_" + this.getId(), top, top + tileH, left, left + dW, horizontalIndex, verticalIndex, tileW, tileH, ht, vt);
        } else if (verticalIndex == vt - 1) { // last row
          backgroundImage = new TWXBackgroundImage("back_" + this.getId(), top, top + dH, left, left + tileW, horizontalIndex, verticalIndex, tileW, tileH, ht, vt);
        } else {// other tiles have fixed size width and height
          backgroundImage = new TWXBackgroundImage("back_" + this.getId(), top, top + tileH, left, left + tileW, horizontalIndex, verticalIndex, tileW, tileH, ht, vt);
        }
        // Every tile is parented to this holder and shares the same transparency flag.
        backgroundImage.setParent(TWXMediaHolder.this);
        backgroundImage.setTransparent(transparent);
        backgroundImages.add(backgroundImage);
      }
    }

    // check correctness
    TWXLayoutData lastTile = (TWXLayoutData) backgroundImages.get(backgroundImages.size() - 1);
    // The last tile added is the bottom-right one, and its bottom and right must equal h and w
    // rounded up. The list size must also equal the grid count. A second call keeps the earlier
    // tiles, so the size check fails and this throws.
    if (Math.ceil(h) != lastTile.getBottom() || Math.ceil(w) != lastTile.getRight() || (ht * vt != backgroundImages.size())) {
      throw new RuntimeException("MEASUREMENTS IS NOT CORRECT:W" + w + "H" + h + "SH" + tileH + "SW" + tileW + "HT" + ht + "VT" + vt + "DH" + dH + "DW" + dW);
    }
  }

  public final ArrayList<TWXBackgroundImage> getBackgroundImages() {
    return backgroundImages;
  }

  /**
   * Appends to the existing list rather than replacing it; a null argument throws through
   * checkNotNull.
   */
  public void addButtons(ArrayList<TWXButton> buttons) {
    Intrinsics.checkNotNull(buttons);
    this.buttons.addAll(buttons);
  }

  public abstract int getContentH(double scale);

  public abstract int getContentW(double scale);

  public ArrayList<TWXButton> getButtons() {
    return buttons;
  }

  /**
   * Builds a new list on each call, so adding to the result does not change the holder. The order
   * is background tiles, movies, sounds, web viewers, image sequences, then buttons.
   */
  public ArrayList<TWXTwixlElement> getElements() {
    ArrayList<TWXTwixlElement> elements = new ArrayList<>();
    elements.addAll(backgroundImages);
    elements.addAll(movies);
    elements.addAll(sounds);
    elements.addAll(webviewers);
    elements.addAll(imagessequences);
    elements.addAll(buttons);
    return elements;
  }

  public final ArrayList<TWXImageSequence> getImagessequences() {
    return imagessequences;
  }

  public ArrayList<TWXMovie> getMovies() {
    return movies;
  }

  public abstract int getNumber();

  public ArrayList<TWXSound> getSounds() {
    return sounds;
  }

  public abstract String getUrl();

  public ArrayList<TWXWebviewer> getWebviewers() {
    return webviewers;
  }

  public final void setImagessequences(ArrayList<TWXImageSequence> imagessequences) {
    Intrinsics.checkNotNullParameter(imagessequences, "<set-?>");
    this.imagessequences = imagessequences;
  }

  public void setMovies(ArrayList<TWXMovie> movies) {
    Intrinsics.checkNotNullParameter(movies, "movies");
    this.movies = movies;
  }

  public void setSounds(ArrayList<TWXSound> sounds) {
    Intrinsics.checkNotNullParameter(sounds, "sounds");
    this.sounds = sounds;
  }

  public void setWebviewers(ArrayList<TWXWebviewer> webviewers) {
    Intrinsics.checkNotNullParameter(webviewers, "webviewers");
    this.webviewers = webviewers;
  }

  public TWXMediaHolder(String name, double x, double y, double w, double h, boolean scaleToFit) {
    super(name, x, y, w, h, scaleToFit);
  }
}
