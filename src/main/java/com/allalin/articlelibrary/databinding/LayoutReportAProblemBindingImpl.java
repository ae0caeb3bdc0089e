/*
 * Keeps the report-a-problem form's views in step with a TWXReportAProblemViewModel, copying only
 * the values that changed. The view model and its observable fields are registered under local
 * slots 0 to 8; a change arrives in onFieldChange, which sets that slot's bit in mDirtyFlags and
 * returns true so a rebind is scheduled. executeBindings takes and clears the bits under a lock,
 * rereads each value whose group mask intersects them and writes text, errors, listeners and
 * visibility to the views. Bit 0x400 from invalidateAll and bit 0x4 from setVm belong to every
 * group mask, so either refreshes the whole form.
 */
package com.allalin.articlelibrary.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.allalin.articlelibrary.BR;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel;

public class LayoutReportAProblemBindingImpl extends LayoutReportAProblemBinding {

    /**
     * Both tables stay null, so mapBindings receives no include or id map and collects only the
     * seven views named by its count.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * mboundView0 is filled from bindings[0] and only has its tag cleared; executeBindings writes
     * to views 1 to 6.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView4;
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    public LayoutReportAProblemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the seven views by index, which the private
        // constructor casts into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutReportAProblemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, 0 to 8, that onFieldChange dispatches on.
        super(bindingComponent, root, 9);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears each mapped view's tag; setRootTag then tags the root so this binding can be
        // found from it.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.google.android.material.textfield.TextInputEditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.google.android.material.textfield.TextInputEditText) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the views get their default values even before any view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x400 is in every group mask of executeBindings, so
                // any field bits already pending are covered by the full refresh. Until this line
                // the field still holds its all-ones initial value.
                mDirtyFlags = 0x400L;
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
        if (BR.vm == variableId) {
            setVm((TWXReportAProblemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable TWXReportAProblemViewModel Vm) {
        // Moves slot 2 to the new model so its property notices reach onChangeVm in place of the
        // previous model's.
        updateRegistration(2, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 is in every group mask, so the next executeBindings rereads every value from the
            // new model.
            mDirtyFlags |= 0x4L;
        }
        // Informs this binding's own observers that vm changed, then requests a rebind to apply
        // the new bits.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 2 for the view model, the others
        // for its fields. Returning true means the change affects the views.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCallError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmDescription((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVm((TWXReportAProblemViewModel) object, fieldId);
            case 3 :
                return onChangeVmDescriptionError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmEmailError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmSupportId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmSupportIdError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVmCallLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeVmEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Slots outside 0 to 8 report no change.
        return false;
    }
    /**
     * Each field handler accepts only BR._all, the id an ObservableField or ObservableBoolean
     * reports when its value is set, and marks that field's bit.
     */
    private boolean onChangeVmCallError(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDescription(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The view model sends two kinds of notice: BR._all marks 0x4 and rereads everything, while
     * BR.reviewer marks only 0x200.
     */
    private boolean onChangeVm(TWXReportAProblemViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.reviewer) {
            synchronized(this) {
                    // Example: a reviewer notice sets 0x200, which only mask 0x604 contains, so
                    // executeBindings reads isReviewer alone and changes only the visibility of
                    // mboundView3 and mboundView4.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmDescriptionError(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEmailError(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSupportId(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSupportIdError(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCallLoading(androidx.databinding.ObservableBoolean Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEmail(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so bits set by a change during this pass
        // stay in mDirtyFlags for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every group in this pass uses the same model; with vm null, each value
        // keeps the default declared below.
        com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel vm = mVm;
        java.lang.String vmDescriptionGet = null;
        android.text.TextWatcher vmDescriptionListenerAndroidTextTextWatch = null;
        boolean vmCallLoadingGet = false;
        java.lang.String vmSupportIdGetValue = null;
        java.lang.String vmCallErrorGet = null;
        java.lang.String vmEmailErrorGet = null;
        java.lang.String vmEmailGet = null;
        boolean vmCallErrorGetValue = false;
        int vmCallLoadingVisibility = 0;
        int vmReviewerVisibility = 0;
        java.lang.String vmDescriptionErrorGet = null;
        int vmCallErrorVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> vmDescription = null;
        androidx.databinding.ObservableField<java.lang.String> vmSupportId = null;
        boolean vmReviewer = false;
        androidx.databinding.ObservableBoolean vmCallLoading = null;
        androidx.databinding.ObservableField<java.lang.String> vmEmailError = null;
        androidx.databinding.ObservableField<java.lang.String> vmCallError = null;
        androidx.databinding.ObservableField<java.lang.String> vmEmail = null;
        android.text.TextWatcher vmEmailListenerAndroidTextTextWatch = null;
        androidx.databinding.ObservableField<java.lang.String> vmSupportIdError = null;
        android.text.TextWatcher vmSupportIdListenerAndroidTextTextWatch = null;
        androidx.databinding.ObservableField<java.lang.String> vmDescriptionError = null;
        java.lang.String vmSupportIdErrorGet = null;

        // 0x7ff spans bits 0 to 10: the field bits, the model bit, the reviewer bit and the
        // full-refresh bit.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Mask 0x405 is callError (0x1), vm (0x4) and full refresh (0x400); each later group
            // follows this pattern with its own field bit.
            if ((dirtyFlags & 0x405L) != 0) {

                    if (vm != null) {
                        // read vm.callError
                        vmCallError = vm.getCallError();
                    }
                    // Ties slot 0 to the current callError object, which is null when vm is null,
                    // so a later set() on it arrives as onFieldChange case 0.
                    updateRegistration(0, vmCallError);


                    if (vmCallError != null) {
                        // read vm.callError.get()
                        vmCallErrorGet = vmCallError.get();
                    }


                    // read vm.callError.get() == null
                    vmCallErrorGetValue = ((vmCallErrorGet) == (null));
                // Example: a callError holding a message makes mboundView1 VISIBLE, while null
                // text or a null vm makes it GONE. The 0x8000 and 0x10000 bits record the chosen
                // branch in the local copy only.
                if((dirtyFlags & 0x405L) != 0) {
                    if(vmCallErrorGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read vm.callError.get() == null ? View.GONE : View.VISIBLE
                    vmCallErrorVisibility = ((vmCallErrorGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x406: a change to description alone (0x2) refreshes only mboundView5's text
            // and leaves every other view untouched.
            if ((dirtyFlags & 0x406L) != 0) {

                    if (vm != null) {
                        // read vm.description
                        vmDescription = vm.getDescription();
                    }
                    updateRegistration(1, vmDescription);


                    if (vmDescription != null) {
                        // read vm.description.get()
                        vmDescriptionGet = vmDescription.get();
                    }
            }
            if ((dirtyFlags & 0x40cL) != 0) {

                    if (vm != null) {
                        // read vm.descriptionError
                        vmDescriptionError = vm.getDescriptionError();
                    }
                    updateRegistration(3, vmDescriptionError);


                    if (vmDescriptionError != null) {
                        // read vm.descriptionError.get()
                        vmDescriptionErrorGet = vmDescriptionError.get();
                    }
            }
            if ((dirtyFlags & 0x414L) != 0) {

                    if (vm != null) {
                        // read vm.emailError
                        vmEmailError = vm.getEmailError();
                    }
                    updateRegistration(4, vmEmailError);


                    if (vmEmailError != null) {
                        // read vm.emailError.get()
                        vmEmailErrorGet = vmEmailError.get();
                    }
            }
            // Listeners depend on the model itself and on no field, so mask 0x404 matches only on
            // setVm, a BR._all notice from vm, or invalidateAll.
            if ((dirtyFlags & 0x404L) != 0) {

                    if (vm != null) {
                        // read vm::getEmailListener
                        vmEmailListenerAndroidTextTextWatch = vm.getEmailListener();
                        // read vm::getSupportIdListener
                        vmSupportIdListenerAndroidTextTextWatch = vm.getSupportIdListener();
                        // read vm::getDescriptionListener
                        vmDescriptionListenerAndroidTextTextWatch = vm.getDescriptionListener();
                    }
            }
            // Worked case: isReviewer true gives 0, the value of View.VISIBLE, and false or a null
            // vm gives GONE; the result shows or hides mboundView3 and mboundView4 together.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (vm != null) {
                        // read vm.reviewer
                        vmReviewer = vm.isReviewer();
                    }
                if((dirtyFlags & 0x604L) != 0) {
                    if(vmReviewer) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read vm.reviewer ? 0 : View.GONE
                    vmReviewerVisibility = ((vmReviewer) ? (0) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x424L) != 0) {

                    if (vm != null) {
                        // read vm.supportId
                        vmSupportId = vm.getSupportId();
                    }
                    updateRegistration(5, vmSupportId);


                    if (vmSupportId != null) {
                        // read vm.supportId.get()
                        vmSupportIdGetValue = vmSupportId.get();
                    }
            }
            if ((dirtyFlags & 0x444L) != 0) {

                    if (vm != null) {
                        // read vm.supportIdError
                        vmSupportIdError = vm.getSupportIdError();
                    }
                    updateRegistration(6, vmSupportIdError);


                    if (vmSupportIdError != null) {
                        // read vm.supportIdError.get()
                        vmSupportIdErrorGet = vmSupportIdError.get();
                    }
            }
            // The opposite rule from callError: callLoading true gives VISIBLE, while false or a
            // missing field gives GONE.
            if ((dirtyFlags & 0x484L) != 0) {

                    if (vm != null) {
                        // read vm.callLoading
                        vmCallLoading = vm.getCallLoading();
                    }
                    updateRegistration(7, vmCallLoading);


                    if (vmCallLoading != null) {
                        // read vm.callLoading.get()
                        vmCallLoadingGet = vmCallLoading.get();
                    }
                if((dirtyFlags & 0x484L) != 0) {
                    if(vmCallLoadingGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read vm.callLoading.get() ? View.VISIBLE : View.GONE
                    vmCallLoadingVisibility = ((vmCallLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x504L) != 0) {

                    if (vm != null) {
                        // read vm.email
                        vmEmail = vm.getEmail();
                    }
                    updateRegistration(8, vmEmail);


                    if (vmEmail != null) {
                        // read vm.email.get()
                        vmEmailGet = vmEmail.get();
                    }
            }
        }
        // Each write below tests the same mask as the read that computed its value, so a view is
        // touched only when its value was recomputed in this pass.
        if ((dirtyFlags & 0x405L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, vmCallErrorGet);
            this.mboundView1.setVisibility(vmCallErrorVisibility);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text already matches, so
            // echoing back what the user typed does not reset the edit field.
            TextViewBindingAdapter.setText(this.mboundView2, vmEmailGet);
        }
        if ((dirtyFlags & 0x414L) != 0) {

            // Errors and input listeners go through static methods on the view model class; the
            // same setError serves the email, support id and description fields.
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel.setError(this.mboundView2, vmEmailErrorGet);
        }
        if ((dirtyFlags & 0x404L) != 0) {

            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel.setInputListener(this.mboundView2, vmEmailListenerAndroidTextTextWatch);
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel.setInputListener(this.mboundView4, vmSupportIdListenerAndroidTextTextWatch);
            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel.setInputListener(this.mboundView5, vmDescriptionListenerAndroidTextTextWatch);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // One computed value drives both views, so the support id label and its field appear
            // and disappear together.
            this.mboundView3.setVisibility(vmReviewerVisibility);
            this.mboundView4.setVisibility(vmReviewerVisibility);
        }
        if ((dirtyFlags & 0x424L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, vmSupportIdGetValue);
        }
        if ((dirtyFlags & 0x444L) != 0) {

            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel.setError(this.mboundView4, vmSupportIdErrorGet);
        }
        if ((dirtyFlags & 0x406L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, vmDescriptionGet);
        }
        if ((dirtyFlags & 0x40cL) != 0) {

            com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel.setError(this.mboundView5, vmDescriptionErrorGet);
        }
        if ((dirtyFlags & 0x484L) != 0) {

            this.mboundView6.setVisibility(vmCallLoadingVisibility);
            // The same visibility is applied directly and then passed to
            // TWXBaseViewModel.setVisibility.
            com.allalin.articlelibrary.ui.viewmodel.TWXBaseViewModel.setVisibility(this.mboundView6, vmCallLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.callError
        flag 1 (0x2L): vm.description
        flag 2 (0x4L): vm
        flag 3 (0x8L): vm.descriptionError
        flag 4 (0x10L): vm.emailError
        flag 5 (0x20L): vm.supportId
        flag 6 (0x40L): vm.supportIdError
        flag 7 (0x80L): vm.callLoading
        flag 8 (0x100L): vm.email
        flag 9 (0x200L): vm.reviewer
        flag 10 (0x400L): null
        flag 11 (0x800L): vm.callLoading.get() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): vm.callLoading.get() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): vm.reviewer ? 0 : View.GONE
        flag 14 (0x4000L): vm.reviewer ? 0 : View.GONE
        flag 15 (0x8000L): vm.callError.get() == null ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): vm.callError.get() == null ? View.GONE : View.VISIBLE
    flag mapping end*/
}
