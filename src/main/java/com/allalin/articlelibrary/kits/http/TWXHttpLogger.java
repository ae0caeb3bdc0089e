/*
 * Intercepts each OkHttp call. It first checks that the network is reachable, then replaces the
 * User-Agent, and for most paths it logs the request as a curl command wrapped in a custom-scheme
 * link. After the rest of the chain runs, it logs the status, the body size and the elapsed time.
 * A 2xx or 3xx response is returned; any other status logs the error body and the request body,
 * with its password part cut out, and then throws an IOException that carries the error body.
 * shouldLogRequest gates the link and the success and redirect lines, and the companion's helpers
 * build the command pieces.
 */
package com.allalin.articlelibrary.kits.http;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okhttp3.internal.http.RealInterceptorChain;

import okio.Buffer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXFileKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class TWXHttpLogger implements Interceptor {
    /**
     * Shared companion that holds the command-line escaping and body-reading helpers used when
     * building the logged curl command.
     */
    public static final Companion INSTANCE = new Companion(null);
    /**
     * The application context taken in the constructor, used for the reachability check, the
     * no-connection string and the app version.
     */
    private final Context appContext;

    public TWXHttpLogger(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        try {
            Intrinsics.checkNotNullParameter(chain, "chain");
            TWXHttpKit httpKit = TWXHttpKit.INSTANCE;
            // The reachability check runs before anything is built or logged, so an unreachable
            // network aborts with the localized no-connection message and no request is sent.
            if (!httpKit.isReachable(this.appContext)) {
                throw new IOException(this.appContext.getResources().getString(ResourceIds.string.error_no_network_connection));
            }
            // The cast needs OkHttp's own chain class; any other Chain type throws
            // ClassCastException, which the catch at the end rethrows.
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            Request.Builder requestBuilder = realChain.request().newBuilder();
            // The old header is removed first, so the request carries exactly one User-Agent, made
            // of the library version, the app version and the SDK level.
            requestBuilder.removeHeader("User-Agent");
            requestBuilder.addHeader("User-Agent", "com.allalin.articlelibrary/" + TWXReaderSettings.INSTANCE.twixlVersion() + " twixl/" + TWXReaderSettings.INSTANCE.appVersion(this.appContext) + " android/" + Build.VERSION.SDK_INT);
            Request request = requestBuilder.build();
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            // The upper-cased method is used for the curl -X argument, for the GET test and in
            // every status line.
            String upperCase = request.method().toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            String url = request.url().toString();
            if (shouldLogRequest(request)) {
                ArrayList arrayList = new ArrayList();
                arrayList.add("curl");
                arrayList.add("-X");
                Companion companion = INSTANCE;
                arrayList.add(companion.escapeForCommandLine(upperCase));
                arrayList.add(companion.escapeForCommandLine(url));
                // A GET yields only "curl -X GET <url>"; any other method also adds its headers, a
                // default Content-Type when needed, and the body after -d.
                if (!upperCase.equalsIgnoreCase("GET")) {
                    Headers headers = request.headers();
                    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
                    Intrinsics.checkNotNullExpressionValue(comparator, "CASE_INSENSITIVE_ORDER");
                    // A case-insensitive TreeMap keyed by lower-cased names groups repeated
                    // headers, so each name appears once and the names come out in alphabetical
                    // order.
                    TreeMap treeMap = new TreeMap(comparator);
                    int size = headers.size();
                    for (int index = 0; index < size; index++) {
                        String headerName = headers.name(index);
                        Locale locale2 = Locale.US;
                        Intrinsics.checkNotNullExpressionValue(locale2, "US");
                        String lowerCase = headerName.toLowerCase(locale2);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                        List headerValues = (List) treeMap.get(lowerCase);
                        if (headerValues == null) {
                            headerValues = new ArrayList(2);
                            treeMap.put(lowerCase, headerValues);
                        }
                        headerValues.add(headers.value(index));
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                        String name = (String) entry.getKey();
                        List values = (List) entry.getValue();
                        StringBuilder sb = new StringBuilder();
                        Iterator it = values.iterator();
                        // The values of a repeated header are appended with no separator; values
                        // "a" and "b" under "x-tag" give "x-tag:ab".
                        while (it.hasNext()) {
                            sb.append((String) it.next());
                        }
                        Companion companion2 = INSTANCE;
                        arrayList.add(companion2.escapeForCommandLine("-H"));
                        arrayList.add(companion2.escapeForCommandLine(name + ":" + ((Object) sb)));
                    }
                    // When the request headers carry no Content-Type, a form-urlencoded UTF-8 one
                    // is added to the command.
                    if (headers.get("Content-Type") == null) {
                        Companion companion3 = INSTANCE;
                        arrayList.add(companion3.escapeForCommandLine("-H"));
                        arrayList.add(companion3.escapeForCommandLine("Content-Type: application/x-www-form-urlencoded; charset=utf-8"));
                    }
                    Companion companion4 = INSTANCE;
                    arrayList.add(companion4.escapeForCommandLine("-d"));
                    // The body text comes from bodyToString, which gives "" when there is no body
                    // and "did not work" when writing it fails.
                    arrayList.add(companion4.escapeForCommandLine(companion4.bodyToString(request)));
                }
                // The tokens were escaped one by one, so joining them with spaces gives the
                // finished command line.
                String command = TextUtils.join(" ", arrayList);
                // The whole command goes, URL-encoded, into the "text" query parameter of the
                // link, along with an importer id.
                String uri = new Uri.Builder().scheme("paw").authority("new.document").appendPath("open").appendQueryParameter("text", command).appendQueryParameter("importer", "com.luckymarmot.PawExtensions.cURLImporter").build().toString();
                Intrinsics.checkNotNullExpressionValue(uri, "toString(...)");
                // Requests with credentials, analytics submissions and problem reports are not logged as Paw links.
                if (StringsKt.contains(uri, "password", false)) {
                    TWXLogger.INSTANCE.info("🐾 Open in Paw:  Not allowed. Request has username&password");
                } else {
                    Locale locale3 = Locale.getDefault();
                    String lowerCaseUrl = url.toLowerCase(locale3);
                    // The URL is lower-cased before both suffix tests, so these endings match in
                    // any case.
                    if (!StringsKt.endsWith(lowerCaseUrl, "/reader/3/analytics-submit", false)) {
                        Locale locale4 = Locale.getDefault();
                        String lowerCaseUrl2 = url.toLowerCase(locale4);
                        if (!StringsKt.endsWith(lowerCaseUrl2, "/reader/3/report-a-problem", false)) {
                            TWXLogger.INSTANCE.info("🐾 " + uri);
                        }
                    }
                }
            }
            // The timing covers only proceed, that is, the rest of the chain and the network round
            // trip.
            long startNanos = System.nanoTime();
            Response response = realChain.proceed(request);
            long tookMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
            TWXFileKit fileKit = TWXFileKit.INSTANCE;
            ResponseBody responseBody = response.body();
            Intrinsics.checkNotNull(responseBody);
            // contentLength is -1 when the length is unknown, and that value is passed to the
            // formatter as it is.
            String fileSize = fileKit.formattedFileSize(responseBody.contentLength());
            int code = response.code();
            // A 2xx status is logged with a check mark, and only for paths that shouldLogRequest
            // accepts.
            if (200 <= code && code < 300) {
                if (shouldLogRequest(request)) {
                    TWXLogger.INSTANCE.info("✅ " + upperCase + " " + url + " > " + code + ", " + fileSize + " [" + tookMillis + "ms]");
                }
            } else if (300 > code || code >= 400) {
                // Any status outside 2xx and 3xx is logged and reported as an IOException.
                String errorBody = responseBody.string();
                TWXLogger logger = TWXLogger.INSTANCE;
                // Newlines in the error body become "--", so the entry stays on one log line.
                logger.info("💥 " + upperCase + " " + url + " > " + code + ", " + fileSize + " [" + tookMillis + "ms] (" + StringsKt.replace(errorBody, "\n", "--", false) + ")");
                if (request.body() != null) {
                    String body = StringsKt.replace(INSTANCE.bodyToString(request), "\n", "--", false);
                    if (!StringsKt.contains(body, "password_value", false) && !StringsKt.contains(body, "password", false)) {
                        logger.info("💥 REQUEST BODY:".concat(body));
                    } else {
                        // If both keys are present, "password_value" is chosen, since that check
                        // comes first.
                        String secretKey = StringsKt.contains(body, "password_value", false) ? "password_value" : "password";
                        String secretPart = body.substring(StringsKt.indexOf(body, secretKey, 0, false));
                        Intrinsics.checkNotNullExpressionValue(secretPart, "substring(...)");
                        String secretTail = body.substring(StringsKt.indexOf(body, secretKey, 0, false));
                        Intrinsics.checkNotNullExpressionValue(secretTail, "substring(...)");
                        // Take "user=a&password=x&lang=en": the key is found at 7, so the tail is
                        // "password=x&lang=en" and its "&" is at 10. The cut is therefore
                        // "password=x&", and the logged body is "user=a&lang=en".
                        int ampersand = StringsKt.indexOf(secretTail, "&", 0, false);
                        // Without a following "&" the secret runs to the end of the body.
                        secretPart = ampersand < 0 ? secretPart : secretPart.substring(0, ampersand + 1);
                        logger.info("💥 REQUEST BODY:".concat(StringsKt.replace(body, secretPart, "", false)));
                    }
                }
                // Throwing here hands the caller no response for this status; the catch below
                // passes the IOException on unchanged.
                throw new IOException(errorBody);
            } else if (shouldLogRequest(request)) {
                // A 3xx status is only logged, with a warning sign, and the response is returned.
                TWXLogger.INSTANCE.info("\u26a0\ufe0f " + upperCase + " " + url + " > " + code + ", " + fileSize + " [" + tookMillis + "ms]");
            }
            return response;
        } catch (Throwable thrown) {
            // Every Throwable, including the IOExceptions thrown above, is rethrown as it is,
            // without wrapping.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns false for encoded paths that start with "/reader/3/download" or "/twixl-platform".
     * The tests are case-sensitive prefix checks, so "/reader/3/downloads/x" is also excluded.
     */
    private final boolean shouldLogRequest(Request request) {
        String path = request.url().encodedPath();
        if (StringsKt.startsWith(path, "/reader/3/download", false)) {
            return false;
        }
        return !StringsKt.startsWith(path, "/twixl-platform", false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Quotes values containing quotes, "@", "&" or spaces for the curl command line.
        private final String escapeForCommandLine(String string) {
            // A null value passes through as null.
            if (string == null) {
                return string;
            }
            if (StringsKt.contains(string, "\"", false) || StringsKt.contains(string, "@", false) || StringsKt.contains(string, "&", false) || StringsKt.contains(string, " ", false)) {
                Pattern pattern = Pattern.compile("\"");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                // Each double quote is doubled before the value is wrapped in quotes; say "hi"
                // becomes "say ""hi""".
                String escaped = pattern.matcher(string).replaceAll("\"\"");
                Intrinsics.checkNotNullExpressionValue(escaped, "replaceAll(...)");
                string = "\"" + escaped + "\"";
            }
            return string;
        }

        private final String bodyToString(Request request) {
            String result;
            try {
                // Lets the IOException handler below compile.
                if (false) {
                    throw (IOException) null;
                }
                // The body is written into a fresh Buffer and read back as UTF-8, so a request
                // with no body yields "".
                Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                RequestBody body = copy.body();
                if (body != null) {
                    body.writeTo(buffer);
                }
                result = buffer.readUtf8();
            } catch (IOException unused) {
                result = "did not work";
            }
            return result;
        }
    }
}
