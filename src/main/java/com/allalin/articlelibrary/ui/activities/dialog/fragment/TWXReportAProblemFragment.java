/*
 * Shows the report-a-problem form and sends the report from a menu item. onCreateView builds the
 * view model from a bundle stored under FRAGMENT_SAVED_INSTANCE in the arguments. When that bundle
 * is absent, it uses the last email kept in TWXPreferences, with null support id and description.
 * onSaveInstanceStateParent writes the email, support id and description into a new bundle under
 * the keys declared at the top. The host activity is cast to TWXFragmentSwitcher for the view
 * model.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.lifecycle.Lifecycle;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.data.userSettings.TWXPreferences;
import com.allalin.articlelibrary.databinding.LayoutReportAProblemBinding;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXReportAProblemViewModel;
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TWXReportAProblemFragment extends TWXBaseFragment {
    /**
     * These keys are shared by onSaveInstanceStateParent and the restore branch in onCreateView;
     * changing one side stops that field from being restored.
     */
    private static final String SAVED_STATE_EMAIL = "email";
    private static final String SAVED_STATE_SUPPORT_ID = "supportId";
    private static final String SAVED_STATE_PROBLEM_DESCRIPTION = "problemDescription";
    public static final Companion Companion = new Companion(null);

    private TWXReportAProblemViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);

        getSwitcher().updateTitle(getString(R.string.report_a_problem_title));

        LayoutReportAProblemBinding binding = LayoutReportAProblemBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        if (getArguments() != null) {
                Bundle savedInstanceState2 = requireArguments().getBundle("FRAGMENT_SAVED_INSTANCE");
                if (savedInstanceState2 == null) {
                    this.viewModel = new TWXReportAProblemViewModel(getProject(), getActivity(), TWXPreferences.INSTANCE.lastReportAProblemEmail(requireContext()), null, null, (TWXFragmentSwitcher) getActivity());
                } else {
                    // getString with a default falls back to the stored last email when the saved
                    // bundle has no email or holds null for it. Support id and description stay
                    // null when absent.
                    this.viewModel = new TWXReportAProblemViewModel(getProject(), getActivity(), savedInstanceState2.getString(SAVED_STATE_EMAIL, TWXPreferences.INSTANCE.lastReportAProblemEmail(requireContext())), savedInstanceState2.getString(SAVED_STATE_SUPPORT_ID), savedInstanceState2.getString(SAVED_STATE_PROBLEM_DESCRIPTION), (TWXFragmentSwitcher) getActivity());
                }
            viewModel.getCallLoading().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int i) {
                    Intrinsics.checkNotNullParameter(sender, "sender");
                }
            });

            binding.setVm(viewModel);
        }

        // Registering with the view lifecycle owner removes the provider when the view is
        // destroyed; it is active only while resumed.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        View rootView = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        return rootView;
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
    }

    @Override
    public void onMenuClosed(@NonNull Menu menu) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (getSwitcher() != null) {
            getSwitcher().updateTitle(getString(R.string.report_a_problem_title));
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // 102 is the menu item id of the send button
        if (menuItem.getItemId() == 102) {
            // Without a view model (no arguments), the send item does nothing but is still
            // reported as handled.
            if (this.viewModel != null) {
                viewModel.sendProblemReport();
            }
            return true;
        }
        // Any other item id goes to the base fragment's handling.
        return super.onMenuItemSelected(menuItem);
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.REPORT_A_PROBLEM;
    }

    @Override
    public @Nullable Bundle onSaveInstanceStateParent() {
        Bundle savedInstanceState = new Bundle();

        // The three observable fields are read straight from the view model, so this needs
        // onCreateView to have built it first.
        savedInstanceState.putString(SAVED_STATE_EMAIL, (String) viewModel.getEmail().get());
        savedInstanceState.putString(SAVED_STATE_SUPPORT_ID, (String) viewModel.getSupportId().get());
        savedInstanceState.putString(SAVED_STATE_PROBLEM_DESCRIPTION, (String) viewModel.getDescription().get());

        return savedInstanceState;
    }

    /**
     * The companion holds no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
