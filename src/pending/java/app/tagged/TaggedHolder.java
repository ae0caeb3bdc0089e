/*
 * Implements several unrelated callback interfaces in one class, where the constructor picks a
 * `kind` and stores a delegate in `target`, and each method casts `target` to the type its role
 * needs. Calling a method on a holder built for another role therefore fails with a
 * ClassCastException. Only `logEvent` branches on `kind`. The three parse methods form one
 * EBML/Matroska-style element handler over a shared reader held in `target`. `parseMasterElement`
 * opens elements and creates track records, `parseElementLong` fills integer fields and checks
 * versions, and `parseBlock` splits block payloads into laces. The remaining methods cover a
 * content-info builder, a layout's window insets, theme setup and session timing and event
 * logging.
 */
package app.tagged;

import D1.e_2;

import F5.m_2;

import G4.q_2;

import H0.G_2;
import H0.k_2;
import H0.s_2;

import H2.f_2;

import L1.d_2;

import O.U_2;
import O.u_2;
import O.v0_2;
import O.z0_2;

import P.g_2;
import P.h;
import P.p_2;

import S2.d4_2;

import X2.G1_2;
import X2.P0_2;
import X2.Z_2;
import X2.k0_2;
import X2.r1_2;
import X2.u0_2;
import X2.x0_2;

import Y1.o_2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContentInfo;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.firebase.messaging.t_2;
import com.allalin.articlelibrary.ui.activities.TWXProjectActivity;

import i5.i;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import m0.E_2;

public class TaggedHolder implements u_2, d_2, D2.b_2, F3.c_2, q_2, O.c_2, p_2 {
    /**
     * Set once by the constructor. Only `logEvent` reads it: 23 selects the client-side path and
     * any other value selects the service path.
     */
    public final int kind;
    /**
     * Delegate whose concrete type depends on `kind`. It stays null when the `(int, boolean)`
     * constructor is used, so any method that dereferences it would throw a NullPointerException
     * on such a holder.
     */
    public Object target;

    public TaggedHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Leaves `target` null. The boolean argument is never read.
     */
    public TaggedHolder(int kind, boolean ignored) {
        this.kind = kind;
    }

    /**
     * Every entry's value goes into the map under the single key `TagKey.class`, so after the loop
     * the map holds at most one mapping.
     */
    public TaggedHolder(Set set) {
        this.kind = 0;
        this.target = new HashMap<>();
        for (TagEntry e : (Set<TagEntry>) set) {
            HashMap map = (HashMap) this.target;
            // `getClass()` on a null entry throws a NullPointerException, so a set containing null
            // fails here before anything is stored.
            e.getClass();
            map.put(TagKey.class, e.value);
        }
    }

    /**
     * The argument doubles as `kind`. Only 4, 10 and 15 get a collection or `h` delegate; every
     * other value gets an `m_2` built with a minutes time unit.
     */
    public TaggedHolder(int initial) {
        this.kind = initial;
        switch (initial) {
            case 4:
                this.target = new CopyOnWriteArrayList<>();
                return;
            case 10:
                this.target = new LinkedHashSet<>();
                return;
            case 15:
                this.target = new h(this);
                return;
            default:
                // `i.f` checks the time unit against the name "timeUnit" before it is passed on.
                TimeUnit unit = TimeUnit.MINUTES;
                i.f(unit, "timeUnit");
                this.target = new m_2(E5.c_2.i_2, unit);
                return;
        }
    }

    /**
     * `kind` 8 always holds this executor.
     */
    public TaggedHolder(C5.a_2 executorHandler) {
        this.kind = 8;
        // Zero core threads with a SynchronousQueue hands each task straight to a thread, creating
        // a new one when none is idle, with no upper bound. Idle threads end after 60 seconds, so
        // an idle pool keeps no threads.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), executorHandler);
    }

    /**
     * The builder made by `f_2.i` is what `a`, `f`, `i` and `m` later cast `target` to.
     */
    public TaggedHolder(ClipData clipData, int flags) {
        this.kind = 13;
        this.target = f_2.i(clipData, flags);
    }

