package com.allalin.articlelibrary;

/**
 * Ids of the bindable properties and variables of this module's layouts; the numbers match the
 * names the app's mapper (com.allalin.twixlreader.DataBinderMapperImpl) lists for them.
 */
public class BR {
  /**
   * 0 stands for every property; notifying it refreshes all bound values.
   */
  public static final int _all = 0;

  public static final int analyticsEnabled = 1;

  public static final int copyrightInfo = 2;

  public static final int debug = 3;

  public static final int entitlementsDescription = 4;

  public static final int entitlementsTitle = 5;

  public static final int hasAdvancedFilterLog = 6;

  public static final int notificationEnabled = 7;

  public static final int onPurchaseOptionsClicked = 8;

  public static final int privacyPolicyTitle = 9;

  public static final int purchaseOption = 10;

  public static final int reviewer = 11;

  /**
   * Ids 12 and 13 have no field here; each id must stay unique and match the names in
   * InnerBrLookup.
   */
  public static final int versionInfo = 14;

  public static final int vm = 15;
}
