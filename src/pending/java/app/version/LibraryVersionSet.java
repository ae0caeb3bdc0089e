/*
 * Builds a space-separated version string from two sources: a fixed set formatted once at
 * construction, and whatever entries a shared store holds when getVersionString is called. The
 * store is an ObjectWrapper whose value must be a HashSet of LibraryVersion, since each call casts
 * it and locks on it.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {

    public final String versions;
    public final ObjectWrapper store;

    public LibraryVersionSet(Set<LibraryVersion> versions, ObjectWrapper store) {
        this.versions = formatVersions(versions);
        this.store = store;
    }

    /**
     * Each entry becomes name/version, joined by single spaces with none trailing. For example {a
     * 1, b 2} gives "a/1 b/2" in the set's iteration order, and an empty set appends nothing.
     */
    public static String formatVersions(Set<LibraryVersion> versions) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.libraryName);
            builder.append('/');
            builder.append(version.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public String getVersionString() {
        Set<LibraryVersion> storeVersions;
        // The wrapped HashSet is its own lock. It is copied while locked, so reads after the lock
        // is released do not meet later changes.
        synchronized ((HashSet<?>) this.store.value) {
            storeVersions = Collections.unmodifiableSet(new HashSet<>((HashSet<LibraryVersion>) this.store.value));
        }
        // With an empty store the fixed string is returned unchanged, without a trailing space.
        if (storeVersions.isEmpty()) {
            return versions;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(this.versions);
            builder.append(' ');
            Set<LibraryVersion> currentVersions;
            // The store is copied again under the lock, so the appended entries are those present
            // at this second copy.
            synchronized ((HashSet<?>) this.store.value) {
                currentVersions = Collections.unmodifiableSet(new HashSet<>((HashSet<LibraryVersion>) this.store.value));
            }
            builder.append(formatVersions(currentVersions));
            return builder.toString();
        }
    }
}
