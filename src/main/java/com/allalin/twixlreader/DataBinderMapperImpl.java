/*
 * Data binding mapper for this module: it maps no layouts of its own, names the binding variable
 * IDs, and hands everything else to the two mappers from collectDependencies.
 * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys are created empty and never filled. As a
 * result, both getDataBinder overloads return null and getLayoutId returns 0 for every input.
 */
package com.allalin.twixlreader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
   private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

   @Override
   public List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> mappers = new ArrayList<>(2);
      mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      mappers.add(new com.allalin.articlelibrary.DataBinderMapperImpl());
      return mappers;
   }

   public String convertBrIdToString(int id) {
      // SparseArray.get yields null for an ID outside 0 to 15; for example, 5 gives
      // "entitlementsTitle".
      return DataBinderMapperImpl.InnerBrLookup.sKeys.get(id);
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // An unmapped layout reads as 0 from the SparseIntArray, so the tag check is skipped.
      if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
         if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }
      }

      return null;
   }

   @Override
   public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // A null or empty view array returns null before views[0] is read.
      if (views == null || views.length == 0) {
         return null;
      } else {
         if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
         }

         return null;
      }
   }

   public int getLayoutId(String tag) {
      if (tag == null) {
         return 0;
      } else {
         Integer layoutId = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
         // A tag that is not in the map gives 0, the same value as a null tag.
         return layoutId != null ? layoutId : 0;
      }
   }

   public static class InnerBrLookup {
      static final SparseArray<String> sKeys;

      static {
         // Capacity 16 matches the 16 keys put below. Key 0, "_all", is the data binding ID that
         // stands for every variable.
         SparseArray<String> keys = new SparseArray<>(16);
         sKeys = keys;
         keys.put(0, "_all");
         keys.put(1, "analyticsEnabled");
         keys.put(2, "copyrightInfo");
         keys.put(3, "debug");
         keys.put(4, "entitlementsDescription");
         keys.put(5, "entitlementsTitle");
         keys.put(6, "hasAdvancedFilterLog");
         keys.put(7, "notificationEnabled");
         keys.put(8, "onPurchaseOptionsClicked");
         keys.put(9, "privacyPolicyTitle");
         keys.put(10, "purchaseOption");
         keys.put(11, "reviewer");
         keys.put(12, "shouldSimulateAppPurchases");
         keys.put(13, "twixlVersion");
         keys.put(14, "versionInfo");
         keys.put(15, "vm");
      }

      private InnerBrLookup() {
      }
   }

   public static class InnerLayoutIdLookup {
      static final HashMap<String, Integer> sKeys = new HashMap<>(0);

      private InnerLayoutIdLookup() {
      }
   }
}
