/*
 * Immutable value pairing a library name with its version, with equality, hashing and text all
 * built from both fields.
 */
package app.version;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * Only version is checked for null; libraryName is stored as given.
     */
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return (this.libraryName.equals(that.libraryName))
                    && (this.version.equals(that.version));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes both field hashes with the multiplier 1000003 in int arithmetic, so overflow wraps
        // rather than failing. Equal objects give equal hashes because both methods use the same
        // two fields.
        int h = 1;
        h *= 1000003;
        h ^= this.libraryName.hashCode();
        h *= 1000003;
        h ^= this.version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{"
                + "libraryName=" + libraryName + ", "
                + "version=" + version
                + "}";
    }
}
