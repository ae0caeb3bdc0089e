/*
 * Obtains OAuth access tokens through ADAL for the rights management request callback and reports
 * each outcome to the supplied completion callback. Construction clears session cookies. getToken
 * reads its settings from a config map, reuses or rebuilds the AuthenticationContext and starts a
 * token request on the viewer's attached activity. moveCachedToken re-keys a cached token from one
 * user id to another and relies on state that getToken sets first.
 */
package com.zaltero.sdk.rights;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zaltero.sdk.PDFViewCtrl;
import com.microsoft.aad.adal.AuthenticationCallback;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.CacheKey;
import com.microsoft.aad.adal.PromptBehavior;
import com.microsoft.aad.adal.TokenCacheItem;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.util.Map;
import java.util.UUID;

class PolicyRepository implements AuthenticationRequestCallback {
    private final String clientId = "YOUR_CLIENT_ID";
    private final String redirectUri = "com.example.reader://authorize";

    private AuthenticationContext authContext;
    private PDFViewCtrl pdfViewCtrl;
    private Context context;
    private String authority;
    private String resource;
    private String scope;
    private String userId;
    /**
     * Never reassigned in this class, so every request uses Auto.
     */
    private PromptBehavior promptBehavior = PromptBehavior.Auto;

    /**
     * Requires authContext and resource from an earlier getToken call. Example: with a token
     * cached for user A, moving A to B removes A's entry and stores the same item under B's key; a
     * missing entry or equal ids leave the cache untouched.
     */
    public void moveCachedToken(String oldUserId, String newUserId) {
        if (oldUserId == null || newUserId == null) {
            return;
        }

        if (oldUserId.equals(newUserId)) {
            return;
        }

        String cacheKey = CacheKey.createCacheKey(authContext.getAuthority(), resource,
                clientId, false,
                oldUserId);
        TokenCacheItem cacheItem = authContext.getCache().getItem(cacheKey);
        if (cacheItem == null) {
            return;
        }
        // Both keys differ only in the user id, so the removed item is reinserted unchanged under
        // the new key.
        authContext.getCache().removeItem(cacheKey);

        cacheKey = CacheKey.createCacheKey(authContext.getAuthority(), resource,
                clientId, false,
                newUserId);
        authContext.getCache().setItem(cacheKey, cacheItem);

    }

    public AuthenticationContext getAuthContext() {
        return authContext;
    }

    public PolicyRepository(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        // createInstance must come before clearSessionCookies, which fetches the same manager
        // through getInstance.
        CookieSyncManager.createInstance(context);
        clearSessionCookies();
        setUpState();
    }

    private void setUpState() {

    }

    private void clearSessionCookies() {
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Missing config keys leave the matching fields null; each call overwrites all four fields
     * before using them.
     */
    public void getToken(Map<String, String> config, final AuthenticationCompletionCallback callback) {
        authority = config.get("oauth2.authority");
        resource = config.get("oauth2.resource");
        scope = config.get("oauth2.scope");
        userId = config.get("userId");

        // Create the authentication context when it is missing or the authority changed
        if (authContext == null || !authContext.getAuthority().equalsIgnoreCase(authority)) {
            try {
                authContext = new AuthenticationContext(context, authority, false);
                // Applied to the shared settings singleton, so it affects every context, and set
                // only when a context is built.
                AuthenticationSettings.INSTANCE.setSkipBroker(true);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
                // A throwing constructor leaves authContext at its previous value, and the early
                // return skips the request.
                return;
            }
        }

        authContext.setRequestCorrelationId(UUID.randomUUID());

        authContext.acquireToken(pdfViewCtrl.getAttachedActivity(), resource, clientId, redirectUri, userId,
                promptBehavior, "", new AuthenticationCallback<AuthenticationResult>() {

                    @Override
                    public void onSuccess(AuthenticationResult authenticationResult) {
                        handleResult(authenticationResult);
                    }

                    @Override
                    public void onError(Exception exc) {
                        callback.onFailure();
                    }

                    public void handleResult(AuthenticationResult result) {
                        if (result == null) {
                            callback.onFailure();
                            return;
                        }

                        // A result without an access token, as judged by FileUtils.isEmpty, counts
                        // as failure even though ADAL reported success.
                        if (FileUtils.isEmpty(result.getAccessToken())) {
                            callback.onFailure();
                            return;
                        }

                        if (result.getUserInfo() != null) {
                            // The stored userId becomes the signed-in user's id, but the next
                            // getToken reads it again from config.
                            userId = result.getUserInfo().getUserId();
                        }
                        callback.onSuccess(result.getAccessToken());
                    }
                });
    }


}
