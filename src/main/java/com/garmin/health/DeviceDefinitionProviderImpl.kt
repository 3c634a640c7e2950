/*
 * Implements the device repository by sending only settings-schema lookups to an optional service;
 * the device list, model lookup and config lookup throw AssertionError whenever they are called.
 */
package com.garmin.health

import android.os.RemoteException
import com.garmin.health.settings.DeviceSettingsSchema

internal class DeviceDefinitionProviderImpl(private val service: AuthHandler?) :
    DeviceRepository {

    override fun getDevices(): Set<DeviceModel> {
        throw AssertionError("No Implementation of getSupportedModels() in DeviceDefinitionProviderImpl")
    }

    override fun findModel(productNumber: String, device: String?): DeviceModel? {
        throw AssertionError("No Implementation of getDeviceModel() in DeviceDefinitionProviderImpl")
    }

    override fun getDeviceConfig(deviceModel: DeviceModel?): DeviceDefinition? {
        throw AssertionError("No Implementation of getDeviceDefinition() in DeviceDefinitionProviderImpl")
    }

    override fun getSettingsSchema(model: DeviceModel?): DeviceSettingsSchema? {
        return try {
            // A null service gives null. A null model throws NullPointerException at the !! even
            // when no service is supplied.
            service?.getSettingsSchema(model!!.name)
        } catch (e: RemoteException) {
            // A failed remote call is reported as a missing schema, not passed on to the caller.
            null
        }
    }
}
