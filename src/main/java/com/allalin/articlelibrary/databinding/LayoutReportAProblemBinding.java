/*
 * Declares the data-bound form of the report-a-problem layout: it keeps a
 * TWXReportAProblemViewModel in mVm and leaves setVm abstract. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id,
 * using DataBindingUtil's default binding component unless a component is passed explicitly.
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
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel;

public abstract class LayoutReportAProblemBinding extends ViewDataBinding {
  /**
   * Holds the view model last passed to setVm; getVm returns null until then.
   */
  protected TWXReportAProblemViewModel mVm;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local slots the subclass tracks.
   */
  public LayoutReportAProblemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the model in mVm so getVm reflects it.
   */
  public abstract void setVm(@Nullable TWXReportAProblemViewModel vm);

  @Nullable
  public TWXReportAProblemViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static LayoutReportAProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutReportAProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutReportAProblemBinding>inflateInternal(inflater, ResourceIds.layout.layout_report_a_problem, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutReportAProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the deprecated two-argument form so both detached inflations share one code path.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutReportAProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutReportAProblemBinding>inflateInternal(inflater, ResourceIds.layout.layout_report_a_problem, null, false, component);
  }

  /**
   * Binds an existing view of this layout instead of inflating a new one.
   */
  public static LayoutReportAProblemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutReportAProblemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind picks the binding from the layout id; the cast assumes the view was
    // inflated from layout_report_a_problem.
    return (LayoutReportAProblemBinding)bind(component, view, ResourceIds.layout.layout_report_a_problem);
  }
}
