/*
 * Hosts the entitlements web flow in a web view and turns the page's tp-* links into app actions.
 * onCreateView builds the signin_form URL from the current project, collection and stored token,
 * loads it, and sends both new-window requests and intercepted loads into handleUrls. handleUrls
 * tests the URL in a fixed order. Depending on the match, it answers the page through JavaScript
 * helpers, opens the device browser, closes the activity, runs a database task to set or clear the
 * token, or starts a network sign-in. Later page loads go through loadUrl, which posts each load
 * onto the web view's own queue.
 */
package com.allalin.articlelibrary.ui.activities.dialog.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.allalin.articlelibrary.data.retrofit.base.TWXRetroCallback;
import com.allalin.articlelibrary.data.retrofit.calls.LoginCalls;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;
import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.databinding.LayoutEntitlementsBinding;
import com.allalin.articlelibrary.kits.TWXActivityKit;
import com.allalin.articlelibrary.kits.TWXDeviceKit;
import com.allalin.articlelibrary.kits.TWXJavaScriptKit;
import com.allalin.articlelibrary.ui.TWXNavigator;
import com.allalin.articlelibrary.ui.TWXUrlNavigator;
import com.allalin.articlelibrary.ui.entitlements.TWXEntitlementsUtil;
import com.allalin.articlelibrary.ui.viewmodel.TWXFragmentSwitcher;
import com.allalin.pageslibrary.views.webview.TWXWebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TWXEntitlementsFragment extends TWXBaseFragment {
    /**
     * Null until onCreateView inflates it, so onAttach resets the title only when a view was
     * already created earlier.
     */
    private LayoutEntitlementsBinding binding;

    @Override
    public TWXBaseFragment.FragmentType getFragmentType() {
        return FragmentType.ENTITLEMENT;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Both the switcher and the binding must exist. On the first attach the binding is still
        // null, so the title is left for onCreateView to set.
        if (getSwitcher() != null) {
            LayoutEntitlementsBinding currentBinding = this.binding;
            if (currentBinding != null) {
                TWXFragmentSwitcher switcher = getSwitcher();
                Intrinsics.checkNotNull(switcher);
                switcher.updateTitle("");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is created first because the web view setup below reads it. The switcher and
        // project must be non-null here, or checkNotNull throws.
        this.binding = LayoutEntitlementsBinding.inflate(inflater, container, false);
        TWXEntitlementsUtil entitlementsUtil = TWXEntitlementsUtil.INSTANCE;
        TWXProject project = this.getProject();
        Intrinsics.checkNotNull(project);
        TWXCollection collection = this.getCollection();
        TWXProject tokenProject = this.getProject();
        Intrinsics.checkNotNull(tokenProject);
        // The first page is the signin_form action, with the project's stored token passed as the
        // token parameter, so the page receives any token already saved.
        String url = entitlementsUtil.urlForAction(project, collection, "signin_form", "token", tokenProject.getEntitlementToken(), this.getContext());
        TWXFragmentSwitcher switcher = this.getSwitcher();
        Intrinsics.checkNotNull(switcher);
        switcher.updateTitle("");
        LayoutEntitlementsBinding layout = this.binding;
        Intrinsics.checkNotNull(layout);
        layout.wvEntitlementsSignup.setFileContentRepositoryName("AllalinContentRepository", "AllalinCustomFonts");
        layout.wvEntitlementsSignup.loadUrl(url);
        // Both new windows and normal navigations go through handleUrls, so the tp-* schemes work
        // whether the page opens a link in a new window or in the same one.
        layout.wvEntitlementsSignup.setWebViewCallback(new TWXWebView.TWXCallbackWebViewImpl() {
            @Override
            public boolean onCreateWindow(WebView view, Message resultMsg) {
                Intrinsics.checkNotNull(view);
                Message obtained = view.getHandler().obtainMessage();
                Intrinsics.checkNotNullExpressionValue(obtained, "obtainMessage(...)");
                Message message = obtained;
                // Ask the web view for the link that triggered the new window
                view.requestFocusNodeHref(message);
                String url = message.getData().getString("url");
                // If the message carries no url, the new window is declined by returning false.
                if (url == null) {
                    return false;
                }
                TWXEntitlementsFragment fragment = TWXEntitlementsFragment.this;
                return fragment.handleUrls(url, view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isFromWebPage) {
                TWXEntitlementsFragment fragment = TWXEntitlementsFragment.this;
                return fragment.handleUrls(url, view);
            }
        });
        layout.wvEntitlementsSignup.setTwxWebViewListener(this.getTwxWebViewListener());
        LayoutEntitlementsBinding rootBinding = this.binding;
        Intrinsics.checkNotNull(rootBinding);
        View root = rootBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    // Handles the tp-* schemes used by the entitlements pages; returns true when the URL was consumed.
    private final boolean handleUrls(String path, WebView webView) {
        // Checks run in a fixed order and the first match wins. A detached fragment or a URL
        // without a scheme returns false. Next come mail and telephone links, then the
        // open-in-browser marker, then the tp-* schemes, and last the signin query or a plain
        // load.
        Uri uri = Uri.parse(path);
        if (this.getActivity() == null) {
            return false;
        } else if (uri.getScheme() == null) {
            return false;
        } else if (!TWXUrlNavigator.Companion.onLoadUrlMailLink(uri, this.getActivity(), null) && !TWXUrlNavigator.Companion.onLoadUrlTelephoneLink(uri, this.getActivity(), null)) {
            String url = uri.toString();
            Intrinsics.checkNotNullExpressionValue(url, "toString(...)");
            String signupUrl;
            if (StringsKt.contains(url, "tp-open-in-device-browser=1", false)) {
                signupUrl = uri.toString();
                Intrinsics.checkNotNullExpressionValue(signupUrl, "toString(...)");
                // Strip the marker parameter before handing the URL to the device browser
                signupUrl = StringsKt.replace(StringsKt.replace(signupUrl, "?tp-open-in-device-browser=1", "", false), "&tp-open-in-device-browser=1", "", false);
                TWXNavigator navigator = TWXNavigator.INSTANCE;
                FragmentActivity activity = this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                navigator.navigateToBrowser(signupUrl, activity);
                return true;
            } else if (StringsKt.equals(uri.getScheme(), "tp-entitlements-signin", true)) {
                TWXEntitlementsUtil entitlementsUtil = TWXEntitlementsUtil.INSTANCE;
                TWXProject project = this.getProject();
                Intrinsics.checkNotNull(project);
                TWXCollection collection = this.getCollection();
                TWXProject tokenProject = this.getProject();
                Intrinsics.checkNotNull(tokenProject);
                signupUrl = entitlementsUtil.urlForAction(project, collection, "signin_form", "token", tokenProject.getEntitlementToken(), this.getActivity());
                this.loadUrl(webView, signupUrl);
                return true;
            } else if (StringsKt.equals(uri.getScheme(), "tp-entitlements-register", true)) {
                // Register links are consumed and nothing else happens.
                return true;
            } else if (StringsKt.equals(uri.getScheme(), "tp-close", true)) {
                TWXActivityKit activityKit = TWXActivityKit.INSTANCE;
                FragmentActivity activity = this.requireActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                activityKit.finishWithMessage(1, activity);
                return true;
            } else if (uri.getScheme() != null && StringsKt.equals(uri.getScheme(), "tp-get-custom-vars", true)) {
                // The page gets a reply only when both the web view and a project exist, but the
                // link is consumed either way.
                if (webView != null && this.getProject() != null) {
                    TWXJavaScriptKit javaScriptKit = TWXJavaScriptKit.INSTANCE;
                    FragmentActivity activity = this.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                    TWXProject project = this.getProject();
                    Intrinsics.checkNotNull(project);
                    javaScriptKit.runGetCustomVars(activity, uri, webView, project);
                }

                return true;
            } else if (!StringsKt.equals(uri.getScheme(), "tp-entitlements-get-token", true) && !StringsKt.equals(uri.getScheme(), "tp-entitlement-get-token", true)) {
                if (!StringsKt.equals(uri.getScheme(), "tp-device-info", true)) {
                    if (!StringsKt.equals(uri.getScheme(), "tp-entitlements-set-token", true) && !StringsKt.equals(uri.getScheme(), "tp-entitlement-set-token", true)) {
                        if (StringsKt.equals(uri.getScheme(), "tp-entitlements-clear-token", true)) {
                            // Clearing runs as a database task. The logout analytics and the
                            // closing of the activity happen in that callback's onResult, not
                            // here.
                            TWXDatabaseHelper.INSTANCE.executeTask(this.getContext(), new TWXEntitlementsFragment$handleUrls$2(this));
                            return true;
                        } else {
                            String action;
                            // The do query parameter selects the action, and a missing parameter
                            // becomes the empty string, which falls through to a plain load. The
                            // comparison ignores case, so do=SignIn also signs in.
                            if (uri.getQueryParameter("do") != null) {
                                action = uri.getQueryParameter("do");
                            } else {
                                action = "";
                            }

                            if (action != null && action.equalsIgnoreCase("signin")) {
                                LoginCalls loginCalls = LoginCalls.INSTANCE;
                                FragmentActivity activity = this.getActivity();
                                TWXProject project = this.getProject();
                                Intrinsics.checkNotNull(project);
                                // The result goes back to the page in one of two ways. On failure
                                // it loads the signin_error page with the throwable's message as
                                // the error parameter. Otherwise it loads signin_succeeded with
                                // the project's stored token, and onResponse does this for every
                                // response code.
                                loginCalls.signIn(activity, project, this.getCollection(), uri, new TWXRetroCallback<Object>() {
                                    @Override
                                    public void onFailure(Throwable t) {
                                        TWXEntitlementsFragment fragment = TWXEntitlementsFragment.this;
                                        WebView view = webView;
                                        TWXEntitlementsUtil entitlementsUtil = TWXEntitlementsUtil.INSTANCE;
                                        TWXProject currentProject = TWXEntitlementsFragment.this.getProject();
                                        Intrinsics.checkNotNull(currentProject);
                                        TWXCollection collection = TWXEntitlementsFragment.this.getCollection();
                                        Intrinsics.checkNotNull(t);
                                        fragment.loadUrl(view, entitlementsUtil.urlForAction(currentProject, collection, "signin_error", "error", t.getMessage(), TWXEntitlementsFragment.this.getContext()));
                                    }

                                    @Override
                                    public void onResponse(int code, Object body) {
                                        TWXEntitlementsFragment fragment = TWXEntitlementsFragment.this;
                                        WebView view = webView;
                                        TWXEntitlementsUtil entitlementsUtil = TWXEntitlementsUtil.INSTANCE;
                                        TWXProject currentProject = TWXEntitlementsFragment.this.getProject();
                                        Intrinsics.checkNotNull(currentProject);
                                        TWXCollection collection = TWXEntitlementsFragment.this.getCollection();
                                        TWXProject tokenProject = TWXEntitlementsFragment.this.getProject();
                                        Intrinsics.checkNotNull(tokenProject);
                                        fragment.loadUrl(view, entitlementsUtil.urlForAction(currentProject, collection, "signin_succeeded", "token", tokenProject.getEntitlementToken(), TWXEntitlementsFragment.this.getActivity()));
                                    }
                                });
                                return true;
                            } else {
                                // Any other URL is loaded through the posted loadUrl, and false is
                                // returned to the web view caller.
                                this.loadUrl(webView, path);
                            }

                            return false;
                        }
                    } else {
                        // The token to store is passed as the host of the set-token URL
                        signupUrl = uri.getHost();
                        // Storing the token is asynchronous. The callback writes it, runs the
                        // login analytics when it matches, and then loads the signin_succeeded
                        // page into this web view.
                        TWXDatabaseHelper.INSTANCE.executeTask(this.getContext(), new TWXEntitlementsFragment$handleUrls$1(this, signupUrl, webView));
                        return true;
                    }
                } else {
                    // Device info sends the device UUID, app version, app identifier and the
                    // project's token value to the page. A null web view or UUID throws
                    // NullPointerException.
                    TWXDeviceKit deviceKit = TWXDeviceKit.INSTANCE;
                    FragmentActivity activity = this.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
                    String UUID = deviceKit.getUUID(activity);
                    TWXReaderSettings readerSettings = TWXReaderSettings.INSTANCE;
                    FragmentActivity versionActivity = this.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(versionActivity, "requireActivity(...)");
                    String appVersion = readerSettings.appVersion(versionActivity);
                    FragmentActivity identifierActivity = this.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(identifierActivity, "requireActivity(...)");
                    String appIdentifier = readerSettings.appIdentifier(identifierActivity);
                    TWXJavaScriptKit javaScriptKit = TWXJavaScriptKit.INSTANCE;
                    Intrinsics.checkNotNull(webView);
                    Intrinsics.checkNotNull(UUID);
                    TWXProject project = this.getProject();
                    Intrinsics.checkNotNull(project);
                    javaScriptKit.runGetDeviceInfo(uri, webView, UUID, appVersion, appIdentifier, project.getEntitlementTokenValue());
                    return true;
                }
            } else {
                // Handles either get-token spelling by passing the project's token value back to
                // the page. A null web view or project throws.
                TWXJavaScriptKit javaScriptKit = TWXJavaScriptKit.INSTANCE;
                Intrinsics.checkNotNull(webView);
                TWXProject project = this.getProject();
                Intrinsics.checkNotNull(project);
                javaScriptKit.runGetEntitlementToken(uri, webView, project.getEntitlementTokenValue());
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Posting queues the load on the web view's UI thread, so the database and sign-in callbacks
     * can call this from any thread, and the load runs after the current callback returns. A null
     * web view throws at once; a null url throws only when the posted task runs.
     */
    final void loadUrl(final WebView webView, final String url) {
        Intrinsics.checkNotNull(webView);
        webView.post(() -> loadUrl$lambda$0(webView, url));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public void onMenuClosed(Menu menu) {
    }

    private static final void loadUrl$lambda$0(WebView webView, String url) {
        Intrinsics.checkNotNull(url);
        webView.loadUrl(url);
    }
}
