package app.model;

public interface TypeProvider {
    /**
     * Exposes the event type that describes the implementer.
     */
    @org.jetbrains.annotations.NotNull EventType getDescriptor();
}
