/*
 * Holds a library name and version as non-null strings and rejects a null name or version with
 * NullPointerException. equals accepts any LibraryVersion with an equal name and version, not just
 * this class.
 */
package library.version;

import javax.annotation.Nonnull;

public final class LibraryVersionValue extends LibraryVersion {

    public final String libraryName;
    public final String version;

    public LibraryVersionValue(String libraryName, String version) {
        // The name is checked before the version, so when both are null the message names
        // libraryName.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Nonnull
    @Override
    public String libraryName() {
        return libraryName;
    }

    @Nonnull
    @Override
    public String version() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.libraryName())
                    && this.version.equals(that.version());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Start at 1, multiply by 1000003, XOR the name hash, multiply again, then XOR the version
        // hash; int overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= libraryName.hashCode();
        h *= 1000003;
        h ^= version.hashCode();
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
