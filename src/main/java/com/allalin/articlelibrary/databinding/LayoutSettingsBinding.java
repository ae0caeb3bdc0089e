/*
 * Declares the data-bound form of the settings layout: it keeps a TWXSettingsViewModel in mVm,
 * returned by getVm, and leaves setVm abstract. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with layout_settings, using
 * DataBindingUtil's default binding component unless a component is passed.
 */
package com.allalin.articlelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXSettingsViewModel;

public abstract class LayoutSettingsBinding extends ViewDataBinding {
  /**
   * Stays null until setVm stores a model.
   */
  protected TWXSettingsViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks, passed straight to
   * ViewDataBinding.
   */
  public LayoutSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable TWXSettingsViewModel vm);

  @Nullable
  public TWXSettingsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is handed through, so whether the result is attached follows the caller's
    // choice.
    return ViewDataBinding.<LayoutSettingsBinding>inflateInternal(inflater, ResourceIds.layout.layout_settings, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached view the caller must place itself.
    return ViewDataBinding.<LayoutSettingsBinding>inflateInternal(inflater, ResourceIds.layout.layout_settings, null, false, component);
  }

  public static LayoutSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from layout_settings; ViewDataBinding.bind selects the
    // binding by that id.
    return (LayoutSettingsBinding)bind(component, view, ResourceIds.layout.layout_settings);
  }
}
