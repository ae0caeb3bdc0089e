/*
 * Abstract data binding for layout_entitlements whose single exposed view is a TWXWebView. The
 * public inflate and bind methods obtain the default DataBindingComponent and then call the
 * deprecated overloads that take the component as an Object. Those overloads pass this layout's id
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind, and the library supplies the
 * concrete subclass behind the cast.
 */
package com.allalin.articlelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allalin.pageslibrary.views.webview.TWXWebView;

/**
 * Data binding for layout layout_entitlements.
 */
public abstract class LayoutEntitlementsBinding extends ViewDataBinding {
  @NonNull
  public final TWXWebView wvEntitlementsSignup;

  /**
   * Passes the component, root and observed-field count to ViewDataBinding and keeps the web view
   * that the subclass located.
   */
  public LayoutEntitlementsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TWXWebView wvEntitlementsSignup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wvEntitlementsSignup = wvEntitlementsSignup;
  }

  @NonNull
  public static LayoutEntitlementsBinding inflate(@NonNull LayoutInflater inflater) {
    // Touches DataBindingUtil so its static mapper is initialized.
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Goes through the deprecated overload, which inflates with no parent and no attachment.
    return inflate(inflater, component);
  }

  @NonNull
  public static LayoutEntitlementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // Touches DataBindingUtil so its static mapper is initialized.
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    // Forwards the caller's root and attach flag together with the default component.
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutEntitlementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Returns whatever binding the library creates for layout_entitlements. The cast requires that
    // binding to be of this type.
    return (LayoutEntitlementsBinding)ViewDataBinding.inflateInternal(inflater, com.allalin.articlelibrary.ResourceIds.layout.layout_entitlements, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static LayoutEntitlementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Uses the given root for layout parameters and adds the view to it only when attachToRoot is
    // true.
    return (LayoutEntitlementsBinding)ViewDataBinding.inflateInternal(inflater, com.allalin.articlelibrary.ResourceIds.layout.layout_entitlements, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutEntitlementsBinding bind(@NonNull View view) {
    // Touches DataBindingUtil so its static mapper is initialized.
    DataBindingComponent component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  @NonNull
  public static LayoutEntitlementsBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view tree. It must have been inflated from layout_entitlements so that the
    // library picks this binding's subclass.
    return (LayoutEntitlementsBinding)ViewDataBinding.bind(bindingComponent, view, com.allalin.articlelibrary.ResourceIds.layout.layout_entitlements);
  }
}