    public static TaggedHolder fromText(String text) {
        // Only a text of exactly one character is looked up through `x0_2.c`. A null, empty or
        // longer text maps to UNINITIALIZED; for example "ab" gives UNINITIALIZED.
        u0_2 status = (TextUtils.isEmpty(text) || text.length() > 1) ? u0_2.UNINITIALIZED : x0_2.c(text.charAt(0));
        return new TaggedHolder(21, status);
    }

    @Override
    public void D(L1.c_2 writer) {
        // The parallel arrays d, e, f, g and h are indexed by field number, and `d` holds a type
        // code for each slot.
        e_2 fieldData = (e_2) this.target;
        // Index 0 is never written, so field numbers start at 1. A type code outside 1–5 skips its
        // slot silently.
        for (int fieldNumber = 1; fieldNumber < fieldData.d.length; fieldNumber++) {
            int fieldType = fieldData.d[fieldNumber];
            if (fieldType == 1) {
                writer.k(fieldNumber, fieldData.e[fieldNumber]);
            } else if (fieldType == 2) {
                writer.i(fieldNumber, fieldData.f[fieldNumber]);
            } else if (fieldType == 3) {
                String str = fieldData.g[fieldNumber];
                // String and byte-array slots are checked with `i.c` before writing, so a null
                // value in a slot marked 3 or 4 fails instead of being written.
                i.c(str);
                writer.t(fieldNumber, str);
            } else if (fieldType == 4) {
                byte[] bytes = fieldData.h[fieldNumber];
                i.c(bytes);
                writer.S(fieldNumber, bytes);
            } else if (fieldType == 5) {
                writer.h(fieldNumber);
            }
        }
    }

    @Override
    public O.f_2 a() {
        // Builds the wrapped `ContentInfo.Builder` and wraps the result twice before returning it.
        // Each call builds a new object from the builder's current state.
        return new O.f_2(new n4.c_2(((ContentInfo.Builder) this.target).build()));
    }

