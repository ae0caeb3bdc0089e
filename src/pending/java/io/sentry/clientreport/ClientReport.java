/*
 * Holds a report timestamp and a discarded-events list and writes them as one object: the
 * timestamp as a formatted string, discarded_events through serializedValue, then each key of map
 * c through L1_2.x. serialize casts its writer to StructuredWriter, so any other ObjectWriter
 * throws ClassCastException.
 */
package io.sentry.clientreport;

import common.StructuredWriter;

import dates.DateFormatter;

import com.google.android.gms.internal.measurement.L1_2;

import io.sentry.ILogger;
import io.sentry.JsonSerializable;
import io.sentry.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ClientReport implements JsonSerializable {
  public final Date timestamp;
  public final ArrayList discardedEvents;

  public HashMap<String, Object> c;

  public ClientReport(final Date timestamp, final ArrayList discardedEvents) {
    this.timestamp = timestamp;
    this.discardedEvents = discardedEvents;
  }

  @Override
  public void serialize(final ObjectWriter writer, final ILogger logger)
      throws IOException {
    StructuredWriter jsonWriter = (StructuredWriter) writer;
    jsonWriter.beginObject();

    jsonWriter.name("timestamp");
    jsonWriter.value(DateFormatter.format(timestamp));

    jsonWriter.name("discarded_events");
    jsonWriter.serializedValue(logger, discardedEvents);

    // c is optional; when it is null only the two fixed fields are written.
    if (c != null) {
      for (String key : c.keySet()) {
        L1_2.x(c, key, jsonWriter, key, logger);
      }
    }

    jsonWriter.endObject();
  }
}
