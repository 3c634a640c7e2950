/*
 * Defines the hooks a permission workflow calls to show rationale, enable and settings prompts for
 * location and Bluetooth; the three location prompts must be implemented, and the rest have
 * defaults that return false or null or do nothing, apart from the Bluetooth enable request.
 * LocationPermissionBuilder collects message strings, button labels and icon ids per prompt.
 * build() wraps the builder in BuiltLocationPermissionHandler, which reads those fields each time
 * a prompt is requested. Each built prompt shows its dialog through AndroidSdk only when its
 * required fields are all set; otherwise it throws, or falls back to another prompt or to the
 * interface default. The lambdas handed to those dialogs report a rejection status through
 * notifyResult.
 */
package com.garmin.health

interface LocationPermissionHandler {

    /**
     * Every implementation must supply these three prompts; the built handler throws
     * IllegalArgumentException from the location ones when its builder fields are incomplete.
     */
    fun showLocationPermissionRationale(context: ActivityHost)
    fun showLocationEnableRationale(context: ActivityHost)
    fun showBackgroundLocationRationale(context: ActivityHost)

    /**
     * Optional override to skip the location permission workflow altogether.
     */
    fun canSkip(context: ActivityHost) = false

    /**
     * @return true if showing user settings if permission refused, else false
     */
    fun showDeniedLocationSettings(context: ActivityHost): Boolean {
        // The default shows no dialog, so it returns false and the caller treats the refusal as
        // unhandled.
        return false
    }

    /**
     * @return true if showing user settings if permission refused, else false
     */
    fun showBluetoothPermissionRationale(context: ActivityHost): Boolean {
        return false
    }

    /**
     * The default passes getBluetoothEnableIconId() to AndroidSdk.requestBluetoothEnable; through
     * dynamic dispatch the built handler's override supplies builder.bluetoothEnableIcon here,
     * while an implementation without that override passes null.
     */
    fun showBluetoothEnableRationale(context: ActivityHost) {
        AndroidSdk.requestBluetoothEnable(context, getBluetoothEnableIconId())
    }

    /**
     * The default drops the result; the built handler overrides this to route it to the builder
     * callback or the host.
     */
    fun notifyResult(context: ActivityHost, result: PermissionStatus) { }

    /**
     * Icon getters default to null, meaning no icon resource id has been supplied.
     */
    fun getRationaleIconId(): Int? {
        return null
    }

    fun getBackgroundIconId(): Int? {
        return null
    }

    fun getDeniedLocationIconId(): Int? {
        return null
    }

    fun getLocationEnableIconId(): Int? {
        return null
    }

    fun getLocationPermissionIconId() : Int? {
        return null
    }

    fun getBluetoothEnableIconId(): Int? {
        return null
    }

    fun getBluetoothPermissionIconId(): Int? {
        return null
    }

    /**
     * Fluent builder: each setter overwrites every field of its group, writing null for optional
     * arguments left out, and returns this so calls can be chained.
     */
    class LocationPermissionBuilder {

        /**
         * When null, notifyResult hands results to the host if it implements
         * PermissionChecker.ResultCallback.
         */
        private var resultCallback: ((PermissionStatus) -> Unit)? = null

        // Bluetooth Enable
        private var bluetoothEnableMessage: String? = null
        /**
         * showBluetoothEnableRationale shows its custom dialog only if the message and both labels
         * are non-null; otherwise it uses the interface default request. The icon is optional.
         */
        private var bluetoothEnablePositiveButton: String? = null
        private var bluetoothEnableNegativeButton: String? = null
        private var bluetoothEnableIcon: Int? = null

        // Location Enable
        private var locationEnableMessage: String? = null
        /**
         * showLocationEnableRationale throws unless the message and both labels are set; the icon
         * may stay null.
         */
        private var locationEnablePositiveButton: String? = null
        private var locationEnableNegativeButton: String? = null
        private var locationEnableIcon: Int? = null

        // Location Permission
        private var locationPermissionIcon: Int? = null
        /**
         * Unlike the enable groups, the icon id is required as well: all three must be non-null,
         * or showLocationPermissionRationale throws.
         */
        private var locationPermissionMessage: String? = null
        private var locationPermissionButton: String? = null

        // Background Location Permission
        private var backgroundIcon: Int? = null
        /**
         * Used only when icon, message and button are all set; otherwise the background prompt
         * reuses the location permission group.
         */
        private var backgroundMessage: String? = null
        private var backgroundButton: String? = null

        // Denied Location
        private var deniedLocationMessage: String? = null
        /**
         * With all three strings set, showDeniedLocationSettings shows a dialog and returns true;
         * the icon is optional.
         */
        private var deniedLocationSettingsButton: String? = null
        private var deniedLocationCancelButton: String? = null
        private var deniedLocationIcon: Int? = null

