/*
 * Shows one TWXNewPurchaseOption in a paywall item: executeBindings puts its title, price and info
 * strings into three text views and hides the info view when the info string is null.
 * setPurchaseOption and invalidateAll set bits in mDirtyFlags under a lock and request a rebind,
 * and executeBindings clears the bits before applying the values.
 */
package com.allalin.articlelibrary.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.articlelibrary.BR;

public class LayoutPaywallItemBindingImpl extends LayoutPaywallItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutPaywallItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3: the root layout and the three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutPaywallItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are used, so nothing is registered. The views are passed out of
        // index order: the title view textView is slot 1, the price view textView2 slot 3 and the
        // info view textView3 slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.textView2.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is part of mask 0x3, so this alone makes executeBindings rewrite all
                // three texts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than BR.purchaseOption.
        if (BR.purchaseOption == variableId) {
            setPurchaseOption((com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPurchaseOption(@Nullable com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption PurchaseOption) {
        // The option object is not registered for changes, so edits made inside it later reach the
        // views only after another set call or invalidateAll.
        this.mPurchaseOption = PurchaseOption;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.purchaseOption);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so there is no field change to act on.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a set call during the pass requests a
            // fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String purchaseOptionPurchaseTitle = null;
        java.lang.String purchaseOptionPrice = null;
        com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption purchaseOption = mPurchaseOption;
        java.lang.String purchaseOptionPurchaseInfo = null;
        boolean purchaseOptionPurchaseInfoJavaLangObjectNull = false;
        int purchaseOptionPurchaseInfoJavaLangObjectNullViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null option all three strings stay null, so the texts are cleared and the
                // info view is hidden.
                if (purchaseOption != null) {
                    // read purchaseOption.price
                    purchaseOptionPrice = purchaseOption.getPrice();
                    // read purchaseOption.purchaseTitle
                    purchaseOptionPurchaseTitle = purchaseOption.getPurchaseTitle();
                    // read purchaseOption.purchaseInfo
                    purchaseOptionPurchaseInfo = purchaseOption.getPurchaseInfo();
                }


                // read purchaseOption.purchaseInfo != null
                purchaseOptionPurchaseInfoJavaLangObjectNull = purchaseOptionPurchaseInfo != null;
            // Bits 0x8 and 0x4 record whether the info string was present; they lie outside mask
            // 0x3 and do not change which views are updated.
            if((dirtyFlags & 0x3L) != 0) {
                if(purchaseOptionPurchaseInfoJavaLangObjectNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read purchaseOption.purchaseInfo != null ? View.VISIBLE : View.GONE
                purchaseOptionPurchaseInfoJavaLangObjectNullViewVISIBLEViewGONE = ((purchaseOptionPurchaseInfoJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, purchaseOptionPurchaseTitle);
            TextViewBindingAdapter.setText(this.textView2, purchaseOptionPrice);
            TextViewBindingAdapter.setText(this.textView3, purchaseOptionPurchaseInfo);
            // Example: an option whose info is null still gets its title and price shown, while
            // textView3 gets a null text and GONE; a non-null info makes it VISIBLE.
            this.textView3.setVisibility(purchaseOptionPurchaseInfoJavaLangObjectNullViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
