/*
 * Packs many unrelated roles into one class, where each instance's type code and untyped value
 * decide which interface methods make sense. Every method casts value to the class its role
 * expects, so calling a method meant for another role fails with a ClassCastException.
 * Constructors fix the pair, either from caller arguments or by building the value themselves,
 * such as a memory cache, a consent map or a chain of cached providers. Only perform, convert and
 * toString branch on type; the other methods rely on value already having the right class.
 */
package app.version;

import accessibility.ViewCommand;

import adapters.ProviderAdapter;

import async.Resumable;

import checks.Checks;

import client.FailureRelay;

import common.Capability;

import components.Component;

import connection.ConnectionStatus;

import driver.HelperConnection;

import factories.CompositeFactory;

import handlers.MessageCallback;

import holders.TaggedValue;

import http.CharsetReader;
import http.ContentType;
import http.ResponseContent;

import images.ImageUtils;
import images.MemoryCache;

import json.ConverterFactory;
import json.JsonFormatException;
import json.TypeReader;

import jsonstream.JsonTokenReader;

import logging.LogChannel;

import measurement.ConsentSource;
import measurement.ConsentType;
import measurement.DependentFactory;
import measurement.Logger;
import measurement.MeasurementHost;
import measurement.MonitorComponent;
import measurement.UploadCallback;
import measurement.UploadHandler;

import modules.ContextValueFactory;
import modules.ModuleHolder;

import outcomes.Failure;

import pager.PagerView;

import requests.Request;
import requests.RequestCallback;
import requests.RequestSource;

import rest.BodyConverter;
import rest.ResponseCallback;
import rest.RestCall;
import rest.RestResponse;

import results.ResultFactory;

import service.ConnectionFailedListener;
import service.ConnectionReporter;
import service.ServiceClient;

import sqlite.Connection;
import sqlite.Driver;

import sqlitehelper.OpenHelper;

import streams.ByteStream;

import support.HttpFailure;
import support.Provider;
import support.Providers;

import text.Charsets;

