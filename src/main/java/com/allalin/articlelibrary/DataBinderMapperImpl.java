/*
 * Resolves this module's data binding layouts to binding instances and back. A layout resource id
 * is first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that
 * number then checks the root view's tag and builds the matching binding class. getLayoutId runs
 * the other way, from tag to resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * turns BR ids into property names through InnerBrLookup. The tables are filled in static
 * initializers, and each nested lookup class is initialized only when the method that reads it
 * first runs.
 */
package com.allalin.articlelibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allalin.articlelibrary.databinding.ActivityLayoutDialogBindingImpl;
import com.allalin.articlelibrary.databinding.LayoutEntitlementsBindingImpl;
import com.allalin.articlelibrary.databinding.LayoutPaywallBindingImpl;
import com.allalin.articlelibrary.databinding.LayoutPaywallItemBindingImpl;
import com.allalin.articlelibrary.databinding.LayoutReportAProblemBindingImpl;
import com.allalin.articlelibrary.databinding.LayoutSettingsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data binding layouts to their binding classes. A layout is recognised by its
 * id, and its root must carry the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 means
   * the id is not one of this module's layouts.
   */
  private static final int LAYOUT_ACTIVITYLAYOUTDIALOG = 1;

  private static final int LAYOUT_LAYOUTENTITLEMENTS = 2;

  private static final int LAYOUT_LAYOUTPAYWALL = 3;

  private static final int LAYOUT_LAYOUTPAYWALLITEM = 4;

  private static final int LAYOUT_LAYOUTREPORTAPROBLEM = 5;

  private static final int LAYOUT_LAYOUTSETTINGS = 6;

  /**
   * The capacity of 6 matches the six layouts put in below; a seventh entry would still be stored,
   * with the array growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_layout_dialog, LAYOUT_ACTIVITYLAYOUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_entitlements, LAYOUT_LAYOUTENTITLEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_paywall, LAYOUT_LAYOUTPAYWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_paywall_item, LAYOUT_LAYOUTPAYWALLITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_report_a_problem, LAYOUT_LAYOUTREPORTAPROBLEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_settings, LAYOUT_LAYOUTSETTINGS);
  }

  /**
   * Returns null for a layout id outside this module, telling the caller this mapper has no
   * binding for it. For a known layout, a view without a tag throws RuntimeException and a wrong
   * tag throws IllegalArgumentException. Example: R.layout.layout_paywall looks up to 3, and a
   * root tagged "layout/layout_paywall_0" yields a LayoutPaywallBindingImpl, while
   * "layout/layout_paywall_1" throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is compared with equals, so a tag object that is not that exact string also fails
      // the check.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_ACTIVITYLAYOUTDIALOG: {
          if ("layout/activity_layout_dialog_0".equals(tag)) {
            return new ActivityLayoutDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_layout_dialog is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTENTITLEMENTS: {
          if ("layout/layout_entitlements_0".equals(tag)) {
            return new LayoutEntitlementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_entitlements is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTPAYWALL: {
          if ("layout/layout_paywall_0".equals(tag)) {
            return new LayoutPaywallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_paywall is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTPAYWALLITEM: {
          if ("layout/layout_paywall_item_0".equals(tag)) {
            return new LayoutPaywallItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_paywall_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTREPORTAPROBLEM: {
          if ("layout/layout_report_a_problem_0".equals(tag)) {
            return new LayoutReportAProblemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_report_a_problem is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSETTINGS: {
          if ("layout/layout_settings_0".equals(tag)) {
            return new LayoutSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_settings is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * None of these layouts has a merge root, so a view array never maps to a binding here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // No binding is built here, yet a known layout whose first view has no tag still throws,
      // just as in the single-view method.
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: "layout/layout_settings_0" gives
   * R.layout.layout_settings, and a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so an unknown BR id yields null rather
    // than throwing.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Every call builds a new list and a new base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys are BR ids and values are the property names exactly as written; the capacity of 14
   * equals the number of entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.analyticsEnabled, "analyticsEnabled");
      sKeys.put(BR.copyrightInfo, "copyrightInfo");
      sKeys.put(BR.debug, "debug");
      sKeys.put(BR.entitlementsDescription, "entitlementsDescription");
      sKeys.put(BR.entitlementsTitle, "entitlementsTitle");
      sKeys.put(BR.hasAdvancedFilterLog, "hasAdvancedFilterLog");
      sKeys.put(BR.notificationEnabled, "notificationEnabled");
      sKeys.put(BR.onPurchaseOptionsClicked, "onPurchaseOptionsClicked");
      sKeys.put(BR.privacyPolicyTitle, "privacyPolicyTitle");
      sKeys.put(BR.purchaseOption, "purchaseOption");
      sKeys.put(BR.reviewer, "reviewer");
      sKeys.put(BR.versionInfo, "versionInfo");
      sKeys.put(BR.vm, "vm");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against. An entry for a new layout
   * must match its case in the switch and its INTERNAL_LAYOUT_ID_LOOKUP row, or the tag lookup and
   * the id lookup disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_layout_dialog_0", R.layout.activity_layout_dialog);
      sKeys.put("layout/layout_entitlements_0", R.layout.layout_entitlements);
      sKeys.put("layout/layout_paywall_0", R.layout.layout_paywall);
      sKeys.put("layout/layout_paywall_item_0", R.layout.layout_paywall_item);
      sKeys.put("layout/layout_report_a_problem_0", R.layout.layout_report_a_problem);
      sKeys.put("layout/layout_settings_0", R.layout.layout_settings);
    }
  }
}
