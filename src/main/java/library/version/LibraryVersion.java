package library.version;

import com.google.auto.value.AutoValue;

import cs.g_2;

@AutoValue
public abstract class LibraryVersion {

    /**
     * Always returns a LibraryVersionValue. Throws NullPointerException if either argument is
     * null.
     */
    public static LibraryVersion create(final String libraryName, final String version) {
        return new LibraryVersionValue(libraryName, version);
    }

    @g_2
    public abstract String libraryName();
    @g_2
    public abstract String version();
}
