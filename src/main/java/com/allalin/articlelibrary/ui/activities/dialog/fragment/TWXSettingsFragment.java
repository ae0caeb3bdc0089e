/*
 * Shows the settings screen and lets its view model restore earlier purchases once a Google
 * account is picked. The constructor registers the account-picker launcher. onCreateView builds
 * the view model from the project, collection and content item and hands it that launcher. The
 * result callback adds the picked account to the device kit before calling
 * restorePreviousPurchases. The view model exists only when the fragment has arguments, and the
 * host activity is cast to TWXFragmentSwitcher for it.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;

import com.allalin.articlelibrary.R;
import com.allalin.articlelibrary.databinding.LayoutSettingsBinding;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXSettingsViewModel;
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

public final class TWXSettingsFragment extends TWXBaseFragment {

    /**
     * Created in the constructor because result launchers must be registered before the fragment
     * is created; it is handed to the view model in onCreateView.
     */
    private final ActivityResultLauncher<Intent> accountPickerLauncher;
    private TWXSettingsViewModel viewModel;

    public TWXSettingsFragment() {
        ActivityResultLauncher<Intent> callback = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intrinsics.checkNotNullParameter(result, "result");
            // Only an OK result with data and a non-null account name leads to a restore; a cancel
            // or empty result is only logged.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Intent data = result.getData();
                Intrinsics.checkNotNull(data);
                String googleAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (googleAccount != null) {
                    TWXLogger.INSTANCE.info("GoogleAccount selection. Selected Google account: " + googleAccount);
                    TWXDeviceKit twxDeviceKit = TWXDeviceKit.INSTANCE;
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    twxDeviceKit.includeAccountDevice(requireContext, googleAccount);
                    TWXSettingsViewModel tWXSettingsViewModel = this.viewModel;
                    // checkNotNull throws when no view model was built, which happens when the
                    // fragment had no arguments.
                    Intrinsics.checkNotNull(tWXSettingsViewModel);
                    tWXSettingsViewModel.restorePreviousPurchases();
                }
            } else {
                TWXLogger.INSTANCE.info("GoogleAccount selection. No account selected or operation canceled.");
            }
        });
        accountPickerLauncher = callback;
        Intrinsics.checkNotNullExpressionValue(callback, "registerForActivityResult(...)");
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);

        LayoutSettingsBinding binding = LayoutSettingsBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        if (getArguments() != null) {
            // A host activity that does not implement TWXFragmentSwitcher fails here with
            // ClassCastException.
            viewModel = new TWXSettingsViewModel(getProject(), getCollection(), getContentItem(), getActivity(), (TWXFragmentSwitcher) getActivity());
            viewModel.setAccountPickerLauncher(accountPickerLauncher);
            binding.setVm(viewModel);
        }

        // The title is set only when a switcher is available; onAttach applies the same title.
        if (getSwitcher() != null) {
            getSwitcher().updateTitle(getString(R.string.settings_title));
        }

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
            getSwitcher().updateTitle(getString(R.string.settings_title));
        }
    }

    @Override
    public FragmentType getFragmentType() {
        // The base class receives OTHER because settings has no dedicated fragment type.
        return FragmentType.OTHER;
    }
}
