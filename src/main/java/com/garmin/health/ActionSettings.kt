/*
 * Holds per-package action flags in a companion map that starts with a single Default entry and is
 * extended by loadFromJson. forPackage looks a package up in that map and falls back to the shared
 * default. Both implementations are mutable data classes, so changing a returned object changes
 * what later lookups return.
 */
package com.garmin.health

import org.json.JSONArray
import org.json.JSONException

interface ActionSettings {

    var addDismissAppAction: Boolean
    var addBlockAppAction: Boolean
    var preferWearableActions: Boolean
    var onlyUseWearableActions: Boolean
    var useSimpleActions: Boolean
    var forceSilentWhenDoNotDisturb: Boolean

    companion object {

        private const val DEFAULT_KEY = "default"

        private const val ADD_DISMISS_APP_KEY = "addDismissAppAction"
        private const val ADD_BLOCK_APP_KEY = "addBlockAppAction"
        private const val PREFER_WEARABLE_ACTIONS_KEY = "preferWearableActions"
        private const val ONLY_USE_WEARABLE_ACTIONS_KEY = "onlyUseWearableActions"
        private const val USE_SIMPLE_ACTIONS_KEY = "useSimpleActions"
        private const val FORCE_SILENT_WHEN_DND_KEY = "forceSilentWhenDoNotDisturb"

        /**
         * Keyed by package name. loadFromJson adds or replaces entries here, and nothing here
         * removes them.
         */
        private val SETTINGS_BY_PACKAGE = mutableMapOf<String, ActionSettings>().apply {
            put(DEFAULT_KEY, Default())
        }

        /**
         * Read once when the companion is set up. If JSON later stores an entry under "default",
         * forPackage("default") returns that entry while this field keeps the original Default.
         */
        @JvmStatic
        val DEFAULT_SETTINGS: ActionSettings = SETTINGS_BY_PACKAGE[DEFAULT_KEY]!!

        @JvmStatic
        fun forPackage(packageName: String?): ActionSettings {

            // The inner return leaves forPackage directly. A null name, or a name with no entry,
            // falls through to the default.
            packageName?.let { name -> SETTINGS_BY_PACKAGE[name]?.let { return it } }

            return DEFAULT_SETTINGS
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun loadFromJson(json: String) {

            // Malformed text throws JSONException here, before the map is touched.
            val jsonArray = JSONArray(json)

            for (n in 0 until jsonArray.length()) {
                with(jsonArray.optJSONObject(n)) {
                    val packageName = optString("packageName")
                    // org.json optBoolean gives false for a missing key, so each absent flag
                    // becomes false rather than the Default value.
                    val addDismissAppAction = optBoolean(ADD_DISMISS_APP_KEY)
                    val addBlockAppAction = optBoolean(ADD_BLOCK_APP_KEY)

                    val preferWearableActions = optBoolean(PREFER_WEARABLE_ACTIONS_KEY)
                    val onlyUseWearableActions = optBoolean(ONLY_USE_WEARABLE_ACTIONS_KEY)
                    val useSimpleActions = optBoolean(USE_SIMPLE_ACTIONS_KEY)
                    val forceSilentWhenDoNotDisturb = optBoolean(FORCE_SILENT_WHEN_DND_KEY)

                    // A missing packageName yields an empty string, so the entry is skipped. A
                    // repeated name overwrites the earlier entry. For example, {"packageName":"x"}
                    // stores a Customized with all six flags false, whereas Default has the first
                    // three true.
                    if (packageName.isNotEmpty()) {
                        SETTINGS_BY_PACKAGE[packageName] = Customized(
                            addDismissAppAction = addDismissAppAction,
                            addBlockAppAction = addBlockAppAction,
                            preferWearableActions = preferWearableActions,
                            onlyUseWearableActions = onlyUseWearableActions,
                            useSimpleActions = useSimpleActions,
                            forceSilentWhenDoNotDisturb = forceSilentWhenDoNotDisturb
                        )
                    }
                }
            }
        }
    }

    data class Default(
        override var addDismissAppAction: Boolean = true,
        override var addBlockAppAction: Boolean = true,
        override var preferWearableActions: Boolean = true,
        override var onlyUseWearableActions: Boolean = false,
        override var useSimpleActions: Boolean = false,
        override var forceSilentWhenDoNotDisturb: Boolean = false
    ) : ActionSettings

    data class Customized(
        override var addDismissAppAction: Boolean,
        override var addBlockAppAction: Boolean,
        override var preferWearableActions: Boolean,
        override var onlyUseWearableActions: Boolean,
        override var useSimpleActions: Boolean,
        override var forceSilentWhenDoNotDisturb: Boolean
    ) : ActionSettings
}
