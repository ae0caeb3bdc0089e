/*
 * Bundles unrelated interface implementations in one class: a supplier whose get reads one of
 * several static values chosen by the integer a, view-model factory methods that all end in
 * ViewModels.create, a codec adapter factory that creates, configures and starts a MediaCodec, and
 * a static binary search over a newline-separated byte table. finish, onResult and onMenuClosed do
 * nothing, while run, observe and track throw UnsupportedOperationException. The only instance
 * state is a, fixed at construction.
 */
package io.sentry.hints;

import actions.Action;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Trace;
import android.view.Surface;

import androidx.databinding.B_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.f0_2;

import bytes.ByteTables;

import callbacks.Callback;

import codecs.AdapterFactory;
import codecs.CodecAdapter;
import codecs.CodecInfo;

import com.google.android.gms.internal.measurement.H3_2;
import com.google.android.gms.internal.measurement.J3_2;
import com.google.android.gms.internal.measurement.N3_2;
import com.google.android.gms.internal.measurement.O3_2;
import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.U2;
import com.google.android.gms.internal.measurement.W2;
import com.google.android.gms.internal.measurement.W3_2;
import com.google.android.gms.internal.measurement.X3;
import com.google.android.gms.internal.measurement.Y3_2;
import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.e4_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.s3;
import com.google.android.gms.internal.measurement.t3_2;
import com.google.android.gms.internal.measurement.u3_2;

import common.Registry;
import common.ValueSupplier;

import extractor.DataSource;
import extractor.Observer;
import extractor.Track;

import functions.ObjectFactory;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mediacodec.CodecCallback;
import mediacodec.SynchronousCodecAdapter;

import mediaconfig.CodecConfiguration;

import menu.MenuBuilder;
import menu.MenuCallback;

import okhttp3.internal.publicsuffix.PublicSuffixDatabase;

import platform.BuildInfo;

import reflect.JvmClasses;

import runtime.ClassReference;
import runtime.Intrinsics;

import util.ViewModels;

