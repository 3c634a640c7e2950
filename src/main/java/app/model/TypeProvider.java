package app.model;

public interface TypeProvider {
    /**
     * Exposes the event type that describes the implementer.
     */
    @nx.l_2 EventType getDescriptor();
}
