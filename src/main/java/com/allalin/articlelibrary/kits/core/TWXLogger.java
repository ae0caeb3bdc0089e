/*
 * Writes log messages to logcat under a tag taken from the calling class, and for info, warn and
 * error it also appends timestamped lines to a log file. All state is static. performStartupTasks
 * sets the file path and the prefix trimmed from tags, and until it runs nothing reaches the file,
 * because logFile and logPath both stay null. logToFile opens the file lazily, keeps one buffered
 * writer open across calls and flushes after every line. Error entries carry the crash report id
 * when TWXCrashKit has one.
 */
package com.allalin.articlelibrary.kits.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXCrashKit;
import com.allalin.articlelibrary.kits.TWXDebugKit;
import com.allalin.articlelibrary.kits.TWXFileKit;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import kotlin.text.StringsKt;

public final class TWXLogger {
    public static final TWXLogger INSTANCE = new TWXLogger();

    private TWXLogger() {
    }

    /**
     * Renders the full stack trace, including causes, as text. A null exception gives an empty
     * string, which logToFile later skips.
     */
    private static String formatException(Exception e) {
        String exceptionAsString = "";
        try {
            if (e != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                exceptionAsString = sw.toString();
            }
        } catch (Exception ignored) { }
        return exceptionAsString;
    }

    private static String formatThrowable(Throwable t) {
        String exceptionAsString = "";
        try {
            if (t != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                exceptionAsString = sw.toString();
            }
        } catch (Exception ignored) { }
        return exceptionAsString;
    }

