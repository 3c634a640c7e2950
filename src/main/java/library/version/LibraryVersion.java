/*
 * Value pair of a library name and version; create returns a LibraryVersionValue, which throws
 * NullPointerException for a null name or version.
 */
package library.version;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

@AutoValue
public abstract class LibraryVersion {

    public static LibraryVersion create(final String libraryName, final String version) {
        return new LibraryVersionValue(libraryName, version);
    }

    @Nonnull
    public abstract String libraryName();
    @Nonnull
    public abstract String version();
}
