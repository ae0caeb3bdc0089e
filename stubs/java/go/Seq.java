/*
 * Stand-in for gomobile's runtime class go.Seq, which no registry serves. The Go library behind
 * com.allalin.allalin is written in Java in those classes, so there is no native side: Seq only
 * hands out reference numbers and counts the references that the proxies register.
 */
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    private static final Map<Integer, Integer> refs = new HashMap<>();
    private static int lastRefnum;

    private Seq() {
    }

    /** An object that stands for a value known by reference number. */
    public interface Proxy {
        int incRefnum();
    }

    public static void touch() {
    }

    public static synchronized int nextRefnum() {
        return ++lastRefnum;
    }

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        refs.put(refnum, 1);
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        refs.merge(refnum, 1, Integer::sum);
    }
}