    /**
     * The formatter is created on each call, so no formatter instance is shared between threads.
     */
    private static String getDateTimeStamp() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return dateFormat.format(date);
    }

    // Uses the calling class name, without the app identifier prefix, as log tag.
    private static String getTag() {
        // Frame 0 is getTag and frame 1 is the logging method that called it, so frame 2 is that
        // method's caller. For overloads that delegate to another logging method, this frame is
        // TWXLogger itself.
        String className = new Throwable().getStackTrace()[2].getClassName();
        Intrinsics.checkNotNull(className);
        String appId = appIdentifier;
        String appIdWithDot = appId + ".";
        // Removes every case-sensitive occurrence of the id plus a dot. For example, with id
        // com.example.app the class com.example.app.ui.Reader becomes ui.Reader.
        return StringsKt.replace(className, appIdWithDot, "", false);
    }

    /**
     * Any Exception thrown here is caught and reported to logcat and never reaches the caller.
     * Each failure also clears writer, so the next call opens a fresh one.
     */
    private static void logToFile(String type, String message) {
        try {
            if (TextUtils.isEmpty(message)) {
                // Ignore empty messages.
                return;
            }

            // The File is built only once. A later change to logPath does not replace an existing
            // logFile.
            if (logFile == null && logPath != null) {
                logFile = new File(logPath);
            }

            if (logFile != null) {
                // If the file is too large. Delete it and start fresh.
                if (logFile.exists() && logFile.length() > 1000000) {
                    // Files over 1000000 bytes are deleted and writer is dropped, because the old
                    // writer still points at the deleted file.
                    logFile.delete();
                    writer = null;
                }

                if (!logFile.exists()) {
                    logFile.createNewFile();
                    // Clearing writer forces the block below to open a writer on the newly created
                    // file.
                    writer = null;
                }

                if (writer == null) {
                    // The writer is opened in append mode, so lines from earlier runs stay until
                    // the size limit is reached.
                    FileWriter fileWriter = new FileWriter(logFile, true);
                    writer = new BufferedWriter(fileWriter);
                }
                // Each of %1s, %2s and %3s only sets a minimum width of one, so the line reads
                // timestamp | type | message and ends in CRLF. The padded INFO and WARN line up
                // with ERROR.
                writer.write(String.format(Locale.ENGLISH, "%1s | %2s | %3s\r\n", getDateTimeStamp(), type, message));
                // Flushing after every line keeps the file current for getLogText. If flush
                // rethrows in debug mode, the catch for Exception below absorbs it.
                flush();
            }
        } catch (IOException e) {
            writer = null;
            Log.e("TWXLogger", "Unable to flush the logfile.", e);
        } catch (Exception e) {
            writer = null;
            Log.e("TWXLogger", Log.getStackTraceString(e));
        }
    }

    private static File logFile = null;
    private static String logPath = null;

    private static String appIdentifier = null;

    /**
     * Output goes to logcat only, and only in debug mode; debug messages never reach the file.
     */
    public static void debug(String message) {
        if (TWXDebugKit.INSTANCE.isDebugMode()) {
            String tag = getTag();
            Intrinsics.checkNotNull(message);
            Log.d(tag, message);
        }
    }

    /**
     * Logcat gets the plain message, while the file line is prefixed with the crash report id when
     * one exists.
     */
    public static void error(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.e(getTag(), message);
        if (TWXCrashKit.INSTANCE.getMsAppCenterErrorReportId() != null) {
            String appCenterReportId = TWXCrashKit.INSTANCE.getMsAppCenterErrorReportId();
            Intrinsics.checkNotNull(appCenterReportId);
            message = "MS App Center Report ID: " + appCenterReportId + "\n" + message;
        }
        logToFile("ERROR", message);
    }

    public static void info(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.i(getTag(), message);
        logToFile("INFO ", message);
    }

    private static BufferedWriter writer = null;
    /**
     * On a failed flush the writer is dropped, so logToFile reopens the file next time. In debug
     * mode the failure is rethrown as a RuntimeException instead of being logged.
     */
    public static void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                writer = null;

                if (TWXDebugKit.INSTANCE.isDebugMode()) {
                    throw new RuntimeException(e);
                }

                Log.e("TWXLogger", "Unable to flush the logfile.", e);
            }
        }
    }

    /**
     * Formatting runs before the debug-mode check, so it happens, and bad format strings throw,
     * even when nothing is logged.
     */
    public static void debug(String message, Object... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNull(message);
        debug(String.format(Locale.ENGLISH, message, Arrays.copyOf(params, params.length)));
    }

    public static void info(String message, Object... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNull(message);
        info(String.format(Locale.ENGLISH, message, Arrays.copyOf(params, params.length)));
    }

    /**
     * A null message logs nothing. With an unknown conversion the raw message is logged, while
     * other formatting exceptions reach the caller.
     */
    public static void error(String message, Object... params) {
        Intrinsics.checkNotNullParameter(params, "params");
        if (message != null) {
            try {
                message = String.format(Locale.ENGLISH, message, Arrays.copyOf(params, params.length));
            } catch (UnknownFormatConversionException ignored) { }
            INSTANCE.error(message);
        }
    }

    /**
     * The message and the stack trace become two separate error entries, each with its own
     * timestamp and report id prefix. A null Throwable gives an empty second entry, which reaches
     * logcat but not the file.
     */
    public static void error(String message, Throwable t) {
        Intrinsics.checkNotNullParameter(message, "message");
        error(message);
        error(formatThrowable(t));
    }

    public static void error(Exception e) {
        String exceptionText = formatException(e);
        error(exceptionText);
    }

    public static void error(String message, Exception e) {
        Intrinsics.checkNotNullParameter(message, "message");
        error(message);
        String exceptionText = formatException(e);
        error(exceptionText);
    }

    /**
     * Flushes first so buffered lines are in the file. If nothing has been written yet, logFile is
     * null, the not-null check throws, and the catch leaves the result empty.
     */
    public static String getLogText() {
        String output = "";
        try {
            flush();
            TWXFileKit kit = TWXFileKit.INSTANCE;
            Intrinsics.checkNotNull(logFile);
            output = kit.readTextFile(logFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e("TWXLogger", "Failed to get log text.", e);
        }
        return output;
    }

    /**
     * Logs a billing result as the message, the code and a label. OK and ITEM_ALREADY_OWNED go to
     * info and the other listed codes go to error; for example, OK gives "Purchase (code: N)
     * SUCCESS". resultLog is always empty.
     */
    public static void paywallLog(String message, int responseCode) {
        Intrinsics.checkNotNullParameter(message, "message");

        final String resultLog = "";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                error(message + " (code: " + responseCode + ") " + resultLog + "SERVICE DISCONNECTED");
                break;

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                error(message + " (code: " + responseCode + ") " + resultLog + "FEATURE NOT SUPPORTED");
                // This code yields a second error entry without a label.
                error(message + " (code: " + responseCode + ")" + resultLog);
                break;

            case BillingClient.BillingResponseCode.OK:
                info(message + " (code: " + responseCode + ") " + resultLog + "SUCCESS");
                break;

            case BillingClient.BillingResponseCode.ERROR:
                error(message + " (code: " + responseCode + ") " + resultLog + "ERROR");
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                error(message + " (code: " + responseCode + ") " + resultLog + "USER CANCELED");
                break;

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                error(message + " (code: " + responseCode + ") " + resultLog + "SERVICE UNAVAILABLE");
                break;

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                error(message + " (code: " + responseCode + ") " + resultLog + "BILLING UNAVAILABLE");
                break;

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                error(message + " (code: " + responseCode + ") " + resultLog + "ITEM UNAVAILABLE");
                break;

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                error(message + " (code: " + responseCode + ") " + resultLog + "DEVELOPER ERROR");
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                info(message + " (code: " + responseCode + ") " + resultLog + "ITEM ALREADY OWNED");
                break;

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                error(message + " (code: " + responseCode + ") " + resultLog + "ITEM NOT OWNED");
                break;

            default:
                // Unlisted codes are logged as errors carrying only the code.
                error(message + " (code: " + responseCode + ")" + resultLog);

        }
    }

    /**
     * Must run before file logging and tag trimming take effect. It does not create the file;
     * logToFile does that on the first write.
     */
    public static void performStartupTasks(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        logPath = context.getFilesDir() + "/twixl-reader.log";
        appIdentifier = TWXReaderSettings.INSTANCE.appIdentifier(context);
    }

    public static void warn(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Log.w(getTag(), message);
        logToFile("WARN ", message);
    }
}
