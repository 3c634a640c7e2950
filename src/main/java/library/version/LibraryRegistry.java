package library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Registry for libraries that need to report versioning information at runtime.
 */
public class LibraryRegistry {

    /**
     * Volatile so the unsynchronized first read in getInstance only ever sees a fully built
     * registry.
     */
    public static volatile LibraryRegistry instance;

    public final Set<LibraryVersion> versions = new HashSet<>();

    /**
     * Get instance via double-checked locking to ensure singleton access.
     */
    public static LibraryRegistry getInstance() {
        // Read once into a local so the common path does a single volatile read.
        LibraryRegistry local = instance;
        if (local == null) {
            synchronized (LibraryRegistry.class) {
                local = instance;
                if (local == null) {
                    instance = local = new LibraryRegistry();
                }
            }
        }
        return local;
    }

    /**
     * Get registered versions.
     */
    public Set<LibraryVersion> getVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }

    /**
     * Register library name and version.
     */
    public void register(String libraryName, String version) {
        synchronized (versions) {
            // Entries are equal when name and version both match, so registering the same pair
            // twice keeps one entry. Null arguments throw NullPointerException.
            versions.add(LibraryVersion.create(libraryName, version));
        }
    }
}