    /**
     * Reads one binary element of `contentSize` bytes. `reader.J` keeps the progress of a block
     * across calls: 0 means the track number is still unread, 1 means the header and lace sizes
     * are still unread, and 2 means lace data is being read.
     */
    public void parseBlock(int id, int contentSize, k_2 input) throws E_2 {
        int byteValue;
        Z0.d_2 reader = (Z0.d_2) this.target;
        SparseArray trackById = reader.c;
        // lace sizes are read after the 4-byte block header
        int offset = 4;
        // For ids 161 and 163 the payload is a laced block. Other ids store raw bytes on the
        // current track or reader, and 165 is extra data for the block being read.
        if (id == 161 || id == 163) {
            // The track number is read once per block; Q keeps how many bytes it used, and every
            // later size subtracts it from `contentSize`.
            if (reader.J == 0) {
                reader.P = (int) reader.b.c(input, false, true, 8);
                reader.Q = reader.b.c;
                reader.L = -9223372036854775807L;
                reader.J = 1;
                reader.i.D(0);
            }
            Z0.c_2 track = (Z0.c_2) trackById.get(reader.P);
            // A block for an unknown track is skipped whole and the state returns to 0, so the
            // next block starts fresh.
            if (track == null) {
                input.g(contentSize - reader.Q);
                reader.J = 0;
                return;
            }
            track.Z.getClass();
            // The header read fills bytes 0–2: two timecode bytes, then a flags byte whose bits
            // 1–2 give the lacing mode.
            if (reader.J == 1) {
                reader.k(input, 3);
                // Example: flags byte 0x06 gives (6 & 6) >> 1 = 3, and 0x02 gives 1. Modes 0 to 3
                // are all handled, so the final `else` cannot be reached with a two-bit value.
                int lacing = (reader.i.a[2] & 6) >> 1;
                if (lacing == 0) {
                    reader.N = 1;
                    int[] sizes = reader.O;
                    if (sizes == null) {
                        sizes = new int[1];
                    } else if (sizes.length < 1) {
                        sizes = new int[Math.max(sizes.length * 2, 1)];
                    }
                    reader.O = sizes;
                    // With no lacing the block has one frame filling what is left after Q and the
                    // 3 header bytes. For example, contentSize 500 with Q 1 gives 496.
                    sizes[0] = (contentSize - reader.Q) - 3;
                } else {
                    reader.k(input, 4);
                    // The fourth byte holds the lace count minus one, so 0x02 means 3 laces.
                    reader.N = (reader.i.a[3] & 255) + 1;
                    int[] sizes = reader.O;
                    if (sizes == null) {
                        sizes = new int[reader.N];
                    } else if (sizes.length < reader.N) {
                        // The array grows only when too small, to the larger of double its length
                        // and N. For example, length 4 with N 5 gives 8, and length 2 with N 5
                        // gives 5.
                        sizes = new int[Math.max(sizes.length * 2, reader.N)];
                    }
                    reader.O = sizes;
                    // Mode 2 gives each lace the same share of the remaining bytes. For example,
                    // contentSize 605, Q 1 and N 4 gives (605-1-4)/4 = 150 each.
                    if (lacing == 2) {
                        int totalSize = (contentSize - reader.Q) - 4;
                        int laceCount = reader.N;
                        Arrays.fill(reader.O, 0, laceCount, totalSize / laceCount);
                    } else if (lacing == 1) {
                        int totalSize = 0;
                        for (int lace = 0; lace < reader.N - 1; lace++) {
                            reader.O[lace] = 0;
                            do {
                                offset++;
                                reader.k(input, offset);
                                byteValue = reader.i.a[offset - 1] & 255;
                                int[] laceSizes = reader.O;
                                laceSizes[lace] = laceSizes[lace] + byteValue;
                            } while (byteValue == 255);
                            totalSize += reader.O[lace];
                        }
                        // The last lace takes whatever remains after the header, the size bytes
                        // (`offset`) and the earlier laces, so its size is never stored
                        // explicitly.
                        reader.O[reader.N - 1] = ((contentSize - reader.Q) - offset) - totalSize;
                    } else if (lacing == 3) {
                        int totalSize = 0;
                        for (int lace = 0; lace < reader.N - 1; lace++) {
                            reader.O[lace] = 0;
                            int next = offset + 1;
                            reader.k(input, next);
                            // A first byte of zero has no marker bit, so its length cannot be
                            // found and the block is rejected.
                            if (reader.i.a[offset] == 0) {
                                throw E_2.a(null, "No valid varint length mask found");
                            }
                            int lengthBits = 0;
                            long size;
                            // The position of the highest set bit gives how many extra bytes
                            // follow. For example, 0x81 has its bit at position 0, so there are no
                            // extra bytes and the value is 0x81 & ~0x80 = 1; 0x40 0x05 has
                            // lengthBits 1 and value 5.
                            while (true) {
                                if (lengthBits >= 8) {
                                    size = 0L;
                                    offset = next;
                                    break;
                                }
                                int mask = 1 << (7 - lengthBits);
                                if ((reader.i.a[offset] & mask) == 0) {
                                    lengthBits++;
                                    continue;
                                }
                                int end = next + lengthBits;
                                reader.k(input, end);
                                size = reader.i.a[offset] & 255 & ~mask;
                                for (; next < end; next++) {
                                    size = (size << 8) | (reader.i.a[next] & 255);
                                }
                                // later sizes are signed differences to the previous lace
                                if (lace > 0) {
                                    // The bias is half the range of the width. One byte subtracts
                                    // 63, so 0x81 gives 1-63 = -62; two bytes subtract 8191.
                                    size -= (1L << ((lengthBits * 7) + 6)) - 1L;
                                }
                                offset = end;
                                break;
                            }
                            // The size must fit an int before it is added to the previous lace.
                            if (size < -2147483648L || size > 2147483647L) {
                                throw E_2.a(null, "EBML lacing sample size out of range.");
                            }
                            int laceSize = (int) size;
                            int[] laceSizes = reader.O;
                            if (lace != 0) {
                                laceSize += laceSizes[lace - 1];
                            }
                            laceSizes[lace] = laceSize;
                            totalSize += laceSize;
                        }
                        // As in mode 1, the last lace is the remainder. For example, contentSize
                        // 300, Q 1, offset 6 and earlier laces summing to 200 gives 93.
                        reader.O[reader.N - 1] = ((contentSize - reader.Q) - offset) - totalSize;
                    } else {
                        throw E_2.a(null, "Unexpected lacing value: " + lacing);
                    }
                }
                byte[] header = reader.i.a;
                // `header[0]` is a signed byte, so the timecode is a signed 16-bit value. For
                // example, 0x00 0x20 gives 32, and 0xFF 0xFE gives -256 | 254 = -2.
                int timecode = (header[1] & 255) | (header[0] << 8);
                reader.K = reader.m(timecode) + reader.E;
                // R becomes 1 when `track.e` is 2, or for id 163 when the top bit (128) of the
                // flags byte is set; otherwise R is 0.
                reader.R = track.e != 2 && (id != 163 || (reader.i.a[2] & 128) != 128) ? 0 : 1;
                reader.J = 2;
                reader.M = 0;
            }
            // For id 163 each lace is written out at once with its own time, and the state returns
            // to 0 when all laces are done. M survives across calls, so a lace already handled is
            // not repeated.
            if (id == 163) {
                while (true) {
                    int lace = reader.M;
                    if (lace < reader.N) {
                        int written = reader.n(input, track, reader.O[lace], false);
                        long blockTime = reader.K;
                        int laceIndex = reader.M;
                        // Each lace after the first is offset by M·`track.f`/1000. For example,
                        // `f` 20000 puts lace 2 at K+40; the int division drops fractions.
                        reader.h(track, blockTime + ((long) ((laceIndex * track.f) / 1000)), reader.R, written, 0);
                        reader.M++;
                    } else {
                        reader.J = 0;
                        return;
                    }
                }
            } else {
                // For id 161 the results of `n` replace the sizes in O, and J stays at 2. A
                // following 165 element is read only while J is 2.
                while (reader.M < reader.N) {
                    int[] laceSizes = reader.O;
                    int lace = reader.M;
                    laceSizes[lace] = reader.n(input, track, reader.O[lace], true);
                    reader.M++;
                }
                return;
            }
        } else if (id != 165) {
            if (id == 16877) {
                reader.g(id);
                Z0.c_2 track = reader.x;
                int codecTag = track.h;
                // The bytes are kept only for the two codec tags in `track.h`. For any other tag
                // the element is skipped unread.
                if (codecTag != 1685485123 && codecTag != 1685480259) {
                    input.g(contentSize);
                } else {
                    track.P = new byte[contentSize];
                    input.a(track.P, 0, contentSize, false);
                }
            } else if (id == 16981) {
                reader.g(id);
                reader.x.j = new byte[contentSize];
                input.a(reader.x.j, 0, contentSize, false);
            } else if (id == 18402) {
                // The key bytes are read before `reader.g(id)` runs, unlike the other branches.
                byte[] keyId = new byte[contentSize];
                input.a(keyId, 0, contentSize, false);
                reader.g(id);
                reader.x.k = new G_2(1, 0, 0, keyId);
            } else if (id == 21419) {
                // The value is right-aligned in a 4-byte buffer that starts zeroed. For example, 2
                // bytes 0x12 0x34 lie as 00 00 12 34, and a contentSize above 4 would give a
                // negative offset.
                Arrays.fill(reader.k.a, (byte) 0);
                input.a(reader.k.a, 4 - contentSize, contentSize, false);
                reader.k.G(0);
                reader.z = (int) reader.k.w();
            } else if (id == 25506) {
                reader.g(id);
                reader.x.l = new byte[contentSize];
                input.a(reader.x.l, 0, contentSize, false);
            } else if (id == 30322) {
                reader.g(id);
                reader.x.x = new byte[contentSize];
                input.a(reader.x.x, 0, contentSize, false);
            } else {
                throw E_2.a(null, "Unexpected id: " + id);
            }
        } else if (reader.J == 2) {
            Z0.c_2 blockTrack = (Z0.c_2) trackById.get(reader.P);
            // Extra block data is kept only when S (set by element 238 in `parseElementLong`) is 4
            // and the block's track has codec "V_VP9". Otherwise its bytes are skipped.
            if (reader.S != 4 || !"V_VP9".equals(blockTrack.c)) {
                input.g(contentSize);
                return;
            }
            p0.p_2 additionalData = reader.p;
            additionalData.D(contentSize);
            input.a(additionalData.a, 0, contentSize, false);
        }
    }

