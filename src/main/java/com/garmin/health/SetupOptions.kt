package com.garmin.health

/**
 * SetupOptions configure actions that happen during setup
 * @param settingsDownloadTypes specifies which settings file types to download
 * @param persistConnectionOnSuccess true remain paired & connected, false disconnect when setup succeeds
 * @param setupCompleteEvents all events have to occur to mark setup as completed
 * @param removeDeviceOnFailure true delete any resources that where created during the setup process
 * @param useLocalSettingsFile when true use local settings first, before trying to use remote settings file
 */
data class SetupOptions(
    val settingsDownloadTypes: Collection<String> = supportedSettingsTypes,
    val persistConnectionOnSuccess: Boolean = true,
    val setupCompleteEvents: List<SystemEvent> = supportedSetupEvents,
    val removeDeviceOnFailure: Boolean = true,
    val useLocalSettingsFile: Boolean = false,
) {
    /**
     * Each listed event must be one of supportedSetupEvents, or construction throws
     * IllegalArgumentException. An empty list or repeated events pass this check.
     */
    init {
        for (op in setupCompleteEvents) {
            require(supportedSetupEvents.contains(op)) {
                "Only SUPPORTED_SETUP_COMPLETE_EVENTS are allowed, app responsible for other SystemEvents post setup"
            }
        }
    }

    /**
     * The lists are declared before defaultOptions and the other presets. Their constructors read
     * those lists as default arguments, so moving the presets above them would leave the defaults
     * null during companion initialization.
     */
    companion object {
        const val FIT_TYPE_2 = "FIT_TYPE_2"
        const val FIT_TYPE_41 = "FIT_TYPE_41"

        /**
         * The only SystemEvents allowed to complete setup
         */
        val supportedSetupEvents = listOf(
            SystemEvent.PAIR_COMPLETE,
            SystemEvent.HANDSHAKE_COMPLETE,
            SystemEvent.SETUP_WIZARD_COMPLETE,
            SystemEvent.TUTORIAL_COMPLETE,
        )

        /**
         * List of settings files readily accessible
         */
        val supportedSettingsTypes = setOf(FIT_TYPE_2, FIT_TYPE_41)


        /**
         * Useful default SetupOptions, setup
         * completes when all SUPPORTED_SETUP_COMPLETE_EVENTS occur
         */
        val defaultOptions = SetupOptions()

        /**
         * Useful defaults where setup completes when both PAIR_COMPLETE and
         * HANDSHAKE_COMPLETE occurs
         */
        val pairCompleteOptions = SetupOptions(
            setupCompleteEvents = listOf(
                SystemEvent.PAIR_COMPLETE,
                SystemEvent.HANDSHAKE_COMPLETE,
            ),
            persistConnectionOnSuccess = true,
        )

        /**
         * Default options that disconnect when setup succeeds
         */
        val removeDeviceOptions = SetupOptions(persistConnectionOnSuccess = false)
    }
}
