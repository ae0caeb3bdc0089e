/*
 * Keeps a paywall layout's views in step with a TWXPaywallViewModel. setVm stores and registers
 * the model, and onFieldChange with its onChange helpers turns change notices from the model and
 * its five observable fields into bits in mDirtyFlags. executeBindings later takes and clears
 * those bits and updates just the views whose masks match: texts and visibilities from the model's
 * strings and booleans, and the four purchase containers through the model's static addItems. Four
 * views send clicks to model methods, three through _internalCallbackOnClick and button2 through
 * OnClickListenerImpl, and the flag word is shared state guarded by synchronized(this).
 */
package com.allalin.articlelibrary.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allalin.articlelibrary.BR;

/**
 * Implements the click Listener interface so the three fixed callbacks can call back into this
 * binding by number.
 */
public class LayoutPaywallBindingImpl extends LayoutPaywallBinding implements com.allalin.articlelibrary.generated.callback.OnClickListener.Listener {

    /**
     * Both static tables are null: there are no included layouts and no views looked up by id
     * alone for mapBindings to handle.
     */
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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.view.View mboundView15;
    @NonNull
    private final com.allalin.articlelibrary.ui.base.TWXProgressView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // listeners
    private OnClickListenerImpl mVmOnClickEntitlementsAndroidViewViewOnClickListener;