    @Override
    public void c(int index) {
        ((B2.d_2) this.target).c(index);
    }

    @Override
    public void d() {
        ((B2.d_2) this.target).d();
    }

    @Override
    public Object e() {
        // A null result from the delegate becomes a NullPointerException with a fixed message, so
        // callers never receive null.
        E3.f_2 provider = (E3.f_2) ((F3.c_2) this.target).e();
        if (provider != null) {
            return provider;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void f(Bundle bundle) {
        f_2.w((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public boolean g(View view) {
        // The new index comes from the view passed in, one before its current item, but the page
        // change goes to the pager reached through `target`. Nothing moves unless that pager's `r`
        // is set, and true is returned either way.
        int currentItem = ((o_2) view).getCurrentItem() - 1;
        o_2 pager = (o_2) ((t_2) this.target).e;
        if (pager.r) {
            pager.b(currentItem, true);
        }
        return true;
    }

    @Override
    public z0_2 h(View view, z0_2 windowInsets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        // Equal insets do nothing, not even a layout request.
        if (!Objects.equals(coordinatorLayout.n, windowInsets)) {
            coordinatorLayout.n = windowInsets;
            boolean hasInsets = windowInsets.d() > 0;
            coordinatorLayout.o = hasInsets;
            // Drawing stays off only when there are no insets and no background, because either
            // one gives the layout something to draw.
            coordinatorLayout.setWillNotDraw(!hasInsets && coordinatorLayout.getBackground() == null);
            v0_2 insets = windowInsets.a;
            if (!insets.m()) {
                int childCount = coordinatorLayout.getChildCount();
                int index = 0;
                while (true) {
                    if (index >= childCount) {
                        break;
                    }
                    View childAt = coordinatorLayout.getChildAt(index);
                    WeakHashMap weakHashMap = U_2.a;
                    if (childAt.getFitsSystemWindows() && (((A.e_2) childAt.getLayoutParams()).a != null) && insets.m()) {
                        break;
                    }
                    index++;
                }
            }
            // Layout is requested on every change so the children are measured again against the
            // new insets. The same insets object is returned unconsumed.
            coordinatorLayout.requestLayout();
        }
        return windowInsets;
    }

    @Override
    public void i(Uri uri) {
        f_2.v((ContentInfo.Builder) this.target, uri);
    }

    public g_2 findPreference(int identifier) {
        return null;
    }

    public g_2 findPreferenceAlt(int identifier) {
        return null;
    }

    public void applyTheme() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ((TWXProjectActivity) this.target).getTheme();
        // theme attribute resource ids
        theme.resolveAttribute(2130970005, typedValue, true);
        // Of the three attributes looked up here, only the result of this one is applied, through
        // `K5.d_2.a`. The other lookups write into `typedValue`, which the next lookup overwrites.
        if (theme.resolveAttribute(2130970003, typedValue, true)) {
            K5.d_2.a((Context) this.target, typedValue.resourceId);
        }
        theme.resolveAttribute(2130969717, typedValue, true);
        applyThemeOverride(theme, typedValue);
    }

    public void applyThemeOverride(Resources.Theme theme, TypedValue typedValue) {
        // The theme is switched only when the attribute resolves to a nonzero resource id.
        if (theme.resolveAttribute(2130969563, typedValue, true) && typedValue.resourceId != 0) {
            ((TWXProjectActivity) this.target).setTheme(typedValue.resourceId);
        }
    }

    @Override
    public void m(int flags) {
        f_2.u((ContentInfo.Builder) this.target, flags);
    }

    public void parseElementLong(int id, long value) throws E_2 {
        Z0.d_2 reader = (Z0.d_2) this.target;
        reader.getClass();
        // The two checks on the outer if/else accept only ContentEncodingOrder 0 and
        // ContentEncodingScope 1. Every other id goes through the switch, and an id it does not
        // know is ignored.
        if (id != 20529) {
            if (id != 20530) {
                switch (id) {
                    case 131:
                        reader.g(id);
                        reader.x.e = (int) value;
                        return;
                    case 136:
                        reader.g(id);
                        reader.x.X = value == 1;
                        return;
                    case 155:
                        reader.L = reader.m(value);
                        return;
                    case 159:
                        reader.g(id);
                        reader.x.Q = (int) value;
                        return;
                    case 176:
                        reader.g(id);
                        reader.x.n = (int) value;
                        return;
                    case 179:
                        reader.c(id);
                        reader.F.b(reader.m(value));
                        return;
                    case 186:
                        reader.g(id);
                        reader.x.o = (int) value;
                        return;
                    case 215:
                        reader.g(id);
                        reader.x.d = (int) value;
                        return;
                    case 231:
                        reader.E = reader.m(value);
                        return;
                    case 238:
                        reader.S = (int) value;
                        return;
                    case 241:
                        // Only the first such value after element 187 is added.
                        // `parseMasterElement` clears H when 187 starts, and later values are
                        // dropped until then.
                        if (!reader.H) {
                            reader.c(id);
                            reader.G.b(value);
                            reader.H = true;
                            return;
                        }
                        return;
                    case 251:
                        reader.T = true;
                        return;
                    case 16871:
                        reader.g(id);
                        reader.x.h = (int) value;
                        return;
                    case 16980:
                        // Each version or algorithm check accepts one fixed value, or the range 1
                        // to 2 for DocTypeReadVersion, and throws for anything else, which stops
                        // the parse.
                        if (value != 3) {
                            throw E_2.a(null, "ContentCompAlgo " + value + " not supported");
                        }
                        return;
                    case 17029:
                        if (value < 1 || value > 2) {
                            throw E_2.a(null, "DocTypeReadVersion " + value + " not supported");
                        }
                        return;
                    case 17143:
                        if (value != 1) {
                            throw E_2.a(null, "EBMLReadVersion " + value + " not supported");
                        }
                        return;
                    case 18401:
                        if (value != 5) {
                            throw E_2.a(null, "ContentEncAlgo " + value + " not supported");
                        }
                        return;
                    case 18408:
                        if (value != 1) {
                            throw E_2.a(null, "AESSettingsCipherMode " + value + " not supported");
                        }
                        return;
                    case 21420:
                        // The stored position is relative to `reader.s`, the Segment start
                        // recorded in `parseMasterElement`. For example, s 40 with value 100 gives
                        // A 140.
                        reader.A = reader.s + value;
                        return;
                    case 21432:
                        int mode = (int) value;
                        reader.g(id);
                        // Mode codes are remapped: 0→0, 1→2, 3→1 and 15→3. Any other value leaves
                        // `y` as it was.
                        if (mode == 0) {
                            reader.x.y = 0;
                            return;
                        } else if (mode == 1) {
                            reader.x.y = 2;
                            return;
                        } else if (mode != 3) {
                            if (mode == 15) {
                                reader.x.y = 3;
                                return;
                            }
                            return;
                        } else {
                            reader.x.y = 1;
                            return;
                        }
                    case 21680:
                        reader.g(id);
                        reader.x.q = (int) value;
                        return;
                    case 21682:
                        reader.g(id);
                        reader.x.s = (int) value;
                        return;
                    case 21690:
                        reader.g(id);
                        reader.x.r = (int) value;
                        return;
                    case 21930:
                        reader.g(id);
                        reader.x.W = value == 1;
                        return;
                    case 21938:
                        reader.g(id);
                        reader.x.z = true;
                        reader.x.p = (int) value;
                        return;
                    case 21998:
                        reader.g(id);
                        reader.x.g = (int) value;
                        return;
                    case 22186:
                        reader.g(id);
                        reader.x.T = value;
                        return;
                    case 22203:
                        reader.g(id);
                        reader.x.U = value;
                        return;
                    case 25188:
                        reader.g(id);
                        reader.x.R = (int) value;
                        return;
                    case 30114:
                        reader.U = value;
                        return;
                    case 30321:
                        reader.g(id);
                        int type = (int) value;
                        // Values 0 to 3 are copied as they are. A larger value leaves `t`
                        // unchanged.
                        if (type == 0) {
                            reader.x.t = 0;
                            return;
                        } else if (type == 1) {
                            reader.x.t = 1;
                            return;
                        } else if (type != 2) {
                            if (type == 3) {
                                reader.x.t = 3;
                                return;
                            }
                            return;
                        } else {
                            reader.x.t = 2;
                            return;
                        }
                    case 2352003:
                        reader.g(id);
                        reader.x.f = (int) value;
                        return;
                    case 2807729:
                        reader.t = value;
                        return;
                    default:
                        switch (id) {
                            case 21945:
                                reader.g(id);
                                int range = (int) value;
                                // Values 1 and 2 swap, giving C 2 and 1. Other values keep C's
                                // earlier value.
                                if (range == 1) {
                                    reader.x.C = 2;
                                    return;
                                } else if (range == 2) {
                                    reader.x.C = 1;
                                    return;
                                } else {
                                    return;
                                }
                            case 21946:
                                reader.g(id);
                                int mappedTransfer = m0.f_2.g((int) value);
                                // `m0.f_2` returns -1 for a code it cannot map, and in that case
                                // the field keeps its earlier value.
                                if (mappedTransfer != -1) {
                                    reader.x.B = mappedTransfer;
                                    return;
                                }
                                return;
                            case 21947:
                                reader.g(id);
                                reader.x.z = true;
                                int mappedSpace = m0.f_2.f((int) value);
                                if (mappedSpace != -1) {
                                    reader.x.A = mappedSpace;
                                    return;
                                }
                                return;
                            case 21948:
                                reader.g(id);
                                reader.x.D = (int) value;
                                return;
                            case 21949:
                                reader.g(id);
                                reader.x.E = (int) value;
                                return;
                            default:
                                return;
                        }
                }
            } else if (value != 1) {
                throw E_2.a(null, "ContentEncodingScope " + value + " not supported");
            }
        } else if (value != 0) {
            throw E_2.a(null, "ContentEncodingOrder " + value + " not supported");
        }
    }

    public boolean handleCommand(int command, int modifiers, Bundle arguments) {
        return false;
    }

    public void parseMasterElement(int id, long contentPosition, long contentSize) throws E_2 {
        Z0.d_2 reader = (Z0.d_2) this.target;
        p0.a_2.j(reader.e0);
        // Element 160 clears T and U, so the values set by ids 251 and 30114 hold for one element
        // only.
        if (id == 160) {
            reader.T = false;
            reader.U = 0;
        } else if (id == 174) {
            // Every new track record starts from these defaults. Unset numeric fields are -1 and
            // the language is "eng". The record then becomes the current track that the later
            // per-track writes fill.
            Z0.c_2 track = new Z0.c_2();
            track.n = -1;
            track.o = -1;
            track.p = -1;
            track.q = -1;
            track.r = -1;
            track.s = 0;
            track.t = -1;
            track.u = 0.0F;
            track.v = 0.0F;
            track.w = 0.0F;
            track.x = null;
            track.y = -1;
            track.z = false;
            track.A = -1;
            track.B = -1;
            track.C = -1;
            track.D = 1000;
            track.E = 200;
            track.F = -1.0F;
            track.G = -1.0F;
            track.H = -1.0F;
            track.I = -1.0F;
            track.J = -1.0F;
            track.K = -1.0F;
            track.L = -1.0F;
            track.M = -1.0F;
            track.N = -1.0F;
            track.O = -1.0F;
            track.Q = 1;
            track.R = -1;
            track.S = 8000;
            track.T = 0L;
            track.U = 0L;
            track.X = true;
            track.Y = "eng";
            reader.x = track;
            // The new track takes `reader.w` as its `a` value.
            track.a = reader.w;
        } else if (id == 187) {
            reader.H = false;
        } else if (id == 19899) {
            reader.z = -1;
            reader.A = -1;
        } else if (id == 20533) {
            reader.g(id);
            reader.x.i = true;
        } else if (id != 21968) {
            if (id != 408125543) {
                if (id != 475249515) {
                    // For element 524531317, s_2 built from `reader.v` is emitted once: at once
                    // when `d` is unset or C is -1, and otherwise B is set. The `y` flag stops
                    // this from repeating.
                    if (id == 524531317 && !reader.y) {
                        if (!reader.d || reader.C == -1) {
                            reader.e0.k(new s_2(reader.v));
                            reader.y = true;
                            return;
                        }
                        reader.B = true;
                    }
                } else {
                    reader.F = new b2.s_2((char) 0, 11);
                    reader.G = new b2.s_2((char) 0, 11);
                }
            } else if (reader.s == -1 || reader.s == contentPosition) {
                reader.s = contentPosition;
                reader.r = contentSize;
            } else {
                throw E_2.a(null, "Multiple Segment elements not supported");
            }
        } else {
            reader.g(id);
            reader.x.z = true;
        }
    }

    public void checkSessionTimeout() {
        r1_2 session = (r1_2) this.target;
        session.x();
        k0_2 appContext = (k0_2) session.a;
        k0_2.i(appContext.h);
        appContext.n.getClass();
        // When the stored state reports a timeout for now, the flag `m` is set first. A new
        // session starts only while the process importance is 100 (`IMPORTANCE_FOREGROUND`).
        if (appContext.h.G(System.currentTimeMillis())) {
            k0_2.i(appContext.h);
            appContext.h.m.a(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                k0_2.k(appContext.i);
                appContext.i.n.b("Detected application was in foreground");
                appContext.n.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    public void logEvent(String appId, String eventName, Bundle bundle) {
        switch (this.kind) {
            // The client-side path refuses any non-empty appId and logs the bundle as an "_err"
            // event with origin "auto".
            case 23: {
                P0_2 clientHelper = (P0_2) this.target;
                if (!TextUtils.isEmpty(appId)) {
                    clientHelper.getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                ((k0_2) clientHelper.a).n.getClass();
                clientHelper.H("auto", "_err", bundle, true, true, System.currentTimeMillis());
                return;
            }
            default: {
                G1_2 appService = (G1_2) this.target;
                // Without an appId the event is dropped, with a warning only when the `l` context
                // exists. Otherwise a `d4_2` task with the values is handed to `e().H`.
                if (TextUtils.isEmpty(appId)) {
                    k0_2 appContext = appService.l;
                    if (appContext != null) {
                        k0_2.k(appContext.i);
                        appContext.i.f.c(eventName, "AppId not known when logging event");
                        return;
                    }
                    return;
                }
                appService.e().H(new d4_2(this, appId, eventName, bundle));
                return;
            }
        }
    }

    public void onTimeUpdate(long timeMillis) {
        r1_2 session = (r1_2) this.target;
        session.x();
        session.B();
        k0_2 appContext = (k0_2) session.a;
        k0_2.i(appContext.h);
        // On expiry the flag `m` is set and `n().F()` runs. The time is recorded in `q` on every
        // call, and a session starts only while flag `m` is set.
        boolean expired = appContext.h.G(timeMillis);
        Z_2 state = appContext.h;
        if (expired) {
            k0_2.i(state);
            state.m.a(true);
            appContext.n().F();
        }
        k0_2.i(state);
        state.q.h(timeMillis);
        if (state.m.b()) {
            startSession(timeMillis);
        }
    }

    public void startSession(long timeMillis) {
        r1_2 session = (r1_2) this.target;
        session.x();
        k0_2 appContext = (k0_2) session.a;
        // Nothing happens unless `appContext.a()` is true. In that case flag `m` is cleared, so a
        // later `onTimeUpdate` will not start another session until the flag is set again.
        if (appContext.a()) {
            k0_2.i(appContext.h);
            appContext.h.q.h(timeMillis);
            appContext.n.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            k0_2.k(appContext.i);
            appContext.i.n.c(Long.valueOf(elapsedRealtime), "Session started, time");
            // The session id is the time in whole seconds. For example, 5250 ms gives 5, which is
            // stored as the "_sid" property and sent in the "_s" event.
            long sessionId = timeMillis / 1000;
            k0_2.j(appContext.p);
            appContext.p.S(timeMillis, Long.valueOf(sessionId), "auto", "_sid");
            k0_2.i(appContext.h);
            appContext.h.r.h(sessionId);
            appContext.h.m.a(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            k0_2.j(appContext.p);
            appContext.p.J(timeMillis, bundle, "auto", "_s");
            String referrer = appContext.h.w.m();
            // A "_ssr" event is sent only when a non-empty stored value exists, which is carried
            // under "_ffr".
            if (!TextUtils.isEmpty(referrer)) {
                Bundle referrerBundle = new Bundle();
                referrerBundle.putString("_ffr", referrer);
                k0_2.j(appContext.p);
                appContext.p.J(timeMillis, referrerBundle, "auto", "_ssr");
            }
        }
    }

    @Override
    public String w() {
        // Returns the `b` field of the same `e_2` object that `D` writes out.
        return ((e_2) this.target).b;
    }
}
