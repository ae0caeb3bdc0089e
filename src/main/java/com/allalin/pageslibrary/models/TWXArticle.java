/*
 * Describes one article: a title, a hyphenated name, a page count, a background playlist, and
 * separate portrait and landscape page lists. The getters replace a missing title or page list
 * with an empty value, so callers never get null for those. The name stays null until setName
 * runs.
 */
package com.allalin.pageslibrary.models;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * An article.
 */
@SuppressWarnings("unused")
public final class TWXArticle implements Serializable {

  private String title;
  private String name;

  private String backgroundMusicPlaylist;
  private int pagescount;
  private ArrayList<TWXPage> portraitPages;
  private ArrayList<TWXPage> landscapePages;

  public final String getBackgroundMusicPlaylist() {
    return backgroundMusicPlaylist;
  }

  public final void setBackgroundMusicPlaylist(String backgroundMusicPlaylist) {
    this.backgroundMusicPlaylist = backgroundMusicPlaylist;
  }

  /**
   * When no list was set, this returns a fresh empty list, so items added to that result are not
   * kept. The portrait getter works the same way.
   */
  public final ArrayList<TWXPage> getLandscapePages() {
    ArrayList<TWXPage> landscapePages = this.landscapePages;
    return landscapePages == null ? new ArrayList<>() : landscapePages;
  }

  public final void setLandscapePages(ArrayList<TWXPage> landscapePages) {
    this.landscapePages = landscapePages;
  }

  public final String getName() {
    return this.name;
  }

  /**
   * Rejects null, then replaces every single space with a hyphen. For example, "Cover Story"
   * becomes "Cover-Story", and two spaces in a row become two hyphens. Tabs and other whitespace
   * are left unchanged.
   */
  public final void setName(String name) {
    Intrinsics.checkNotNullParameter(name, "name");
    Pattern compile = Pattern.compile(" ");
    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
    String replace = compile.matcher(name).replaceAll("-");
    Intrinsics.checkNotNullExpressionValue(replace, "replaceAll(...)");
    this.name = replace;
  }

  public final int getPagescount() {
    return pagescount;
  }

  public final void setPagescount(int pagescount) {
    this.pagescount = pagescount;
  }

  public final ArrayList<TWXPage> getPortraitPages() {
    ArrayList<TWXPage> portraitPages = this.portraitPages;
    return portraitPages == null ? new ArrayList<>() : portraitPages;
  }

  public final void setPortraitPages(ArrayList<TWXPage> portraitPages) {
    this.portraitPages = portraitPages;
  }

  public final String getTitle() {
    String title = this.title;
    return title == null ? "" : title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * Only an empty name fails; a name that was never set is null and still passes.
   */
  public final boolean isValid() {
    return !Intrinsics.areEqual(this.name, "");
  }

  /**
   * The getter never returns null, so this is in effect a check that the list is not empty.
   */
  public final boolean hasLandscapePages() {
    ArrayList<TWXPage> landscapePages = getLandscapePages();
    return landscapePages != null && !landscapePages.isEmpty();
  }

  public final boolean hasPortraitPages() {
    ArrayList<TWXPage> portraitPages = getPortraitPages();
    return portraitPages != null && !portraitPages.isEmpty();
  }

  /**
   * Throws through checkNotNull if setName was never called.
   */
  @Override
  public String toString() {
    String name = this.name;
    Intrinsics.checkNotNull(name);
    return name;
  }
}
