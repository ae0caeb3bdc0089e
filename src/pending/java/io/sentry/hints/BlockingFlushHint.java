/*
 * Lets a caller block until a flush is signalled or a timeout passes: d waits on the single-count
 * latch a for up to b milliseconds and reports whether the latch was released in time. Subclasses
 * supply f and g, both taking a t_2 id.
 */
package io.sentry.hints;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.protocol.t_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BlockingFlushHint implements f_2 {

  /** The timeout to wait the flush to happen */
  public final long b;

  public final ILogger c;

  /** The flush latch */
  public final CountDownLatch a;

  public BlockingFlushHint(final long timeoutMillis, final ILogger logger) {
    this.b = timeoutMillis;
    this.a = new CountDownLatch(1);
    this.c = logger;
  }

  @Override
  public final boolean d() {
    try {
      return a.await(b, TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      // Restores the interrupt flag that the exception cleared, so callers further up still see
      // it; the method then returns false just as on timeout.
      Thread.currentThread().interrupt();
      c.log(
          SentryLevel.ERROR, "Exception while awaiting for flush in BlockingFlushHint", e);
    }

    return false;
  }

  public abstract boolean f(t_2 id);

  public abstract void g(t_2 id);
}