        // Bluetooth Permission
        private var bluetoothPermissionMessage: String? = null
        /**
         * Same rule for showBluetoothPermissionRationale: all three strings are needed, and the
         * icon is optional.
         */
        private var bluetoothPermissionSettingsButton: String? = null
        private var bluetoothPermissionCancelButton: String? = null
        private var bluetoothPermissionIcon: Int? = null

        /**
         * Replaces any earlier callback. Once one is set, it receives every result, so the host's
         * ResultCallback is no longer reached.
         */
        fun setCallback(callback: (PermissionStatus) -> Unit): LocationPermissionBuilder {
            this.resultCallback = callback
            return this
        }

        /**
         * Calling this with no arguments resets the group to null, which makes
         * showLocationPermissionRationale throw again.
         */
        fun setLocationPermission(icon: Int? = null, message: String? = null, button: String? = null): LocationPermissionBuilder {
            locationPermissionIcon = icon
            locationPermissionMessage = message
            locationPermissionButton = button
            return this
        }

        /**
         * Leaving any argument null makes the background prompt fall back to the location
         * permission rationale.
         */
        fun setBackground(icon: Int? = null, message: String? = null, button: String? = null): LocationPermissionBuilder {
            backgroundIcon = icon
            backgroundMessage = message
            backgroundButton = button
            return this
        }

        /**
         * The strings are non-null parameters, so one call completes this group; only the icon can
         * be null.
         */
        fun setLocationEnable(message: String, positive: String, negative: String, icon: Int? = null): LocationPermissionBuilder {
            locationEnableIcon = icon
            locationEnableMessage = message
            locationEnablePositiveButton = positive
            locationEnableNegativeButton = negative
            return this
        }

        fun setDeniedLocation(message: String, settingsButton: String, cancelButton: String, icon: Int? = null): LocationPermissionBuilder {
            deniedLocationMessage = message
            deniedLocationSettingsButton = settingsButton
            deniedLocationCancelButton = cancelButton
            deniedLocationIcon = icon
            return this
        }

        /**
         * Every argument is optional, unlike setLocationEnable; a partial set makes
         * showBluetoothEnableRationale use the default enable request.
         */
        fun setBluetoothEnable(icon: Int? = null, message: String? = null, positiveButton: String? = null, negativeButton: String? = null): LocationPermissionBuilder {
            bluetoothEnableIcon = icon
            bluetoothEnableMessage = message
            bluetoothEnablePositiveButton = positiveButton
            bluetoothEnableNegativeButton = negativeButton
            return this
        }

        fun setBluetoothPermission(message: String, settingsButton: String, cancelButton: String, icon: Int? = null): LocationPermissionBuilder {
            bluetoothPermissionMessage = message
            bluetoothPermissionSettingsButton = settingsButton
            bluetoothPermissionCancelButton = cancelButton
            bluetoothPermissionIcon = icon
            return this
        }

        /**
         * The handler keeps a reference to this builder, not a copy. Setters called after build()
         * still change what it shows, and two handlers built from one builder share the same
         * fields.
         */
        fun build(): BuiltLocationPermissionHandler {
            return BuiltLocationPermissionHandler(this)
        }

        /**
         * Open so that a subclass can override single prompts; each method reads the builder
         * fields at call time.
         */
        open class BuiltLocationPermissionHandler(private val builder: LocationPermissionBuilder) : LocationPermissionHandler {

            override fun showLocationPermissionRationale(context: ActivityHost) {
                val iconResId = builder.locationPermissionIcon
                val rationaleMessage = builder.locationPermissionMessage
                val rationaleButton = builder.locationPermissionButton
                // Example: setLocationPermission(message = m, button = b) leaves the icon null, so
                // this check fails and the else branch throws.
                if (iconResId != null && rationaleMessage != null && rationaleButton != null) {
                    AndroidSdk.requestLocationPermissionWithRationale(context, iconResId, rationaleMessage, rationaleButton)
                } else {
                    throw IllegalArgumentException("Must supply locationPermission messaging strings in builder or override method")
                }
            }

            override fun showLocationEnableRationale(context: ActivityHost) {
                val message = builder.locationEnableMessage
                val positiveButton = builder.locationEnablePositiveButton
                val negativeButton = builder.locationEnableNegativeButton
                if (message != null && positiveButton != null && negativeButton != null) {
                    // The lambda reports USER_REJECTED_LOCATION_ENABLE through notifyResult, so it
                    // reaches the builder callback first if one is set.
                    AndroidSdk.showLocationSettingsDialog(context, message, positiveButton, negativeButton, builder.locationEnableIcon) {
                        notifyResult(context, PermissionStatus.USER_REJECTED_LOCATION_ENABLE)
                    }
                } else {
                    throw IllegalArgumentException("Must supply enableLocation messaging strings in builder or override method")
                }
            }

