package sensor;

import connection.device.ElnoroScannedDevice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * setHandler registers the function that receives scanned Elnoro devices, and clearHandler
 * drops it.
 */
public interface SensorCallback {

    void setHandler(@NotNull Function1<? super ElnoroScannedDevice, Unit> handler);

    void clearHandler();

}
