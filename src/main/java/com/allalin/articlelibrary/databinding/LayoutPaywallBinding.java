/*
 * Abstract data-binding class for the paywall layout, holding four of its views and a bindable
 * view-model property. Every inflate overload reaches ViewDataBinding.inflateInternal with the
 * paywall layout, using the DataBindingUtil default component unless a component is passed. bind
 * goes through the library's bind for the same layout and casts the result. setVm is abstract, so
 * instances come only from inflate or bind, and getVm returns whatever mVm holds.
 */
package com.allalin.articlelibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel;

public abstract class LayoutPaywallBinding extends ViewDataBinding {
  public final TextView button2;

  public final LinearLayout linearLayout;

  public final TextView textView6;

  public final TextView textView7;

  @Bindable
  protected TWXPaywallViewModel mVm;

  public LayoutPaywallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView button2, LinearLayout linearLayout, TextView textView6, TextView textView7) {
    // _localFieldCount tells the base class how many observable fields this layout tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.button2 = button2;
    this.linearLayout = linearLayout;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  public abstract void setVm(@Nullable TWXPaywallViewModel vm);

  @Nullable
  public TWXPaywallViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_paywall and returns its binding through the data-binding library.
    return ViewDataBinding.<LayoutPaywallBinding>inflateInternal(inflater, R.layout.layout_paywall, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with a null parent and no attaching.
    return ViewDataBinding.<LayoutPaywallBinding>inflateInternal(inflater, R.layout.layout_paywall, null, false, component);
  }

  public static LayoutPaywallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPaywallBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_paywall.
    return (LayoutPaywallBinding)bind(component, view, R.layout.layout_paywall);
  }
}
