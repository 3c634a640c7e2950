package library.version;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

/**
 * Resolves library versions as components.
 */
public class LibraryVersionComponents {

    public interface VersionResolver<T> {
        String resolve(T source);
    }

    /**
     * Create a library version component that resolves the version from the Context using the given resolver.
     *
     * @param libraryName Library name.
     * @param resolver Resolver for the library version.
     * @return Component providing the library version.
     */
    public static Component<?> contextComponent(String libraryName,
                                          VersionResolver<Context> resolver) {

        // Declares Context as a dependency. The resolver runs only when the container invokes the
        // factory, not when this method is called.
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(container -> createValue(libraryName, resolver, container))
                .build();
    }

    /**
     * Create a library version component by manually providing library name and version.
     *
     * @param libraryName Library name.
     * @param libraryVersion Library version.
     * @return Component providing the library version.
     */
    public static Component<?> libraryVersionComponent(String libraryName,
                                                 String libraryVersion) {
        // The value is built right away, so a null name or version throws here rather than inside
        // the container.
        return Component.intoSet(LibraryVersion.create(libraryName, libraryVersion), LibraryVersion.class);
    }

    /**
     * The resolver is raw, and the source is cast to Context to match the dependency declared in
     * contextComponent. A null resolved version throws NullPointerException.
     */
    public static LibraryVersion createValue(String libraryName, VersionResolver resolver, ComponentContainer container) {
        Context source = container.get(Context.class);
        return LibraryVersion.create(libraryName, resolver.resolve(source));
    }

}
