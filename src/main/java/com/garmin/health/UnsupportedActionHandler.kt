package com.garmin.health

/**
 * A handler for ignoring all actions. This implementation will take all actions and always return -2, i.e. unsupported.
 */
internal class UnsupportedActionHandler : ConfigurableDataMapper() {
    /**
     * Called when one of the actions needs to be found. This will always return -2, i.e. unsupported.
     *
     * @param actions the current set of actions.
     * @return -2, i.e. unsupported.
     */
    override fun indexOfFirstUserAction(actions: List<NotificationAction>): Int {
        // The list is never inspected, so even an empty list yields -2.
        return -2
    }
}
