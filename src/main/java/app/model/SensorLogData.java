/*
 * Links a realtime data record to its type, which getData returns.
 */
package app.model;

import org.jetbrains.annotations.NotNull;

public interface SensorLogData<Type extends RealtimeType<Type, Data>, Data extends SensorLogData<Type, Data>> {
    @NotNull
    Type getData();
}