import widgets.ContentPayload;
import widgets.FlingTarget;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.t_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class ObjectWrapper implements Capability, Driver, ConnectionReporter, ConnectionFailedListener, Provider,
        FlingTarget, ContentPayload, ResponseCallback, BodyConverter, UploadCallback, ViewCommand {

    // Selects which role this instance plays and what value holds.
    public final int type;
    /**
     * Its class depends on which constructor built the instance; it is public and can be
     * reassigned.
     */
    public Object value;
    public static ObjectWrapper defaultInstance;
    public static volatile ObjectWrapper cachedInstance;

    @Override
    public float getScrollFactor() {
        // Reports the negated compat vertical scroll factor of the wrapped scroll view.
        return -((NestedScrollView) this.value).getVerticalScrollFactorCompat();
    }
    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }
    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }
    @Override
    public void onReport(ConnectionStatus result) {
        // A status code of 0 counts as success; any other code is a failure.
        boolean succeeded = result.code == 0;
        ServiceClient client = (ServiceClient) this.value;

        if (succeeded) {
            client.requestService(null, client.getScopes());
        } else {
            // A failure is dropped when the client has no failure listener.
            ConnectionFailedListener delegate = client.failureListener;
            if (delegate != null) {
                delegate.onConnectionFailed(result);
            }
        }
    }
    @Override
    public void onConnectionFailed(ConnectionStatus result) {
        ((FailureRelay) this.value).relayFailure(result);
    }
    @Override
    public boolean perform(View view) {
        // Type 27 drives a DrawerLayout; every other type treats value as a t_2 whose field e
        // holds the pager.
        switch (this.type) {
            case 27:
                DrawerLayout drawer = (DrawerLayout) this.value;
                // drawer.c is called, and the action reported as handled, only when DrawerLayout.l
                // accepts the view and drawer.h does not return 2.
                if (DrawerLayout.l(view) && drawer.h(view) != 2) {
                    drawer.c(view);
                    return true;
                }
                return false;

            default:
                // The target is one past the page of the view passed in (item 3 gives 4), but it
                // is the pager taken from value that moves.
                int targetPage = ((PagerView) view).getCurrentItem() + 1;
                PagerView pager = (PagerView) ((t_2) this.value).e;
                if (pager.userInputEnabled) {
                    pager.moveToItem(targetPage, true);
                }
                // Returns true even when input is disabled and no move happens.
                return true;
        }
    }
    @Override
    public Object convert(Object body) {
        switch (this.type) {
            case 20:
                ResponseContent typedInput = (ResponseContent) body;
                // Type 20 wraps the delegate's result, so a null result becomes an empty Optional.
                return Optional.ofNullable(((BodyConverter) this.value).convert(typedInput));
            default:
                ResponseContent typedInput1 = (ResponseContent) body;
                CharsetReader reader = typedInput1.charReader;
                // The character reader is created once per response content and cached on it, so
                // later reads reuse the same reader and charset.
                if (reader == null) {
                    ByteStream source = typedInput1.source();
                    ContentType contentType = typedInput1.contentType();
                    Charset charset = null;
                    if (contentType != null) {
                        charset = contentType.charsetOr(Charsets.DEFAULT);
                    }
                    // Falls back to Charsets.DEFAULT when there is no content type or the charset
                    // lookup yields null.
                    if (charset == null) charset = Charsets.DEFAULT;
                    reader = new CharsetReader(source, charset);
                    typedInput1.charReader = reader;
                }

                JsonTokenReader jsonReader = new JsonTokenReader(reader);
                // Parsing is strict: lenient is turned off before the type reader starts.
                jsonReader.lenient = false;
                try {
                    Object result = ((TypeReader) this.value).read(jsonReader);
                    // If peek returns anything other than 10 after the read, the document is
                    // treated as not fully consumed and rejected.
                    if (jsonReader.peek() != 10) {
                        throw new JsonFormatException("JSON document was not fully consumed.");
                    }
                    return result;
                } finally {
                    // The response content is closed on success and on every failure, including
                    // the not-fully-consumed error.
                    typedInput1.close();
                }
        }
    }


    @Override
    public Connection open(String fileName) {
        // fileName must be non-null but plays no other part; the connection always wraps the
        // helper's writable database.
        Checks.notNullParameter(fileName, "fileName");
        return new HelperConnection(((OpenHelper) this.value).getWritableDatabase());
    }
    @Override
    public boolean startFling(float amount) {
        // Zero is rejected before any running fling is stopped.
        if (amount == 0.0f) return false;
        stopFling();
        NestedScrollView view = (NestedScrollView) this.value;
        // The amount is truncated toward zero: 12.9 becomes 12 and -3.7 becomes -3, while 0.5
        // passes the zero check yet gives 0.
        int adjustedPixels = (int) amount;
        view.k(adjustedPixels);
        return true;
    }
    @Override
    public int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }
    public static ObjectWrapper ofCollectionItem(int row, int rowSpan, int column, int columnSpan, boolean selected) {
        // Builds a type 16 item whose heading flag is always false.
        return new ObjectWrapper(
                16,
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                        row,
                        rowSpan,
                        column,
                        columnSpan,
                        false,
                        selected));
    }
    @Override
    public Object get() {
        // Returns the holder's instance field, which is what the type 7 factory built in the
        // ModuleHolder constructor hands out.
        return ((ModuleHolder) this.value).instance;
    }
    public Request createRequest() {
        Map<String, Object> eventParams = ((RequestSource) this.value).getParameters();
        RequestCallback listener = new RequestCallback();

        Request request = new Request();
        // Any non-empty parameter map throws, so only an empty map reaches the request.
        if (!eventParams.isEmpty()) {
            throw new IllegalArgumentException();
        }
        request.parameters = eventParams;
        request.callback = listener;

        return request;
    }
    @Override
    public void onUploadResult(String source, int status, IOException error, byte[] body, Map headers) {
        ((UploadHandler) this.value).handleUploadResult(source, status, error, body, headers);
    }
    @Override
    public void stopFling() {
        ((NestedScrollView) this.value).d.abortAnimation();
    }
    public ObjectWrapper(int type) {
        this.type = type;
        // Types 1, 2 and 23 build their own values. Every other code gets an empty HashSet, the
        // form LibraryVersionSet expects for its store.
        switch (type) {
            case 1:
                this.value = new Object();
                new Handler(Looper.getMainLooper(), new MessageCallback(0, this));
                return;
            case 2:
                this.value = new TaggedValue(22);
                return;
            case 23:
                EnumMap<ConsentType, ConsentSource> enumMap = new EnumMap<>(ConsentType.class);
                this.value = enumMap;
                return;
            default:
                this.value = new HashSet();
        }
    }
    public ObjectWrapper(ConverterFactory gsonConverter, TypeReader gson) {
        this.type = 21;
        this.value = gson;
    }
    @Override
    public void onResponse(RestCall call, RestResponse response) {
        Checks.notNullParameter(call, "call");
        // Success is judged by the raw response. Success resumes the job with the body; anything
        // else resumes it with a failure wrapping an HttpFailure built from the whole response.
        boolean successful = response.raw.isSuccessful();
        Resumable job = (Resumable) this.value;
        if (successful) {
            job.resumeWith(response.body);
        } else {
            job.resumeWith(ResultFactory.failure(new HttpFailure(response)));
        }
    }
    @Override
    public void onFailure(RestCall call, Throwable e) {
        Checks.notNullParameter(call, "call");
        // Transport failures resume the same job with a failure wrapping the throwable.
        Failure result = ResultFactory.failure(e);
        Resumable delegate = (Resumable) this.value;
        delegate.resumeWith(result);
    }
    /**
     * Stores the pair as given, with no check that value suits the type.
     */
    public ObjectWrapper(int type, Object value) {
        this.type = type;
        this.value = value;
    }
    public ObjectWrapper(Context context) {
        this.type = 10;
        StringBuilder sb = ImageUtils.keyBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Uses the large memory class when that bit of the application flags is set, otherwise the
        // normal memory class.
        int largeMemoryClass = (applicationInfo.flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() :
                activityManager.getMemoryClass();
        // One seventh of the memory class scaled by 1048576, computed in long before the int cast.
        // A memory class of 256 gives 268435456 / 7 = 38347922.
        int maxSizeInBytes = (int) (largeMemoryClass * 1048576L / 7);
        this.value = new MemoryCache(maxSizeInBytes);
    }

    public ObjectWrapper(int type, boolean flag) {
        this.type = type;
    }

    public ObjectWrapper(ContentInfo obj) {
        this.type = 15;
        // getClass throws NullPointerException on a null argument, so a null ContentInfo is never
        // stored.
        obj.getClass();
        this.value = (ContentInfo) obj;
    }
    public ObjectWrapper(EnumMap src) {
        this.type = 23;
        // Entries are copied into a fresh map, so later puts on either map do not reach the other.
        EnumMap<ConsentType, ConsentSource> enumMap = new EnumMap<>(ConsentType.class);
        this.value = enumMap;
        enumMap.putAll(src);
    }
    public ObjectWrapper(OpenHelper openHelper) {
        this.type = 4;
        Checks.notNullParameter(openHelper, "openHelper");
        this.value = openHelper;
    }
    public ObjectWrapper(ModuleHolder moshi) {
        this.type = 8;
        // A type 7 wrapper around the holder serves as the shared factory for every provider
        // below.
        ObjectWrapper outerFactory = new ObjectWrapper(7, moshi);
        Provider primaryProvider = Providers.cached(new ContextValueFactory(outerFactory, 1));
        // Each provider is wrapped with Providers.cached and built after the providers it takes.
        // The dependent provider gets the primary one, and the composite gets the dependent one,
        // the secondary one and the shared factory.
        Provider dependentProvider = Providers.cached(new DependentFactory(outerFactory, primaryProvider, false));
        Provider secondaryProvider = Providers.cached(new ContextValueFactory(outerFactory, 0));
        Provider compositeProvider = Providers.cached(
                new CompositeFactory(4, dependentProvider, secondaryProvider, outerFactory));
        // value ends up as a cached ProviderAdapter over the composite provider.
        this.value = Providers.cached(new ProviderAdapter(7, compositeProvider));
    }
    // Picks the log channel for the level and the service/external flags, then logs by argument count.
    public void forwardLog(int level, String message, List list, boolean service, boolean external) {
        Component component = (MonitorComponent) this.value;
        Logger logger = ((MeasurementHost) component.host).logger;
        // The logger is checked before any channel is picked.
        MeasurementHost.checkInitialized(logger);
        LogChannel channel;
        // Levels map as 1 to debug, 2 to the error family, 4 to verbose and 5 to the warning
        // family; 3 and any other level go to info.
        switch (level - 1) {
            case 0:
                channel = logger.debug;
                break;
            case 1:
                // service takes precedence: a service error uses serviceError whatever external
                // is, and external only decides between error and internalError.
                if (service) {
                    channel = logger.serviceError;
                } else if (!external) {
                    channel = logger.internalError;
                } else {
                    channel = logger.error;
                }
                break;
            case 3:
                channel = logger.verbose;
                break;
            case 4:
                if (service) {
                    channel = logger.serviceWarning;
                } else if (!external) {
                    channel = logger.internalWarning;
                } else {
                    channel = logger.warning;
                }
                break;
            default:
                channel = logger.info;
        }
        // One to three list items are passed as arguments. An empty list, or one with more than
        // three items, logs the message alone and drops the items.
        switch (list.size()) {
            case 1:
                channel.logWithArg(list.get(0), message);
                return;
            case 2:
                channel.logWithTwoArgs(list.get(0), list.get(1), message);
                return;
            case 3:
                channel.logWithThreeArgs(list.get(0), list.get(1), list.get(2), message);
                return;
            default:
                channel.log(message);
        }
    }
    /**
     * Replaces any earlier source recorded for the same consent type.
     */
    public void setConsentFromCode(ConsentType type, int i) {
        ConsentSource source;
        // Codes -20 and 0 both give API; any unlisted code, such as 5, gives UNSET.
        switch (i) {
            case -30:
                source = ConsentSource.TCF;
                break;
            case -20:
                source = ConsentSource.API;
                break;
            case -10:
                source = ConsentSource.MANIFEST;
                break;
            case 0:
                source = ConsentSource.API;
                break;
            case 30:
                source = ConsentSource.INITIALIZATION;
                break;
            default:
                source = ConsentSource.UNSET;
        }
        ((EnumMap<ConsentType, ConsentSource>) this.value).put(type, source);
    }
    public void setConsentStatus(ConsentType storageType, ConsentSource consentStatus) {
        ((EnumMap<ConsentType, ConsentSource>) this.value).put(storageType, consentStatus);
    }
    @Override
    public String toString() {
        switch (this.type) {
            // Type 15 prints the wrapped ContentInfo inside ContentInfoCompat{...}.
            case 15:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            case 23:
                // Starts with 1 and appends each ConsentType's source code in enum order, counting
                // a type with no entry as UNSET. With two types, the first set by code 30 and the
                // second absent, the result is 1 followed by the INITIALIZATION code and then the
                // UNSET code.
                StringBuilder builder = new StringBuilder("1");
                for (ConsentType behaviorType : ConsentType.values()) {
                    EnumMap<ConsentType, ConsentSource> enumMap = (EnumMap<ConsentType, ConsentSource>) this.value;
                    ConsentSource source = enumMap.get(behaviorType);
                    if (source == null) {
                        source = ConsentSource.UNSET;
                    }
                    builder.append(source.code);
                }
                return builder.toString();
            default:
                // Every other type falls back to Object.toString.
                return super.toString();
        }
    }
}
