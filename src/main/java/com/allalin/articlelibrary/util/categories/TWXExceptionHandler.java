/*
 * Installs a process-wide uncaught-exception handler that logs the crash with a caller-supplied
 * thread label, flushes the logger, and then passes the exception to the default handler that was
 * installed before it. Companion.init builds and registers the handler. The constructor captures
 * the prior default at that moment, so each later init call wraps the previous wrapper.
 */
package com.allalin.articlelibrary.util.categories;

import com.allalin.articlelibrary.kits.core.TWXLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;


public final class TWXExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final String thread;
	private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

	public static final Companion Companion = new Companion(null);

	public static final class Companion {
		private Companion() {
		}

		public final void init(String threadName) {
			Intrinsics.checkNotNullParameter(threadName, "threadName");
			Thread.setDefaultUncaughtExceptionHandler(new TWXExceptionHandler(threadName, null));
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	public TWXExceptionHandler(String threadName, DefaultConstructorMarker marker) {
		this(threadName);
	}

	private TWXExceptionHandler(String threadName) {
		this.thread = threadName;
		Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Throws NullPointerException when no default handler is installed yet, so a default must
		// be in place before init runs.
		Intrinsics.checkNotNull(defaultUncaughtExceptionHandler);
		this.uncaughtExceptionHandler = defaultUncaughtExceptionHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Intrinsics.checkNotNullParameter(thread, "thread");
		Intrinsics.checkNotNullParameter(ex, "ex");
		String message = "Uncaught exception. Thread:  " + this.thread + " (" + thread.getName() + ")";
		TWXLogger.INSTANCE.error(message, ex);
		// Flushing first writes the log entry before the earlier handler runs, since that handler
		// may end the process.
		TWXLogger.INSTANCE.flush();
		this.uncaughtExceptionHandler.uncaughtException(thread, ex);
	}
}