public class i
    implements DataSource,
        ValueSupplier,
        androidx.databinding.e_2,
        f0_2,
        Callback,
        MenuCallback,
        ObjectFactory,
        AdapterFactory,
        Action {
  public static i b;
  /**
   * Chooses the branch in get: 5 through 17 have their own cases and any other value falls to the
   * default.
   */
  public final int a;

  public i(int type) {
    a = type;
  }

  /**
   * The context is ignored; a is set to 25, which get handles in its default branch.
   */
  public i(Context context) {
    a = 25;
  }

  @Override
  public androidx.databinding.C_2 f(B_2 binding, int localFieldId, ReferenceQueue referenceQueue) {
    return new androidx.databinding.A_2(binding, localFieldId, referenceQueue).a;
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void finish() {
    return;
  }

  @Override
  public void onResult(int code, Serializable serializable) {
    return;
  }

  @Override
  public void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {
    return;
  }

  @Override
  public d0_2 m(Class modelClass, ViewModelExtras extras) {
    return b(modelClass);
  }

  /**
   * Converts the class reference to a Java class and goes through m, which drops the extras and
   * calls b, so every view-model path ends in ViewModels.create.
   */
  @Override
  public d0_2 l(ClassReference modelClass, ViewModelExtras extras) {
    Class javaClass = JvmClasses.toJavaClass(modelClass);
    return m(javaClass, extras);
  }

  @Override
  public d0_2 b(Class modelClass) {
    return ViewModels.create(modelClass);
  }

  @Override
  public boolean onSubMenuOpened(MenuBuilder menu) {
    return false;
  }

  @Override
  public void observe(Observer observer) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Track track(int id, int type) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object get() {
    // Cases returning Integer narrow a Long with an int cast that keeps only the low 32 bits: a
    // stored 4294967297 becomes 1.
    switch (this.a) {
      case 5:
        {
          List entries = Registry.entries;
          U2.b.get();
          return Integer.valueOf((int) ((Long) W2.o0.b()).longValue());
        }
      case 6:
        {
          List entries = Registry.entries;
          X3 flags = (X3) W3_2.b.a.a;
          Boolean enabled = (Boolean) Y3_2.a.b();
          // getClass is called only so that a null value throws NullPointerException here; the
          // other Boolean and Long cases do the same.
          enabled.getClass();
          return enabled;
        }
      case 7:
        {
          List entries = Registry.entries;
          c4_2.b.get();
          Boolean enabled = (Boolean) e4_2.a.b();
          enabled.getClass();
          return enabled;
        }
      case 8:
        {
          List entries = Registry.entries;
          O3_2 flags = (O3_2) N3_2.b.a.a;
          Boolean enabled = (Boolean) P3_2.a.b();
          enabled.getClass();
          return enabled;
        }
      case 9:
        {
          t3_2 flags = (t3_2) s3.b.a.a;
          Boolean enabled = (Boolean) u3_2.a.b();
          enabled.getClass();
          return enabled;
        }
      case 10:
        {
          List entries = Registry.entries;
          U2.b.get();
          return Integer.valueOf((int) ((Long) W2.n0.b()).longValue());
        }
      case 11:
        {
          List entries = Registry.entries;
          U2.b.get();
          Long value = (Long) W2.G.b();
          value.getClass();
          return value;
        }
      case 12:
        {
          List entries = Registry.entries;
          U2.b.get();
          Long value = (Long) W2.y.b();
          value.getClass();
          return value;
        }
      case 13:
        {
          List entries = Registry.entries;
          U2.b.get();
          Long value = (Long) W2.S.b();
          value.getClass();
          return value;
        }
      case 14:
        {
          List entries = Registry.entries;
          U2.b.get();
          return Integer.valueOf((int) ((Long) W2.m.b()).longValue());
        }
      case 15:
        {
          List entries = Registry.entries;
          H3_2.b.get();
          Long value = (Long) J3_2.b.b();
          value.getClass();
          return value;
        }
      case 16:
        {
          List entries = Registry.entries;
          e3_2 flags = (e3_2) d3_2.b.a.a;
          Boolean enabled = (Boolean) f3_2.b.b();
          enabled.getClass();
          return enabled;
        }
      case 17:
        {
          List entries = Registry.entries;
          U2.b.get();
          // Unlike the Boolean and Long cases, this String is returned with no null check.
          return (String) W2.t0.b();
        }
      default:
        {
          List entries = Registry.entries;
          U2.b.get();
          return Integer.valueOf((int) ((Long) W2.t.b()).longValue());
        }
    }
  }

  /**
   * Each call returns a new empty ArrayList, so no two callers share a list.
   */
  @Override
  public Object create() {
    return new ArrayList<>();
  }

  /**
   * Wraps codec creation in a trace section named after the codec name taken from the
   * configuration's CodecInfo.
   */
  public static MediaCodec o(CodecConfiguration configuration) throws IOException {
    String name = ((CodecInfo) configuration.codecInfo).name;
    Trace.beginSection("createCodec:" + name);
    MediaCodec codec = MediaCodec.createByCodecName(name);
    Trace.endSection();
    return codec;
  }

  /**
   * Creates, configures and starts the codec in that order, each in its own trace section, then
   * wraps the started codec with the configuration's callback.
   */
  @Override
  public CodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
    MediaCodec mediaCodec = null;
    try {
      mediaCodec = o(configuration);
      Trace.beginSection("configureCodec");
      Surface surface = (Surface) configuration.surface;
      int configureFlags;
      // Flag 8 is passed only when there is no output surface, the codec reports
      // detachedSurfaceSupported and sdkInt is at least 35; otherwise configure gets 0.
      if (surface == null
          && ((CodecInfo) configuration.codecInfo).detachedSurfaceSupported
          && BuildInfo.sdkInt >= 35) {
        configureFlags = 8;
      } else {
        configureFlags = 0;
      }
      mediaCodec.configure(
          (MediaFormat) configuration.mediaFormat,
          surface,
          (MediaCrypto) configuration.crypto,
          configureFlags);
      Trace.endSection();
      Trace.beginSection("startCodec");
      mediaCodec.start();
      Trace.endSection();
      return new SynchronousCodecAdapter(mediaCodec, (CodecCallback) configuration.callback);
    } catch (IOException | RuntimeException e) {
      // mediaCodec is still null if o threw, so release runs only for a codec that was actually
      // created; the original exception is then rethrown unchanged.
      if (mediaCodec != null) {
        mediaCodec.release();
      }
      throw e;
    }
  }

  /**
   * Binary search over newline-separated entries in {@code suffixes} for the entry equal to the
   * dot-joined labels starting at {@code labelIndex}.
   */
  public static final String n(byte[] suffixes, byte[][] labels, int labelIndex) {
    byte[] databaseLabel = PublicSuffixDatabase.e;
    // Searches the half-open range from low to high; every entry, the last included, must end with
    // byte 10, because the forward scan for an entry's end stops only there.
    int high = suffixes.length;
    int low = 0;
    while (low < high) {
      int middle;
      // Step back to the newline before the midpoint.
      for (middle = (low + high) / 2; middle > -1 && suffixes[middle] != 10; middle--) {}
      // If no newline precedes the midpoint, middle stops at -1 and the entry starts at index 0.
      int start = middle + 1;
      int offset = 1;
      int end;
      // Scans forward to the entry's terminating newline; offset starts at 1, so an entry is taken
      // to hold at least one byte.
      while (true) {
        end = start + offset;
        if (suffixes[end] == 10) {
          break;
        }
        offset++;
      }
      int entryLength = end - start;
      int currentLabel = labelIndex;
      int expectDot = 0;
      int labelOffset = 0;
      int entryOffset = 0;
      int compare;
      // Compares the dot-joined labels with the entry one byte at a time, stopping at the first
      // difference, when the entry runs out, or after the final byte of the last label.
      while (true) {
        int labelByte;
        if (expectDot != 0) {
          labelByte = 46;
          expectDot = 0;
        } else {
          byte value = labels[currentLabel][labelOffset];
          byte[] table = ByteTables.data;
          // Masking with 0xff compares bytes as unsigned, matching the mask on the entry byte, so
          // bytes from 0x80 up sort after ASCII.
          labelByte = value & 0xff;
        }
        byte entryByte = suffixes[start + entryOffset];
        byte[] table = ByteTables.data;
        compare = labelByte - (entryByte & 0xff);
        if (compare != 0) {
          break;
        }
        entryOffset++;
        labelOffset++;
        if (entryOffset == entryLength) {
          break;
        }
        if (labels[currentLabel].length != labelOffset) {
          continue;
        }
        if (currentLabel == labels.length - 1) {
          break;
        }
        currentLabel++;
        // Moving to the next label first yields a dot (46); labelOffset becomes -1 so the
        // increment after the dot brings it to 0 for the new label's first byte.
        expectDot = 1;
        labelOffset = -1;
      }
      // A negative difference means the key sorts before this entry and falls through to high =
      // middle; a positive one moves low past this entry's newline.
      if (compare >= 0) {
        if (compare > 0) {
          low = end + 1;
          continue;
        }
        // Every compared byte matched, so the key equals the entry only if neither has bytes left;
        // labelsRemaining adds later labels' lengths without their dots, which still tells zero
        // apart from more than zero.
        int entryRemaining = entryLength - entryOffset;
        int labelsRemaining = labels[currentLabel].length - labelOffset;
        int labelCount = labels.length;
        for (int next = currentLabel + 1; next < labelCount; next++) {
          labelsRemaining += labels[next].length;
        }
        // For labels b and c against entry b, the entry runs out after one byte, entryRemaining is
        // 0 and labelsRemaining is 1, so the key is longer and the search moves past the entry;
        // against entry b.c both are 0 and b.c is returned.
        if (labelsRemaining >= entryRemaining) {
          if (labelsRemaining <= entryRemaining) {
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
            return new String(suffixes, start, entryLength, charset);
          }
          low = end + 1;
          continue;
        }
      }
      // Reached when the key sorts before the entry, either by a smaller byte or by being a
      // shorter prefix of it.
      high = middle;
    }
    // null means the range emptied without an exact match.
    return null;
  }
}
