/*
 * Concrete binding for layout_entitlements with no variables or observed fields. Construction maps
 * the view tree into a two-slot array: slot 0 is the LinearLayout root and slot 1 is the web view
 * registered in sViewsWithIds. Those go to the base class, the binding is tagged on the root and
 * marked dirty. The dirty flag moves from -1 to 1 on invalidateAll and to 0 on executeBindings,
 * and hasPendingBindings reports only whether it is non-zero.
 */
package com.allalin.articlelibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.pageslibrary.views.webview.TWXWebView;

public class LayoutEntitlementsBindingImpl extends LayoutEntitlementsBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 must match the index cast to TWXWebView in the constructor.
    sViewsWithIds.put(ResourceIds.id.wvEntitlementsSignup, 1);
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public LayoutEntitlementsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the array size: the root plus the one id-mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private LayoutEntitlementsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
      , (TWXWebView) bindings[1]
      );

    this.mboundView0 = (
        LinearLayout) bindings[0];
    this.mboundView0.setTag(null);

    setRootTag(root);
    // Raises the dirty flag and schedules a rebind, leaving hasPendingBindings true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags == 0L) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ignores every variable and value and always reports success.
    return true;
  }
}
