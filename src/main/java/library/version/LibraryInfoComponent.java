/*
 * Publishes a user-agent string that lists libraries as name/version pairs separated by spaces.
 * createComponent registers a factory that depends on the set of LibraryVersion components, and
 * fromContainer builds the publisher from that set and the shared LibraryRegistry. The injected
 * set is formatted once in the constructor, while getUserAgent reads the registry on each call, so
 * versions registered later still appear.
 */
package library.version;

import java.util.Iterator;
import java.util.Set;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;
import com.google.firebase.platforminfo.UserAgentPublisher;

/**
 * Component for providing library version information.
 */
public class LibraryInfoComponent implements UserAgentPublisher {

    public final String libraryInfo;
    public final LibraryRegistry registry;

    public LibraryInfoComponent(Set<LibraryVersion> autoVersions,
                                LibraryRegistry registry) {
        // Built once from the injected set. Versions registered later are appended by getUserAgent() instead.
        this.libraryInfo = describeLibraries(autoVersions);
        this.registry = registry;
    }

    public static Component<UserAgentPublisher> createComponent() {
        return Component.builder(UserAgentPublisher.class)
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(LibraryInfoComponent::fromContainer)
                .build();
    }

    public static UserAgentPublisher fromContainer(ComponentContainer container) {

        return new LibraryInfoComponent(
                container.setOf(LibraryVersion.class),
                LibraryRegistry.getInstance());
    }

    /**
     * Two entries named a with version 1 and b with version 2 give "a/1 b/2"; the space is added
     * only before a following entry, and the order is the set's iteration order.
     */
    public static String describeLibraries(Set<LibraryVersion> autoVersions) {
        StringBuilder info = new StringBuilder();
        for(Iterator<LibraryVersion> it = autoVersions.iterator(); it.hasNext();) {
            LibraryVersion libraryVersion = it.next();
            info.append(libraryVersion.libraryName());
            info.append('/');
            info.append(libraryVersion.version());
            if(it.hasNext()) {
                info.append(' ');
            }
        }
        return info.toString();
    }

    /**
     * Get library information, followed by the versions registered at runtime.
     */
    @Override
    public String getUserAgent() {
        // With an empty registry the cached text is returned alone, so no separating space is
        // added.
        if (registry.getVersions().isEmpty()) {
            return libraryInfo;
        } else {
            return libraryInfo + ' ' + describeLibraries(registry.getVersions());
        }
    }
}
