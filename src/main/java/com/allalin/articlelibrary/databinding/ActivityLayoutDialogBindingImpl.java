/*
 * Concrete binding for activity_layout_dialog that has no variables and observes no fields.
 * Construction maps the view tree into a three-slot array: slot 0 is the ConstraintLayout root,
 * and slots 1 and 2 are the views listed in sViewsWithIds. Those are handed to the base class, the
 * binding is tagged on the root and then marked dirty. mDirtyFlags starts at -1, is set to 1 by
 * invalidateAll and drops to 0 in executeBindings, and hasPendingBindings reports only whether it
 * is non-zero.
 */
package com.allalin.articlelibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allalin.articlelibrary.ResourceIds;

public class ActivityLayoutDialogBindingImpl extends ActivityLayoutDialogBinding {

  @Nullable
  private static final IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indices read in the constructor: slot 1 becomes
    // fragmentManager and slot 2 becomes actionBar.
    sViewsWithIds.put(ResourceIds.id.fragment_manager, 1);
    sViewsWithIds.put(ResourceIds.id.action_bar, 2);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityLayoutDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the array length: the root at index 0 plus the two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityLayoutDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields, consistent with onFieldChange never reporting a change.
    super(bindingComponent, root, 0
      , (Toolbar) bindings[2]
      , (RelativeLayout) bindings[1]
      );

    this.mboundView0 = (
        ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);

    // Records this binding on the root view so that the binding can later be retrieved from that
    // view.
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so hasPendingBindings is true until
    // executeBindings clears the flag.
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
    // Stores nothing and returns true for every variable id and value.
    return true;
  }
}