    /**
     * The 17 slots of the array from mapBindings are indices 0 to 16, and the private constructor
     * casts each one to a specific view type, so a layout whose tagged views differ in count or
     * type would fail those casts.
     */
    public LayoutPaywallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LayoutPaywallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching registration indices 0 to 5 used by
        // updateRegistration and onFieldChange; the four views passed up are held by the
        // superclass, which supplies the button2, linearLayout, textView6 and textView7 used
        // below.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // The tags were needed only to find the views in mapBindings, so each one is cleared once
        // its view is stored.
        this.button2.setTag(null);
        this.linearLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.view.View) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (com.allalin.articlelibrary.ui.base.TWXProgressView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.textView6.setTag(null);
        this.textView7.setTag(null);
        // Ties this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 3);
        // Runs last, after every view and callback field is assigned, because the rebind it
        // schedules reads all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x400 rather than every bit: each mask tested in executeBindings
                // includes 0x400, so this one bit makes every block run, including the one that
                // attaches the three fixed click listeners, which tests 0x400 alone.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, including the all-ones start value of the field, means executeBindings
        // still has work.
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
        if (BR.vm == variableId) {
            setVm((com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel Vm) {
        // Registration slot 0 makes the model's own property notices arrive in onFieldChange as
        // case 0; passing a different model moves the registration to it, and null removes it.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is part of every mask in executeBindings, so a new model rereads every value
            // and reattaches the entitlements listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 the model itself, 1 purchaseError,
     * 2 hasBuyPurchases, 3 isLoading, 4 purchaseOptions, 5 hasSubPurchases. A true return asks for
     * a rebind; unknown slots return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel) object, fieldId);
            case 1 :
                return onChangeVmPurchaseError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmHasBuyPurchases((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeVmPurchaseOptions((androidx.databinding.ObservableField<java.util.List<com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption>>) object, fieldId);
            case 5 :
                return onChangeVmHasSubPurchases((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel Vm, int fieldId) {
        // BR._all is treated like a new model. The other four ids cover values read through plain
        // getters; any other property id on the model returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.onPurchaseOptionsClicked) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.entitlementsTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.entitlementsDescription) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.privacyPolicyTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPurchaseError(androidx.databinding.ObservableField<java.lang.String> VmPurchaseError, int fieldId) {
        // Only BR._all is acted on; it sets 0x2, which together with 0x400 and 0x1 forms the 0x403
        // mask that rebuilds the error text and its container.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 feeds two masks: 0x405 for textView6 and 0x425 for the restore views, which depend
     * on both purchase booleans.
     */
    private boolean onChangeVmHasBuyPurchases(androidx.databinding.ObservableBoolean VmHasBuyPurchases, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is tested only through mask 0x409, which drives mboundView15 and the progress view
     * together.
     */
    private boolean onChangeVmIsLoading(androidx.databinding.ObservableBoolean VmIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 sits in mask 0x451 together with 0x40 from onChangeVm, since the four containers
     * need both the option list and the click callback.
     */
    private boolean onChangeVmPurchaseOptions(androidx.databinding.ObservableField<java.util.List<com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption>> VmPurchaseOptions, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 sits in mask 0x421 for mboundView12 and textView7 and in 0x425 for the restore
     * views.
     */
    private boolean onChangeVmHasSubPurchases(androidx.databinding.ObservableBoolean VmHasSubPurchases, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change reported while the views
        // are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model or a field is null; with no
        // model every string is null and every boolean false, so each view whose visibility is
        // bound ends up GONE.
        java.lang.String vmPurchaseErrorGet = null;
        androidx.databinding.ObservableBoolean vmHasBuyPurchases = null;
        int vmHasBuyPurchasesViewVISIBLEViewGONE = 0;
        boolean vmHasBuyPurchasesGet = false;
        int vmIsLoadingViewVISIBLEViewGONE = 0;
        int vmPurchaseErrorJavaLangObjectNullViewGONEViewVISIBLE = 0;
        java.util.List<com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption> vmPurchaseOptionsGet = null;
        java.lang.String vmPrivacyPolicyTitleGet = null;
        java.lang.String vmEntitlementsDescriptionGet = null;
        int vmPrivacyPolicyTitleJavaLangObjectNullViewGONEViewVISIBLE = 0;
        boolean vmHasSubPurchasesGet = false;
        java.lang.String vmEntitlementsTitleGet = null;
        com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult<com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption> vmOnPurchaseOptionsClickedGet = null;
        int vmEntitlementsDescriptionJavaLangObjectNullViewGONEViewVISIBLE = 0;
        int vmEntitlementsTitleJavaLangObjectNullViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean vmHasSubPurchases = null;
        com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel vm = mVm;
        androidx.databinding.ObservableField<java.util.List<com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption>> vmPurchaseOptions = null;
        androidx.databinding.ObservableField<java.lang.String> vmPurchaseError = null;
        int vmHasSubPurchasesViewVISIBLEViewGONE = 0;
        OnClickListenerImpl vmOnClickEntitlementsAndroidViewViewOnClickListener = null;
        boolean vmIsLoadingGet = false;
        androidx.databinding.ObservableBoolean vmIsLoading = null;
        int vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGetViewVISIBLEViewGONE = 0;

        // 0x7ff covers the eleven change bits 0x1 to 0x400; the higher bits set inside this block
        // record which side of a condition was taken.
        if ((dirtyFlags & 0x7ffL) != 0) {

            if ((dirtyFlags & 0x403L) != 0) {

                    if (vm != null) {
                        // read vm.purchaseError
                        vmPurchaseError = vm.getPurchaseError();
                    }
                    // Registration is redone on each pass so that slot 1 follows whatever field
                    // object the model currently returns; a null field clears the slot.
                    updateRegistration(1, vmPurchaseError);


                    if (vmPurchaseError != null) {
                        // read vm.purchaseError.get()
                        vmPurchaseErrorGet = vmPurchaseError.get();
                    }


                    // read vm.purchaseError.get() == null
                    boolean vmPurchaseErrorJavaLangObjectNull = vmPurchaseErrorGet == null;
                if((dirtyFlags & 0x403L) != 0) {
                    if(vmPurchaseErrorJavaLangObjectNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read vm.purchaseError.get() == null ? View.GONE : View.VISIBLE
                    vmPurchaseErrorJavaLangObjectNullViewGONEViewVISIBLE = ((vmPurchaseErrorJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x425L) != 0) {

                    if (vm != null) {
                        // read vm.hasBuyPurchases
                        vmHasBuyPurchases = vm.getHasBuyPurchases();
                    }
                    updateRegistration(2, vmHasBuyPurchases);


                    if (vmHasBuyPurchases != null) {
                        // read vm.hasBuyPurchases.get()
                        vmHasBuyPurchasesGet = vmHasBuyPurchases.get();
                    }
                if((dirtyFlags & 0x405L) != 0) {
                    if(vmHasBuyPurchasesGet) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // Bit 0x8000000 records that hasBuyPurchases is false; it is tested again after
                // this block to fetch hasSubPurchases when this pass did not already read it.
                if((dirtyFlags & 0x425L) != 0) {
                    if(vmHasBuyPurchasesGet) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }

                if ((dirtyFlags & 0x405L) != 0) {

                    // read vm.hasBuyPurchases.get() ? View.VISIBLE : View.GONE
                    vmHasBuyPurchasesViewVISIBLEViewGONE = ((vmHasBuyPurchasesGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // isLoading drives mboundView15 and mboundView16 together: true makes both VISIBLE,
            // false makes both GONE.
            if ((dirtyFlags & 0x409L) != 0) {

                    if (vm != null) {
                        // read vm.isLoading
                        vmIsLoading = vm.isLoading();
                    }
                    updateRegistration(3, vmIsLoading);


                    if (vmIsLoading != null) {
                        // read vm.isLoading.get()
                        vmIsLoadingGet = vmIsLoading.get();
                    }
                if((dirtyFlags & 0x409L) != 0) {
                    if(vmIsLoadingGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read vm.isLoading.get() ? View.VISIBLE : View.GONE
                    vmIsLoadingViewVISIBLEViewGONE = ((vmIsLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x601L) != 0) {

                    // The privacy, entitlement title and description strings come from plain
                    // getters, so they change on screen only when the model notifies the matching
                    // property id handled in onChangeVm.
                    if (vm != null) {
                        // read vm.privacyPolicyTitle
                        vmPrivacyPolicyTitleGet = vm.getPrivacyPolicyTitle();
                    }


                    // read vm.privacyPolicyTitle == null
                    boolean vmPrivacyPolicyTitleJavaLangObjectNull = vmPrivacyPolicyTitleGet == null;
                if((dirtyFlags & 0x601L) != 0) {
                    if(vmPrivacyPolicyTitleJavaLangObjectNull) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read vm.privacyPolicyTitle == null ? View.GONE : View.VISIBLE
                    vmPrivacyPolicyTitleJavaLangObjectNullViewGONEViewVISIBLE = ((vmPrivacyPolicyTitleJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x401L) != 0) {

                    // One OnClickListenerImpl is created on first use and repointed at each new
                    // model; when the model is null the local stays null and button2 loses its
                    // listener.
                    if (vm != null) {
                        // read vm::onClickEntitlements
                        vmOnClickEntitlementsAndroidViewViewOnClickListener = ((mVmOnClickEntitlementsAndroidViewViewOnClickListener == null) ? (mVmOnClickEntitlementsAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmOnClickEntitlementsAndroidViewViewOnClickListener).setValue(vm);
                    }
            }
            if ((dirtyFlags & 0x451L) != 0) {

                    // The option list and its click callback are read together because addItems
                    // takes both.
                    if (vm != null) {
                        // read vm.onPurchaseOptionsClicked
                        vmOnPurchaseOptionsClickedGet = vm.getOnPurchaseOptionsClicked();
                        // read vm.purchaseOptions
                        vmPurchaseOptions = vm.getPurchaseOptions();
                    }
                    updateRegistration(4, vmPurchaseOptions);


                    if (vmPurchaseOptions != null) {
                        // read vm.purchaseOptions.get()
                        vmPurchaseOptionsGet = vmPurchaseOptions.get();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {

                    if (vm != null) {
                        // read vm.entitlementsTitle
                        vmEntitlementsTitleGet = vm.getEntitlementsTitle();
                    }


                    // read vm.entitlementsTitle == null
                    boolean vmEntitlementsTitleJavaLangObjectNull = vmEntitlementsTitleGet == null;
                if((dirtyFlags & 0x481L) != 0) {
                    if(vmEntitlementsTitleJavaLangObjectNull) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read vm.entitlementsTitle == null ? View.GONE : View.VISIBLE
                    vmEntitlementsTitleJavaLangObjectNullViewGONEViewVISIBLE = ((vmEntitlementsTitleJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    if (vm != null) {
                        // read vm.hasSubPurchases
                        vmHasSubPurchases = vm.getHasSubPurchases();
                    }
                    updateRegistration(5, vmHasSubPurchases);


                    if (vmHasSubPurchases != null) {
                        // read vm.hasSubPurchases.get()
                        vmHasSubPurchasesGet = vmHasSubPurchases.get();
                    }
                if((dirtyFlags & 0x421L) != 0) {
                    if(vmHasSubPurchasesGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read vm.hasSubPurchases.get() ? View.VISIBLE : View.GONE
                    vmHasSubPurchasesViewVISIBLEViewGONE = ((vmHasSubPurchasesGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x501L) != 0) {

                    if (vm != null) {
                        // read vm.entitlementsDescription
                        vmEntitlementsDescriptionGet = vm.getEntitlementsDescription();
                    }


                    // read vm.entitlementsDescription == null
                    boolean vmEntitlementsDescriptionJavaLangObjectNull = vmEntitlementsDescriptionGet == null;
                if((dirtyFlags & 0x501L) != 0) {
                    if(vmEntitlementsDescriptionJavaLangObjectNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read vm.entitlementsDescription == null ? View.GONE : View.VISIBLE
                    vmEntitlementsDescriptionJavaLangObjectNullViewGONEViewVISIBLE = ((vmEntitlementsDescriptionJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // without buy purchases the sub purchases decide whether restore is shown
        if ((dirtyFlags & 0x8000000L) != 0) {

                    // read vm.hasSubPurchases
                    vmHasSubPurchases = ((vm != null) ? vm.getHasSubPurchases() : vmHasSubPurchases);
                    // Example: only hasBuyPurchases changed, to false, so dirtyFlags is 0x4; mask
                    // 0x421 did not match and hasSubPurchases was left false, so without this read
                    // the restore views would go GONE even when hasSubPurchases is true.
                    // Registering slot 5 here also keeps that field watched.
                    updateRegistration(5, vmHasSubPurchases);


                    if (vmHasSubPurchases != null) {
                        // read vm.hasSubPurchases.get()
                        vmHasSubPurchasesGet = vmHasSubPurchases.get();
                    }
                if((dirtyFlags & 0x421L) != 0) {
                    if(vmHasSubPurchasesGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
        }

        // Either boolean being true shows the restore views: buy true gives VISIBLE without
        // consulting hasSubPurchases, buy false with sub true gives VISIBLE, and both false gives
        // GONE.
        if ((dirtyFlags & 0x425L) != 0) {

                // read vm.hasBuyPurchases.get() ? true : vm.hasSubPurchases.get()
                boolean vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGet = ((vmHasBuyPurchasesGet) ? (true) : (vmHasSubPurchasesGet));
            if((dirtyFlags & 0x425L) != 0) {
                if(vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGet) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read (vm.hasBuyPurchases.get() ? true : vm.hasSubPurchases.get()) ? View.VISIBLE : View.GONE
                vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGetViewVISIBLEViewGONE = ((vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // With a null model the listener is null, which clears any listener left from an earlier
        // model.
        if ((dirtyFlags & 0x401L) != 0) {

            this.button2.setOnClickListener(vmOnClickEntitlementsAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            // button2 shows the entitlements title and is hidden while that title is null.
            TextViewBindingAdapter.setText(this.button2, vmEntitlementsTitleGet);
            this.button2.setVisibility(vmEntitlementsTitleJavaLangObjectNullViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x403L) != 0) {

            // The error container and its text share mask 0x403, so a null error hides the
            // container and sets a null text in the same pass.
            this.linearLayout.setVisibility(vmPurchaseErrorJavaLangObjectNullViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView2, vmPurchaseErrorGet);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView10, vmEntitlementsDescriptionGet);
            this.mboundView10.setVisibility(vmEntitlementsDescriptionJavaLangObjectNullViewGONEViewVISIBLE);
        }
        // Only a full invalidation attaches these three listeners: the callback objects are final
        // and the click handler reads the current model at click time, so a new model needs no
        // reattaching.
        if ((dirtyFlags & 0x400L) != 0) {

            this.mboundView11.setOnClickListener(mCallback1);
            this.mboundView12.setOnClickListener(mCallback2);
            this.mboundView13.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView11, vmPrivacyPolicyTitleGet);
            this.mboundView11.setVisibility(vmPrivacyPolicyTitleJavaLangObjectNullViewGONEViewVISIBLE);
        }
        // mboundView12, which carries the manage subscriptions callback, and textView7 both follow
        // hasSubPurchases alone.
        if ((dirtyFlags & 0x421L) != 0) {

            this.mboundView12.setVisibility(vmHasSubPurchasesViewVISIBLEViewGONE);
            this.textView7.setVisibility(vmHasSubPurchasesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x425L) != 0) {

            // mboundView13 carries the restore callback and shows with mboundView14 when either
            // purchase boolean is true.
            this.mboundView13.setVisibility(vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGetViewVISIBLEViewGONE);
            this.mboundView14.setVisibility(vmHasBuyPurchasesGetBooleanTrueVmHasSubPurchasesGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            this.mboundView15.setVisibility(vmIsLoadingViewVISIBLEViewGONE);
            this.mboundView16.setVisibility(vmIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x451L) != 0) {

            // The four containers get the same list and callback and differ only in the string
            // passed to the static addItems; all four calls rerun whenever mask 0x451 matches,
            // even if only one input changed.
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel.addItems(this.mboundView4, vmPurchaseOptionsGet, vmOnPurchaseOptionsClickedGet, "buy");
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel.addItems(this.mboundView5, vmPurchaseOptionsGet, vmOnPurchaseOptionsClickedGet, "not-in-store-buy");
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel.addItems(this.mboundView7, vmPurchaseOptionsGet, vmOnPurchaseOptionsClickedGet, "subscribe");
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel.addItems(this.mboundView8, vmPurchaseOptionsGet, vmOnPurchaseOptionsClickedGet, "not-in-store-subscribe");
        }
        if ((dirtyFlags & 0x405L) != 0) {

            // textView6 follows hasBuyPurchases alone, through mask 0x405 rather than 0x425.
            this.textView6.setVisibility(vmHasBuyPurchasesViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel vm = mVm;


            // sourceId is the number each callback was built with; an id outside 1 to 3 does
            // nothing.
            switch(sourceId) {
                case 1: {
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    // A click while no model is bound is ignored.
                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.goToPrivacyPolicy();
                    }
                    break;
                }
                case 2: {
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.onManageSubscriptions();
                    }
                    break;
                }
                case 3: {
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.onRestorePurchases();
                    }
                    break;
                }
            }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the model that onClick forwards to; it is set through setValue on each pass in
         * which mask 0x401 matches.
         */
        private com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel value;
        public OnClickListenerImpl setValue(com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel value) {
            this.value = value;
            // Returns null for a null model so the caller ends up passing no listener to button2.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onClickEntitlements on the model stored at the last
            // pass.
            this.value.onClickEntitlements(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