            override fun showBackgroundLocationRationale(context: ActivityHost) {
                val iconResId = builder.backgroundIcon
                val rationaleMessage = builder.backgroundMessage
                val rationaleButton = builder.backgroundButton
                // If any of the three is null, the else branch delegates, and that delegate throws
                // too when the location permission group is also incomplete.
                if (iconResId != null && rationaleMessage != null && rationaleButton != null) {
                    AndroidSdk.requestBluetoothPermissionsWithRationale(context, iconResId, rationaleMessage, rationaleButton)
                } else {
                    // if no background data provided, show location permission rationale passed in
                    showLocationPermissionRationale(context)
                }
            }

            /**
             * @return true if showing user settings if permission refused, else false
             */
            override fun showDeniedLocationSettings(context: ActivityHost): Boolean {
                val message = builder.deniedLocationMessage
                val settings = builder.deniedLocationSettingsButton
                val cancel = builder.deniedLocationCancelButton
                // Returns true as soon as the dialog is requested; the rejection status comes
                // separately through the lambda and notifyResult.
                if (message != null && settings != null && cancel != null) {
                    AndroidSdk.showPermissionSettingsDialog(context, message, settings, cancel, builder.deniedLocationIcon) {
                        notifyResult(context, PermissionStatus.USER_DID_NOT_ENABLE_LOCATION_PERMISSION)
                    }
                    return true
                }

                // With incomplete strings, the interface default returns false, telling the caller
                // that nothing was shown.
                return super.showDeniedLocationSettings(context)
            }

            /**
             * @return true if showing user settings if permission refused, else false
             */
            override fun showBluetoothPermissionRationale(context: ActivityHost): Boolean {
                val message = builder.bluetoothPermissionMessage
                val settings = builder.bluetoothPermissionSettingsButton
                val cancel = builder.bluetoothPermissionCancelButton
                // Same shape as showDeniedLocationSettings, but it uses the app settings dialog
                // and reports USER_REJECTED_BLUETOOTH_PERMISSION.
                if (message != null && settings != null && cancel != null) {
                    AndroidSdk.showAppSettingsDialog(context, message, settings, cancel, builder.bluetoothPermissionIcon) {
                        notifyResult(context, PermissionStatus.USER_REJECTED_BLUETOOTH_PERMISSION)
                    }
                    return true
                }

                return super.showBluetoothPermissionRationale(context)
            }

            override fun showBluetoothEnableRationale(context: ActivityHost) {
                val message = builder.bluetoothEnableMessage
                val positiveButton = builder.bluetoothEnablePositiveButton
                val negativeButton = builder.bluetoothEnableNegativeButton
                if (message != null && positiveButton != null && negativeButton != null) {
                    AndroidSdk.showBluetoothEnableDialog(context, message, positiveButton, negativeButton, builder.bluetoothEnableIcon) {
                        notifyResult(context, PermissionStatus.USER_REJECTED_BLUETOOTH_ENABLE)
                    }
                } else {
                    // The interface default still picks up builder.bluetoothEnableIcon, because
                    // getBluetoothEnableIconId is overridden below.
                    super.showBluetoothEnableRationale(context)
                }
            }

            override fun notifyResult(context: ActivityHost, result: PermissionStatus) {
                // invoke returns Unit, which is never null, so the elvis branch runs only when no
                // callback is set. Results go to the builder callback first, then to a host
                // implementing PermissionChecker.ResultCallback via onRejected, and otherwise to
                // the no-op default.
                builder.resultCallback?.invoke(result) ?: if (context is PermissionChecker.ResultCallback) {
                    context.onRejected(result)
                } else {
                    super.notifyResult(context, result)
                }
            }

            override fun getRationaleIconId(): Int? {
                return super.getBluetoothEnableIconId()
            }

            override fun getBluetoothEnableIconId(): Int? {
                return builder.bluetoothEnableIcon
            }

            override fun getBackgroundIconId(): Int? {
                return builder.backgroundIcon
            }

            override fun getDeniedLocationIconId(): Int? {
                return builder.deniedLocationIcon
            }

            override fun getLocationEnableIconId(): Int? {
                return builder.locationEnableIcon
            }

            override fun getLocationPermissionIconId(): Int? {
                return builder.locationPermissionIcon
            }

            override fun getBluetoothPermissionIconId(): Int? {
                return builder.bluetoothPermissionIcon
            }

        }
    }
}
