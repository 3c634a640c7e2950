package com.garmin.health;

/**
 * What the request manager of the SDK service offers; the ControlCenter hands it to the service
 * binder, which keeps it for remote clients.
 */
public interface RequestManagerCapabilities {
}
