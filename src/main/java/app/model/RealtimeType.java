/*
 * An empty marker that ties a realtime type to its SensorLogData record class through
 * self-referential generics.
 */
package app.model;

public interface RealtimeType<
        Type extends RealtimeType<Type, Data>,
        Data extends SensorLogData<Type, Data>
> {

}
