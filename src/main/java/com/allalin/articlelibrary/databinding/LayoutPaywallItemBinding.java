/*
 * Declares the three text views and the purchase option variable for a paywall item layout,
 * leaving setPurchaseOption to a subclass. Its static inflate and bind overloads all resolve the
 * layout id ResourceIds.layout.layout_paywall_item; the shorter ones fill in DataBindingUtil's
 * default component and pass through to the deprecated ones, which do the inflating or binding and
 * the cast.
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

public abstract class LayoutPaywallItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView textView2;
    @NonNull
    public final android.widget.TextView textView3;
    // variables
    @Nullable
    protected com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption mPurchaseOption;

    /**
     * _localFieldCount is the number of observable slots the subclass will register, passed
     * straight to ViewDataBinding.
     */
    public LayoutPaywallItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView textView
        , android.widget.TextView textView2
        , android.widget.TextView textView3
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }
    /**
     * The subclass stores the option and schedules a rebind; getPurchaseOption returns whatever
     * was last stored.
     */
    public abstract void setPurchaseOption(@Nullable com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption PurchaseOption);
    @Nullable
    public com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption getPurchaseOption() {
        return mPurchaseOption;
    }

    @NonNull
    public static LayoutPaywallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot has the usual LayoutInflater meaning: when true the new view is added to
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutPaywallItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutPaywallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With no parent the layout gets no layout params from a container and is not attached.
        return (LayoutPaywallItemBinding)inflateInternal(inflater, ResourceIds.layout.layout_paywall_item, null, false, bindingComponent);
    }
    @NonNull
    @Deprecated
    public static LayoutPaywallItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutPaywallItemBinding)inflateInternal(inflater, ResourceIds.layout.layout_paywall_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutPaywallItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutPaywallItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when view is the root of this item layout, since the binding class
        // is chosen by that layout id.
        return (LayoutPaywallItemBinding)bind(bindingComponent, view, ResourceIds.layout.layout_paywall_item);
    }
}
