/*
 * Shows a paywall for a project, collection or content item, and feeds a picked Google account
 * back into the purchase flow. onCreateView reads the paywall type and the restore-button flag
 * from the arguments, sets the host title, and builds the view model. It then hands the view model
 * the account-picker launcher registered in the constructor. When the picker returns an account,
 * the callback records it with the device kit, then either restores purchases or replays the
 * purchase option the view model holds as pending.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment;

import android.accounts.AccountManager;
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
import androidx.lifecycle.Lifecycle;

import com.allalin.articlelibrary.data.callbacks.TWXCallbackWithResult;
import com.allalin.articlelibrary.data.purchase.models.TWXNewPurchaseOption;
import com.allalin.articlelibrary.databinding.LayoutPaywallBinding;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;
import com.allalin.articlelibrary.ui.activities.dialog.viewmodel.TWXPaywallViewModel;
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.internal.Intrinsics;

public final class TWXPaywallFragment extends TWXBaseFragment {
    private final ActivityResultLauncher<Intent> accountPickerLauncher;
    private TWXPaywallViewModel viewModel;
    /**
     * Paywall kind: 1 uses the content item and 0 the collection, while any other value falls back
     * to the project; -1 means the argument key was absent.
     */
    private int paywallType;

    public TWXPaywallFragment() {
        // Registered in the constructor because activity-result launchers must be registered
        // before the fragment is created; the view model launches it, and the result comes back to
        // this callback.
        ActivityResultLauncher<Intent> callback = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intrinsics.checkNotNullParameter(result, "result");
            // Only an OK result carrying data is handled. A null account name inside OK data is
            // ignored without logging, while any other result is only logged.
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Intent data = result.getData();
                Intrinsics.checkNotNull(data);
                String googleAccount = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (googleAccount != null) {
                    TWXLogger.INSTANCE.info("GoogleAccount selection. Selected Google account: " + googleAccount);
                    TWXDeviceKit twxDeviceKit = TWXDeviceKit.INSTANCE;
                    Context requireContext = requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    // The account is added to the device kit before the view model continues, so
                    // the restore or purchase runs after it is included.
                    twxDeviceKit.includeAccountDevice(requireContext, googleAccount);
                    TWXPaywallViewModel tWXPaywallViewModel = this.viewModel;
                    // checkNotNull throws if onCreateView never built the view model, which
                    // happens when the fragment had no arguments.
                    Intrinsics.checkNotNull(tWXPaywallViewModel);
                    if (tWXPaywallViewModel.isRestorePurchases()) {
                        TWXPaywallViewModel tWXPaywallViewModel2 = this.viewModel;
                        Intrinsics.checkNotNull(tWXPaywallViewModel2);
                        tWXPaywallViewModel2.onRestorePurchases();
                    } else {
                        TWXPaywallViewModel tWXPaywallViewModel3 = this.viewModel;
                        Intrinsics.checkNotNull(tWXPaywallViewModel3);
                        // The pending option is pushed through the view model's purchase-option
                        // click callback.
                        TWXCallbackWithResult<TWXNewPurchaseOption> onPurchaseOptionsClicked = tWXPaywallViewModel3.getOnPurchaseOptionsClicked();
                        TWXPaywallViewModel tWXPaywallViewModel4 = this.viewModel;
                        Intrinsics.checkNotNull(tWXPaywallViewModel4);
                        onPurchaseOptionsClicked.callback(tWXPaywallViewModel4.getPendingPurchaseOption());
                    }
                }
            } else {
                TWXLogger.INSTANCE.info("GoogleAccount selection. No account selected or operation canceled.");
            }
        });
        accountPickerLauncher = callback;
        Intrinsics.checkNotNullExpressionValue(callback, "registerForActivityResult(...)");
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);

        LayoutPaywallBinding binding = LayoutPaywallBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        if (getArguments() != null) {
            // -1 stands for a missing key, so the custom bundle below can still supply the type.
            paywallType = requireArguments().getInt("paywall_type", -1);
            // The title prefers the purchase title over the plain title. The choice uses the type
            // from the top-level arguments only, so a type found only in the custom bundle (key
            // missing, -1, then custom sets 1) still gets the project title here.
            if ((paywallType == 1) && getContentItem() != null) {
                if (getContentItem().getPurchaseTitle() != null) {
                    getSwitcher().updateTitle(getContentItem().getPurchaseTitle());
                } else {
                    getSwitcher().updateTitle(getContentItem().getTitle());
                }
            } else if (paywallType == 0 && getCollection() != null) {
                if (getCollection().getPurchaseTitle() != null) {
                    getSwitcher().updateTitle(getCollection().getPurchaseTitle());
                } else {
                    getSwitcher().updateTitle(getCollection().getTitle());
                }
            } else {
                getSwitcher().updateTitle(getProject().getTitle());
            }

            final var args = requireArguments().getBundle("custom");
            if (paywallType == -1 && args != null) {
                // getInt without a default returns 0 when the custom bundle lacks the key, which
                // selects the collection paywall.
                paywallType = args.getInt("paywall_type");
            }

            // The restore button defaults to shown: true when there is no custom bundle or it
            // lacks the flag.
            final var displayPaywallRestoreButton = (args == null) || args.getBoolean("displayPaywallRestoreButton", true);

            // The host activity is cast to TWXFragmentSwitcher, so a host that does not implement
            // it fails here with ClassCastException.
            viewModel = new TWXPaywallViewModel(getProject(), getCollection(), getContentItem(), paywallType, displayPaywallRestoreButton, getActivity(), (TWXFragmentSwitcher) getActivity());
            viewModel.setAccountPickerLauncher(accountPickerLauncher);
            binding.setVm(viewModel);
        }

        // The fragment is its own menu provider. Tying it to the view lifecycle owner removes it
        // with the view, and RESUMED limits it to while the fragment is resumed.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        View rootView = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // This runs before onCreateView reads the arguments, so paywallType still holds its field
        // value (0 on a fresh instance). That picks the collection title whenever a collection
        // exists, and it uses plain titles only.
        if (getSwitcher() != null) {
            if (paywallType == 1 && getContentItem() != null) {
                getSwitcher().updateTitle(getContentItem().getTitle());
            } else if (paywallType == 0 && getCollection() != null) {
                getSwitcher().updateTitle(getCollection().getTitle());
            } else {
                getSwitcher().updateTitle(getProject().getTitle());
            }
        }
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
    }

    @Override
    public void onMenuClosed(@NonNull Menu menu) {
    }

    @Override
    public FragmentType getFragmentType() {
        return FragmentType.PAYWALL;
    }
}
