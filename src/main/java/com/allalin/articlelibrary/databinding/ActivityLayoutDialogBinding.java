/*
 * Abstract data binding for activity_layout_dialog that exposes a Toolbar and a RelativeLayout as
 * final fields. Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * this layout's id, and the library builds the concrete binding behind the cast. The overloads
 * without a component fetch the default component first and then delegate to the deprecated
 * overloads that take it as an Object.
 */
package com.allalin.articlelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for layout activity_layout_dialog.
 */
public abstract class ActivityLayoutDialogBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final RelativeLayout fragmentManager;

  /**
   * Forwards the component, the root view and the count of observed local fields to
   * ViewDataBinding, and keeps the two views that the subclass has already located.
   */
  public ActivityLayoutDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar actionBar, RelativeLayout fragmentManager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.fragmentManager = fragmentManager;
  }

  @NonNull
  public static ActivityLayoutDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Touches DataBindingUtil so its static mapper is initialized.
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Delegates to the deprecated two-argument overload, which inflates with no parent and no
    // attachment.
    return inflate(inflater, component);
  }

  @NonNull
  public static ActivityLayoutDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Touches DataBindingUtil so its static mapper is initialized.
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The cast succeeds only if the library's mapper produces a binding of this type for
    // activity_layout_dialog.
    return (ActivityLayoutDialogBinding)ViewDataBinding.inflateInternal(inflater, com.allalin.articlelibrary.ResourceIds.layout.activity_layout_dialog, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ActivityLayoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Unlike the single-argument form, the caller's root and attachToRoot are passed through, so
    // the layout can take its parameters from, and be added to, that root.
    return (ActivityLayoutDialogBinding)ViewDataBinding.inflateInternal(inflater, com.allalin.articlelibrary.ResourceIds.layout.activity_layout_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityLayoutDialogBinding bind(@NonNull View view) {
    // Touches DataBindingUtil so its static mapper is initialized.
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  @NonNull
  public static ActivityLayoutDialogBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an already inflated view. The view must come from activity_layout_dialog for the
    // library to create the matching subclass.
    return (ActivityLayoutDialogBinding)ViewDataBinding.bind(bindingComponent, view, com.allalin.articlelibrary.ResourceIds.layout.activity_layout_dialog);
  }
}
