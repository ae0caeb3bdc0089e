/*
 * Binds a settings screen's views to a TWXSettingsViewModel. The model's booleans and strings set
 * view visibility, text and the switch state, and taps on rows become calls back into the model.
 * Changes come in through setVm and onFieldChange, which only OR bits into mDirtyFlags. They go
 * out through executeBindings, which takes and clears those bits and updates only the views whose
 * mask matches. Three observed slots are registered: 0 for the isLoading ObservableBoolean, 1 for
 * the model itself and 2 for the hasPurchases ObservableBoolean.
 */
package com.allalin.articlelibrary.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.allalin.articlelibrary.BR;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXSettingsViewModel;
import com.allalin.articlelibrary.ui.viewmodel.TWXBaseViewModel;

/**
 * Implements both callback Listener interfaces so the click and checked-change listener objects
 * built in the constructor can pass events, tagged with a source id, back into
 * _internalCallbackOnClick and _internalCallbackOnCheckedChanged.
 */
public class LayoutSettingsBindingImpl extends LayoutSettingsBinding implements com.allalin.articlelibrary.generated.callback.OnClickListener.Listener, com.allalin.articlelibrary.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * Both are null: the layout has no included layouts and no extra views looked up by id, so
     * mapBindings fills only the 24 numbered slots.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The root view, slot 0 of the mapped array. Every other boundViewN field holds slot N, so the
     * number in a field name is its array index.
     */
    private final android.widget.RelativeLayout boundView0;
    @NonNull
    private final TextView boundView1;
    @NonNull
    private final TextView boundView10;
    @NonNull
    private final TextView boundView11;
    @NonNull
    private final TextView boundView12;
    @NonNull
    private final TextView boundView13;
    @NonNull
    private final TextView boundView14;
    @NonNull
    private final TextView boundView15;
    @NonNull
    private final TextView boundView16;
    @NonNull
    private final TextView boundView17;
    @NonNull
    private final TextView boundView18;
    private final View boundView19;
    @NonNull
    private final TextView boundView2;
    private final TextView boundView20;
    private final TextView boundView21;
    private final TextView boundView22;
    private final LinearLayout boundView23;
    @NonNull
    private final TextView boundView3;
    @NonNull
    private final TextView boundView4;
    @NonNull
    private final TextView boundView5;
    @NonNull
    private final TextView boundView6;
    @NonNull
    private final TextView boundView7;
    @NonNull
    private final TextView boundView8;
    private final SwitchMaterial mboundView9;
    /**
     * Built once in the constructor and never replaced; they read mVm only when a click arrives,
     * so they keep working after setVm swaps models.
     */
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback15;
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback11;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback5;

    public LayoutSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an Object array of 24 views indexed by slot, which the private
        // constructor unpacks by the same indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private LayoutSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed-field slots, 0 to 2, used by updateRegistration and
        // dispatched in onFieldChange.
        super(bindingComponent, root, 3
            );
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that identified this view's slot during mapping; the same step is
        // repeated for every bound view below.
        this.boundView0.setTag(null);
        this.boundView1 = (TextView) bindings[1];
        this.boundView1.setTag(null);
        this.boundView10 = (TextView) bindings[10];
        this.boundView10.setTag(null);
        this.boundView11 = (TextView) bindings[11];
        this.boundView11.setTag(null);
        this.boundView12 = (TextView) bindings[12];
        this.boundView12.setTag(null);
        this.boundView13 = (TextView) bindings[13];
        this.boundView13.setTag(null);
        this.boundView14 = (TextView) bindings[14];
        this.boundView14.setTag(null);
        this.boundView15 = (TextView) bindings[15];
        this.boundView15.setTag(null);
        this.boundView16 = (TextView) bindings[16];
        this.boundView16.setTag(null);
        this.boundView17 = (TextView) bindings[17];
        this.boundView17.setTag(null);
        this.boundView18 = (TextView) bindings[18];
        this.boundView18.setTag(null);
        this.boundView19 = (View) bindings[19];
        this.boundView19.setTag(null);
        this.boundView2 = (TextView) bindings[2];
        this.boundView2.setTag(null);
        this.boundView20 = (TextView) bindings[20];
        this.boundView20.setTag(null);
        this.boundView21 = (TextView) bindings[21];
        this.boundView21.setTag(null);
        this.boundView22 = (TextView) bindings[22];
        this.boundView22.setTag(null);
        this.boundView23 = (LinearLayout) bindings[23];
        this.boundView23.setTag(null);
        this.boundView3 = (TextView) bindings[3];
        this.boundView3.setTag(null);
        this.boundView4 = (TextView) bindings[4];
        this.boundView4.setTag(null);
        this.boundView5 = (TextView) bindings[5];
        this.boundView5.setTag(null);
        this.boundView6 = (TextView) bindings[6];
        this.boundView6.setTag(null);
        this.boundView7 = (TextView) bindings[7];
        this.boundView7.setTag(null);
        this.boundView8 = (TextView) bindings[8];
        this.boundView8.setTag(null);
        this.mboundView9 = (SwitchMaterial) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback17 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 14);
        // Each listener carries a source id that _internalCallbackOnClick switches on. Field names
        // and ids do not match, so go by the id: mCallback15 has id 12, sits on boundView16 and
        // calls exportDatabase.
        this.mCallback15 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 12);
        this.mCallback13 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 10);
        // The only checked-change listener, id 8, used for the switch in slot 9; its handler
        // ignores the id.
        this.mCallback11 = new com.allalin.articlelibrary.generated.callback.OnCheckedChangeListener(this, 8);
        this.mCallback8 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 5);
        this.mCallback6 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 3);
        this.mCallback4 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 1);
        this.mCallback16 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 13);
        this.mCallback14 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 11);
        this.mCallback12 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 9);
        this.mCallback9 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 6);
        this.mCallback10 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 7);
        this.mCallback7 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 4);
        this.mCallback5 = new com.allalin.articlelibrary.generated.callback.OnClickListener(this, 2);
        // Runs last, after all views and listeners are assigned, so the first binding pass finds
        // every field set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.vm is accepted; any other id returns false and changes nothing. A non-null value
        // of another type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((TWXSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable TWXSettingsViewModel Vm) {
        // Moves slot 1's observation to the new model so its property changes reach onChangeVm.
        // Setting bit 0x2 then refreshes every model-derived block, because each of those masks
        // includes 0x2. A null model is allowed and binds the default values: hidden loading row,
        // hidden purchase rows, enabled switch.
        updateRegistration(1, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to the handler for its slot. A true result means dirty bits were set; an
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVm((TWXSettingsViewModel) object, fieldId);
            case 2 :
                return onChangeVmHasPurchases((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmIsLoading(ObservableBoolean VmIsLoading, int fieldId) {
        // Only a whole-object change counts. Bit 0x1 feeds just the 0x1003 block, which controls
        // boundView23.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVm(TWXSettingsViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.reviewer) {
            synchronized(this) {
                // Reviewer sets two bits because two blocks read it. 0x8 matches mask 0x100a,
                // which covers boundView1, boundView10 and the switch. 0x800 matches mask 0x1802,
                // which covers boundView21 and boundView22.
                mDirtyFlags |= 0x808L;
            }
            return true;
        }
        else if (fieldId == BR.notificationEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.hasAdvancedFilterLog) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.privacyPolicyTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.analyticsEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.debug) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.versionInfo) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.copyrightInfo) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmHasPurchases(ObservableBoolean VmHasPurchases, int fieldId) {
        // Bit 0x4 reaches only the 0x1006 block, so a purchase change touches just boundView5, 6,
        // 7 and 19.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the bits under the lock. A change that arrives during the pass then
        // sets fresh bits for a later pass instead of being wiped out by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand whenever the model or one of its observables is null: every flag
        // reads false, and the strings stay null.
        ObservableBoolean vmIsLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmIsLoading = false;
        int vmIsLoadingViewVISIBLEViewGONE = 0;
        boolean vmNotificationEnabled = false;
        int vmNotificationEnabledViewVISIBLEViewGONE = 0;
        boolean vmDebug = false;
        int vmDebugViewVISIBLEViewGONE = 0;
        int vmReviewerViewGONEViewVISIBLE = 0;
        boolean vmReviewerBoolean0 = false;
        int vmReviewerViewVISIBLEViewGONE = 0;
        int vmReviewerViewVISIBLEViewGONE1 = 0;
        String vmPrivacyPolicyTitle = null;
        boolean vmPrivacyPolicyTitleNull = false;
        int vmPrivacyPolicyTitleNullViewGONEViewVISIBLE = 0;
        boolean vmHasAdvancedFilterLog = false;
        int vmHasAdvancedFilterLogViewVISIBLEViewGONE = 0;
        ObservableBoolean vmHasPurchases = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxVmHasPurchases = false;
        String vmVersionInfo = null;
        boolean vmAnalyticsEnabled = false;
        int vmHasPurchasesViewVISIBLEViewGONE = 0;
        String vmCopyrightInfo = null;
        boolean vmReviewer = false;
        boolean vmReviewer1 = false;
        // Reads mVm once so that all values in this pass come from the same model even if setVm
        // runs meanwhile.
        TWXSettingsViewModel vm = mVm;

        if ((dirtyFlags & 0x1003L) != 0) {


                if (vm != null) {
                    // read vm.isLoading()
                    vmIsLoading = vm.isLoading();
                }
                // Re-registers slot 0 every time this block runs, so observation follows whichever
                // ObservableBoolean the current model returns, including after a model swap.
                updateRegistration(0, vmIsLoading);


                if (vmIsLoading != null) {
                    // read vm.isLoading().get()
                    androidxDatabindingViewDataBindingSafeUnboxVmIsLoading = vmIsLoading.get();
                }
                if((dirtyFlags & 0x1003L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVmIsLoading) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read vm.isLoading().get() ? View.VISIBLE : View.GONE
                vmIsLoadingViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVmIsLoading) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x1402L) != 0) {


                if (vm != null) {
                    // read vm.copyrightInfo
                    vmCopyrightInfo = vm.getCopyrightInfo();
                }
        }
        if ((dirtyFlags & 0x1082L) != 0) {


                if (vm != null) {
                    // read vm.analyticsEnabled
                    vmAnalyticsEnabled = vm.getAnalyticsEnabled();
                }
        }
        // Only a null title hides the privacy row; any non-null string shows it and becomes its
        // text.
        if ((dirtyFlags & 0x1042L) != 0) {


                if (vm != null) {
                    // read vm.privacyPolicyTitle
                    vmPrivacyPolicyTitle = vm.getPrivacyPolicyTitle();
                }


                // read vm.privacyPolicyTitle == null
                vmPrivacyPolicyTitleNull = (vmPrivacyPolicyTitle) == (null);
                if((dirtyFlags & 0x1042L) != 0) {
                    if(vmPrivacyPolicyTitleNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // read vm.privacyPolicyTitle == null ? View.GONE : View.VISIBLE
                vmPrivacyPolicyTitleNullViewGONEViewVISIBLE = ((vmPrivacyPolicyTitleNull) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x1022L) != 0) {


                if (vm != null) {
                    // read vm.hasAdvancedFilterLog
                    vmHasAdvancedFilterLog = vm.getHasAdvancedFilterLog();
                }
                if((dirtyFlags & 0x1022L) != 0) {
                    if(vmHasAdvancedFilterLog) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                // read vm.hasAdvancedFilterLog ? View.VISIBLE : View.GONE
                vmHasAdvancedFilterLogViewVISIBLEViewGONE = ((vmHasAdvancedFilterLog) ? (View.VISIBLE) : (View.GONE));
        }
        // Computes the reviewer visibility for the 0x1802 group. The 0x100a block below reads
        // isReviewer again for its own views, so the two groups can refresh independently.
        if ((dirtyFlags & 0x1802L) != 0) {


                if (vm != null) {
                    // read vm.reviewer
                    vmReviewer = vm.isReviewer();
                }
                if((dirtyFlags & 0x1802L) != 0) {
                    if(vmReviewer) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read vm.reviewer ? View.VISIBLE : View.GONE
                vmReviewerViewVISIBLEViewGONE = ((vmReviewer) ? (View.VISIBLE) : (View.GONE));
        }
        // notificationEnabled drives only boundView3; when it is false the row is GONE.
        if ((dirtyFlags & 0x1012L) != 0) {


                if (vm != null) {
                    // read vm.notificationEnabled
                    vmNotificationEnabled = vm.isNotificationEnabled();
                }
                if((dirtyFlags & 0x1012L) != 0) {
                    if(vmNotificationEnabled) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                // read vm.notificationEnabled ? View.VISIBLE : View.GONE
                vmNotificationEnabledViewVISIBLEViewGONE = ((vmNotificationEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x100aL) != 0) {


                // For reviewer true, boundView1 is VISIBLE while boundView10 and the switch are
                // GONE and the switch is disabled. For false, or a null model, each of these
                // flips.
                if (vm != null) {
                    // read vm.reviewer
                    vmReviewer1 = vm.isReviewer();
                }
                if((dirtyFlags & 0x100aL) != 0) {
                    if(vmReviewer1) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                    }
                }


                // read vm.reviewer ? View.GONE : View.VISIBLE
                vmReviewerViewGONEViewVISIBLE = ((vmReviewer1) ? (View.GONE) : (View.VISIBLE));
                // read vm.reviewer ? View.VISIBLE : View.GONE
                vmReviewerViewVISIBLEViewGONE1 = ((vmReviewer1) ? (View.VISIBLE) : (View.GONE));
                // read !vm.reviewer
                vmReviewerBoolean0 = !vmReviewer1;
        }
        if ((dirtyFlags & 0x1202L) != 0) {


                if (vm != null) {
                    // read vm.versionInfo
                    vmVersionInfo = vm.getVersionInfo();
                }
        }
        if ((dirtyFlags & 0x1006L) != 0) {


                if (vm != null) {
                    // read vm.hasPurchases
                    vmHasPurchases = vm.getHasPurchases();
                }
                // Slot 2 follows the current hasPurchases observable the same way slot 0 follows
                // isLoading.
                updateRegistration(2, vmHasPurchases);


                if (vmHasPurchases != null) {
                    // read vm.hasPurchases.get()
                    androidxDatabindingViewDataBindingSafeUnboxVmHasPurchases = vmHasPurchases.get();
                }
                if((dirtyFlags & 0x1006L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxVmHasPurchases) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                // read vm.hasPurchases.get() ? View.VISIBLE : View.GONE
                vmHasPurchasesViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxVmHasPurchases) ? (View.VISIBLE) : (View.GONE));
        }
        // One debug value controls the visibility of all eight rows, boundView11 to boundView18.
        if ((dirtyFlags & 0x1102L) != 0) {


                if (vm != null) {
                    // read vm.debug
                    vmDebug = vm.isDebug();
                }
                if((dirtyFlags & 0x1102L) != 0) {
                    if(vmDebug) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                // read vm.debug ? View.VISIBLE : View.GONE
                vmDebugViewVISIBLEViewGONE = ((vmDebug) ? (View.VISIBLE) : (View.GONE));
        }
        // Listeners are attached only on a full refresh. setVm does not reattach them, which is
        // enough because they look up mVm at click time.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.boundView1.setOnClickListener(mCallback4);
            this.boundView12.setOnClickListener(mCallback12);
            this.boundView13.setOnClickListener(mCallback13);
            this.boundView14.setOnClickListener(mCallback14);
            this.boundView16.setOnClickListener(mCallback15);
            this.boundView17.setOnClickListener(mCallback16);
            this.boundView18.setOnClickListener(mCallback17);
            this.boundView2.setOnClickListener(mCallback5);
            this.boundView3.setOnClickListener(mCallback6);
            this.boundView4.setOnClickListener(mCallback7);
            this.boundView6.setOnClickListener(mCallback8);
            this.boundView7.setOnClickListener(mCallback9);
            this.boundView8.setOnClickListener(mCallback10);
            this.mboundView9.setOnCheckedChangeListener(mCallback11);
        }
        if ((dirtyFlags & 0x100aL) != 0) {

            // boundView1 and boundView10 take opposite visibilities from the same reviewer value,
            // so exactly one of them shows.
            this.boundView1.setVisibility(vmReviewerViewVISIBLEViewGONE1);
            this.boundView10.setVisibility(vmReviewerViewGONEViewVISIBLE);
            this.mboundView9.setEnabled(vmReviewerBoolean0);
            this.mboundView9.setVisibility(vmReviewerViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1102L) != 0) {

            // Of these debug rows, all but boundView11 and boundView15 have click listeners.
            this.boundView11.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView12.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView13.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView14.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView15.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView16.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView17.setVisibility(vmDebugViewVISIBLEViewGONE);
            this.boundView18.setVisibility(vmDebugViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1006L) != 0) {

            // All four purchase-related views share one visibility, VISIBLE only when hasPurchases
            // holds true.
            this.boundView19.setVisibility(vmHasPurchasesViewVISIBLEViewGONE);
            this.boundView5.setVisibility(vmHasPurchasesViewVISIBLEViewGONE);
            this.boundView6.setVisibility(vmHasPurchasesViewVISIBLEViewGONE);
            this.boundView7.setVisibility(vmHasPurchasesViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1202L) != 0) {

            TextViewBindingAdapter.setText(this.boundView20, vmVersionInfo);
        }
        if ((dirtyFlags & 0x1402L) != 0) {

            TextViewBindingAdapter.setText(this.boundView21, vmCopyrightInfo);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            this.boundView21.setVisibility(vmReviewerViewVISIBLEViewGONE);
            this.boundView22.setVisibility(vmReviewerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1003L) != 0) {

            // boundView23 is visible only while isLoading holds true; with a null model or null
            // observable it stays GONE.
            this.boundView23.setVisibility(vmIsLoadingViewVISIBLEViewGONE);
            TWXBaseViewModel.setVisibility(this.boundView23, vmIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1012L) != 0) {

            this.boundView3.setVisibility(vmNotificationEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1022L) != 0) {

            this.boundView4.setVisibility(vmHasAdvancedFilterLogViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1042L) != 0) {

            // Text and visibility are set together from the same title read, so a null title both
            // clears the text and hides the row.
            TextViewBindingAdapter.setText(this.boundView8, vmPrivacyPolicyTitle);
            this.boundView8.setVisibility(vmPrivacyPolicyTitleNullViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1082L) != 0) {

            // Calls setChecked only when the switch differs from the model. A state already in
            // place is left untouched, and its checked-change listener is not invoked from here.
            if (this.mboundView9.isChecked() != vmAnalyticsEnabled) {
                this.mboundView9.setChecked(vmAnalyticsEnabled);
            }
        }
    }
    // callback impls
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg, boolean callbackArg2) {
        // localize variables for thread safety
        // vm
        TWXSettingsViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // The sourceId is not checked because mCallback11 is the only listener routed here. The
        // new state goes to setAnalyticsEnabled, and nothing happens when no model is set.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {



            vm.setAnalyticsEnabled(callbackArg2);
        }
    }
    /**
     * Maps ids to views and actions: 1 boundView1 goToSupportSite, 2 boundView2
     * goToReportAProblem, 3 boundView3 registerTestDevice, 4 boundView4 showAdvancedFilterLog, 5
     * boundView6 goToSubscriptions, 6 boundView7 restorePreviousPurchases, 7 boundView8
     * goToPrivacyPolicy, 9 boundView12 calculateDiskUsage, 10 boundView13 cleanUpCache, 11
     * boundView14 crashTheApp, 12 boundView16 exportDatabase, 13 boundView17 exportSearchDatabase,
     * 14 boundView18 exportCache. A null model or an unmatched id does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg) {
        // localize variables for thread safety
        // vm
        TWXSettingsViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull1 = false;



        switch(sourceId) {
            case 14: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.exportCache();
                }
                break;
            }
            case 10: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.cleanUpCache();
                }
                break;
            }
            case 12: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.exportDatabase();
                }
                break;
            }
            case 5: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.goToSubscriptions();
                }
                break;
            }
            case 3: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.registerTestDevice();
                }
                break;
            }
            case 1: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.goToSupportSite();
                }
                break;
            }
            case 13: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.exportSearchDatabase();
                }
                break;
            }
            case 11: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.crashTheApp();
                }
                break;
            }
            case 6: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.restorePreviousPurchases();
                }
                break;
            }
            case 7: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.goToPrivacyPolicy();
                }
                break;
            }
            case 4: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.showAdvancedFilterLog();
                }
                break;
            }
            case 9: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.calculateDiskUsage();
                }
                break;
            }
            case 2: {
                // vm != null
                vmJavaLangObjectNull1 = (vm) != (null);
                if (vmJavaLangObjectNull1) {



                    vm.goToReportAProblem();
                }
                break;
            }
        }
    }
}
