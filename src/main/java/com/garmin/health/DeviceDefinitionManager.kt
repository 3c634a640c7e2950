/*
 * Loads one device definition per model from the app's JSON assets at construction and answers
 * lookups from three in-memory maps: by model, by product number and by USB product id.
 * readDefinitions parses the assets, loadDefinitions merges them in and builds the two reverse
 * indexes, and findModel turns a product number plus an optional variant string into a model. The
 * other getters return that model's definition or settings schema.
 */
package com.garmin.health

import android.content.Context
import android.content.res.AssetManager
import android.text.TextUtils
import com.garmin.health.settings.DeviceSettingsSchema
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.util.Collections
import java.util.HashMap

class DeviceDefinitionManager(context: Context?) : DeviceRepository {

    private val context: Context

    /**
     * getDevices returns a read-only view of this map's keys, so later loads show through it.
     */
    private val definitionsByModel: MutableMap<DeviceModel, DeviceDefinition> = HashMap()
    /**
     * Keys are the toString of each definition's productNumbers; if two definitions share a
     * number, whichever HashMap iteration reaches last wins.
     */
    private val modelsByProductNumber: MutableMap<String, DeviceModel> = HashMap()
    private val modelsByUsbProductId: MutableMap<Int, DeviceModel> = HashMap()

    override fun getDevices(): Set<DeviceModel> =
        Collections.unmodifiableSet(definitionsByModel.keys)

    /**
     * The application context is kept instead of the one passed, and loading runs here, so
     * construction throws if reading fails or nothing loads.
     */
    init {
        requireNotNull(context) {
            "context is null"
        }
        this.context = context.applicationContext
        loadDefinitions()
    }

    @Throws(IOException::class)
    fun loadDefinitions() {
        // putAll merges into what is already there, so calling this again adds or replaces entries
        // but never removes one.
        definitionsByModel.putAll(readDefinitions())
        val modelsByProductNumbers: MutableMap<String, DeviceModel> = HashMap()
        val modelsByProductIds: MutableMap<Int, DeviceModel> = HashMap()
        for (def in definitionsByModel.values) {
            for (_productNumber in def.productNumbers()) {
                val productNumber: String = _productNumber.toString()
                modelsByProductNumbers[productNumber] = def.model()
            }
            def.usbProductIds()?.let {
                for (usbProductId in it) {
                    modelsByProductIds[usbProductId] = def.model()
                }
            }
        }
        modelsByProductNumber.putAll(modelsByProductNumbers)
        modelsByUsbProductId.putAll(modelsByProductIds)

        // The check runs after the maps are updated and throws AssertionError, which is not an
        // IOException.
        if (definitionsByModel.isEmpty()) {
            throw AssertionError("No supported devices loaded.")
        }
    }

    override fun findModel(productNumber: String, variant: String?): DeviceModel? {
        require(!TextUtils.isEmpty(productNumber)) {
            "productNumber is invalid"
        }
        // An unknown product number gives null here, and every variant check below then fails, so
        // null is returned.
        var model = modelsByProductNumber[productNumber]
        if (variant == null) {
            return model
        }
        // Variants are case-insensitive substring matches, and the order of checks matters:
        // "Charlie Quatix" gives TACTIX_CHARLIE, and "Delta Solar" gives TACTIX_DELTA_SOLAR.
        if (model?.name == "FENIX_5X") {
            // For example, variant "Quatix 5" on FENIX_5X fails the charlie test and gives
            // QUATIX_5; a variant matching neither keeps FENIX_5X.
            if (variant.contains("charlie", true)) {
                model = DeviceModel.valueOf("TACTIX_CHARLIE")
            } else if (variant.contains("quatix", true)) {
                model = DeviceModel.valueOf("QUATIX_5")
            }
        } else if (model?.name == "VIVOMOVE_3") {
            if (variant.contains("3s", true)) {
                model = DeviceModel.valueOf("VIVOMOVE_3S")
            }
        } else if (model?.name == "VIVOMOVE_LUXE") {
            if (variant.contains("style", true)) {
                model = DeviceModel.valueOf("VIVOMOVE_STYLE")
            }
        } else if (model?.name == "FENIX_6X_PRO") {
            if (variant.contains("delta", true) && variant.contains("solar", true)) {
                model = DeviceModel.valueOf("TACTIX_DELTA_SOLAR")
            } else if (variant.contains("delta", true)) {
                model = DeviceModel.valueOf("TACTIX_DELTA")
            }
        }

        return model
    }

    fun findDefinition(productNumber: String, variant: String? = null) = getDeviceConfig(findModel(productNumber, variant))

    override fun getDeviceConfig(model: DeviceModel?): DeviceDefinition? =
            if (model != null) definitionsByModel[model] else null

    override fun getSettingsSchema(model: DeviceModel?): DeviceSettingsSchema? =
        getDeviceConfig(model)?.settingsSchema()

    /**
     * Definitions whose usbProductIds is null add nothing here, so their models are never found
     * this way.
     */
    fun getModelByUsbProductId(usbProductId: Int): DeviceModel? =
        modelsByUsbProductId[usbProductId]

    @Throws(IOException::class)
    private fun readDefinitions(): HashMap<DeviceModel, DeviceDefinition> {
        val assets: AssetManager = context.assets
        val configs = HashMap<DeviceModel, DeviceDefinition>()
        val gsonBuilder = com.google.gson.GsonBuilder()
        gsonBuilder.setFieldNamingStrategy(PrefixedFieldNamer())
        val gson = gsonBuilder.create()
        // Each enum constant is read from devices/<name>; a missing asset is only logged and
        // skipped, while other errors from opening or parsing propagate out of loadDefinitions.
        for (model in DeviceModel.entries) {
            try {
                InputStreamReader(assets.open("devices/" + model.name)).use { reader ->
                    val config: DeviceDefinition = gson.fromJson(reader, DeviceDefinition::class.java)
                    configs[model] = config
                }
            } catch (e: FileNotFoundException) {
                logger.warn("Unsupported device type: " + model.name)
            }
        }
        return configs
    }

    companion object {
        private val TAG: String = DeviceDefinitionManager::class.java.simpleName
        private val logger: LogSupport.Logger = LogSupport.getLogger(DeviceDefinitionManager::class.java)
    }
}
