package com.allalin.articlelibrary.kits.http;

import B5.A_2;
import B5.H_2;
import B5.I;
import B5.L_2;
import B5.N_2;
import B5.Q_2;
import B5.w_2;
import B5.z_2;

import G5.f_2;

import P5.h;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.allalin.articlelibrary.ResourceIds;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXFileKit;
import com.allalin.articlelibrary.kits.TWXHttpKit;
import com.allalin.articlelibrary.kits.core.TWXLogger;

import i5.e_2;
import i5.i;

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

import q5.n_2;

import w1.a_2;

/**
 * OkHttp interceptor that rejects calls when offline, replaces the User-Agent, logs requests as
 * curl commands wrapped in Paw links, and turns non-2xx/3xx responses into IOExceptions.
 */
public final class TWXHttpLogger implements A_2 {
    public static final Companion INSTANCE = new Companion(null);
    private final Context appContext;

    /**
     * Only the application context is kept, so the interceptor does not hold on to an activity.
     */
    public TWXHttpLogger(Context context) {
        i.f(context, "context");
        Context applicationContext = context.getApplicationContext();
        i.e(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
    }

    @Override
    public N_2 intercept(z_2 chain) {
        try {
            i.f(chain, "chain");
            TWXHttpKit httpKit = TWXHttpKit.INSTANCE;
            // Fails fast with a localized message before any network work when the device is
            // unreachable.
            if (!httpKit.isReachable(this.appContext)) {
                throw new IOException(this.appContext.getResources().getString(ResourceIds.string.error_no_network_connection));
            }
            f_2 realChain = (f_2) chain;
            H_2 requestBuilder = realChain.e.a();
            // The existing User-Agent is removed first so the header carries exactly one value.
            requestBuilder.c.g("User-Agent");
            requestBuilder.c.a("User-Agent", "com.allalin.articlelibrary/" + TWXReaderSettings.INSTANCE.twixlVersion() + " twixl/" + TWXReaderSettings.INSTANCE.appVersion(this.appContext) + " android/" + Build.VERSION.SDK_INT);
            I request = requestBuilder.a();
            Locale locale = Locale.getDefault();
            i.e(locale, "getDefault(...)");
            String upperCase = request.b.toUpperCase(locale);
            i.e(upperCase, "toUpperCase(...)");
            String url = request.a.i_2;
            if (shouldLogRequest(request)) {
                ArrayList arrayList = new ArrayList();
                arrayList.add("curl");
                arrayList.add("-X");
                Companion companion = INSTANCE;
                arrayList.add(companion.escapeForCommandLine(upperCase));
                arrayList.add(companion.escapeForCommandLine(url));
                // GET requests are logged with method and URL only; other methods also list their
                // headers and body.
                if (!upperCase.equalsIgnoreCase("GET")) {
                    w_2 headers = request.c;
                    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
                    i.e(comparator, "CASE_INSENSITIVE_ORDER");
                    // Header names are lower-cased and grouped case-insensitively, so repeated
                    // headers end up as one -H entry with their values concatenated without a
                    // separator.
                    TreeMap treeMap = new TreeMap(comparator);
                    int size = headers.size();
                    for (int index = 0; index < size; index++) {
                        String headerName = headers.b(index);
                        Locale locale2 = Locale.US;
                        i.e(locale2, "US");
                        String lowerCase = headerName.toLowerCase(locale2);
                        i.e(lowerCase, "this as java.lang.String).toLowerCase(locale)");
                        List headerValues = (List) treeMap.get(lowerCase);
                        if (headerValues == null) {
                            headerValues = new ArrayList(2);
                            treeMap.put(lowerCase, headerValues);
                        }
                        headerValues.add(headers.d(index));
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                        String name = (String) entry.getKey();
                        List values = (List) entry.getValue();
                        StringBuilder sb = new StringBuilder();
                        Iterator it = values.iterator();
                        while (it.hasNext()) {
                            sb.append((String) it.next());
                        }
                        Companion companion2 = INSTANCE;
                        arrayList.add(companion2.escapeForCommandLine("-H"));
                        arrayList.add(companion2.escapeForCommandLine(name + ":" + ((Object) sb)));
                    }
                    // Only when the request has no Content-Type of its own is the form-encoded
                    // type added, mirroring what curl would send with -d.
                    if (headers.a("Content-Type") == null) {
                        Companion companion3 = INSTANCE;
                        arrayList.add(companion3.escapeForCommandLine("-H"));
                        arrayList.add(companion3.escapeForCommandLine("Content-Type: application/x-www-form-urlencoded; charset=utf-8"));
                    }
                    Companion companion4 = INSTANCE;
                    arrayList.add(companion4.escapeForCommandLine("-d"));
                    arrayList.add(companion4.escapeForCommandLine(companion4.bodyToString(request)));
                }
                String command = TextUtils.join(" ", arrayList);
                String uri = new Uri.Builder().scheme("paw").authority("new.document").appendPath("open").appendQueryParameter("text", command).appendQueryParameter("importer", "com.luckymarmot.PawExtensions.cURLImporter").build().toString();
                i.e(uri, "toString(...)");
                // Requests with credentials, analytics submissions and problem reports are not logged as Paw links.
                if (q5.f_2.n(uri, "password", false)) {
                    TWXLogger.INSTANCE.info("🐾 Open in Paw:  Not allowed. Request has username&password");
                } else {
                    Locale locale3 = Locale.getDefault();
                    String lowerCaseUrl = url.toLowerCase(locale3);
                    if (!n_2.h(lowerCaseUrl, "/reader/3/analytics-submit", false)) {
                        Locale locale4 = Locale.getDefault();
                        String lowerCaseUrl2 = url.toLowerCase(locale4);
                        if (!n_2.h(lowerCaseUrl2, "/reader/3/report-a-problem", false)) {
                            TWXLogger.INSTANCE.info("🐾 " + uri);
                        }
                    }
                }
            }
            long startNanos = System.nanoTime();
            N_2 response = realChain.b(request);
            long tookMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
            TWXFileKit fileKit = TWXFileKit.INSTANCE;
            Q_2 responseBody = response.g;
            // Throws if the response has no body, because the size and error text below read from
            // it.
            i.c(responseBody);
            String fileSize = fileKit.formattedFileSize(responseBody.g());
            int code = response.d;
            // Redirect codes 300 to 399 are logged with a warning sign and still returned.
            if (200 <= code && code < 300) {
                if (shouldLogRequest(request)) {
                    TWXLogger.INSTANCE.info("✅ " + upperCase + " " + url + " > " + code + ", " + fileSize + " [" + tookMillis + "ms]");
                }
            } else if (300 > code || code >= 400) {
                // Any status outside 2xx and 3xx is logged and reported as an IOException.
                String errorBody = responseBody.G();
                TWXLogger logger = TWXLogger.INSTANCE;
                logger.info("💥 " + upperCase + " " + url + " > " + code + ", " + fileSize + " [" + tookMillis + "ms] (" + n_2.k(errorBody, "\n", "--") + ")");
                if (request.d != null) {
                    String body = n_2.k(INSTANCE.bodyToString(request), "\n", "--");
                    // Checks "password_value" before "password", so the longer key decides where
                    // the cut begins.
                    if (!q5.f_2.n(body, "password_value", false) && !q5.f_2.n(body, "password", false)) {
                        logger.info("💥 REQUEST BODY:".concat(body));
                    } else {
                        String secretKey = q5.f_2.n(body, "password_value", false) ? "password_value" : "password";
                        // The removed part starts at the key and ends at the first "&" after it,
                        // inclusive. For example, "a=1&password=x&b=2" is logged as "a=1&b=2".
                        String secretPart = body.substring(q5.f_2.u(body, secretKey, 0, false, 6));
                        i.e(secretPart, "substring(...)");
                        String secretTail = body.substring(q5.f_2.u(body, secretKey, 0, false, 6));
                        i.e(secretTail, "substring(...)");
                        int ampersand = q5.f_2.u(secretTail, "&", 0, false, 6);
                        // Without a following "&" the secret runs to the end of the body.
                        secretPart = ampersand < 0 ? secretPart : secretPart.substring(0, ampersand + 1);
                        logger.info("💥 REQUEST BODY:".concat(n_2.k(body, secretPart, "")));
                    }
                }
                // The error body text becomes the exception message, so the caller sees the
                // server's response.
                throw new IOException(errorBody);
            } else if (shouldLogRequest(request)) {
                TWXLogger.INSTANCE.info("\u26a0\ufe0f " + upperCase + " " + url + " > " + code + ", " + fileSize + " [" + tookMillis + "ms]");
            }
            return response;
        } catch (Throwable thrown) {
            // Any failure, including the offline IOException, reaches the caller unchanged and
            // unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Download and platform paths are kept out of the request and success logs, but errors on them
     * are still logged.
     */
    private final boolean shouldLogRequest(I request) {
        String path = request.a.b();
        if (n_2.m(path, "/reader/3/download", false)) {
            return false;
        }
        return !n_2.m(path, "/twixl-platform", false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }

        // Quotes values containing quotes, "@", "&" or spaces for the curl command line.
        private final String escapeForCommandLine(String string) {
            // Null passes through, so the joined command would show "null".
            if (string == null) {
                return string;
            }
            if (q5.f_2.n(string, "\"", false) || q5.f_2.n(string, "@", false) || q5.f_2.n(string, "&", false) || q5.f_2.n(string, " ", false)) {
                Pattern pattern = Pattern.compile("\"");
                i.e(pattern, "compile(...)");
                // A double quote is escaped by doubling it before the whole value is wrapped in
                // quotes.
                String escaped = pattern.matcher(string).replaceAll("\"\"");
                i.e(escaped, "replaceAll(...)");
                string = a_2.o("\"", escaped, "\"");
            }
            return string;
        }

        /**
         * Works on a rebuilt copy of the request, so writing the body to the buffer does not use
         * up the original request. A request with no body gives an empty string.
         */
        private final String bodyToString(I request) {
            String result;
            try {
                // Lets the IOException handler below compile.
                if (false) {
                    throw (IOException) null;
                }
                I copy = request.a().a();
                h buffer = new h();
                L_2 body = copy.d;
                if (body != null) {
                    body.c(buffer);
                }
                result = buffer.n0();
            } catch (IOException unused) {
                // A body that cannot be written is logged as "did not work" instead of failing the
                // request.
                result = "did not work";
            }
            return result;
        }
    }
}
