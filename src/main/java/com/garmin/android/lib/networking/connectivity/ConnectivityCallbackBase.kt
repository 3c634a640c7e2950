/*
 * Gives network callbacks an Android context and a producer scope through which they emit
 * ConnectivityState values.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.channels.ProducerScope

internal abstract class ConnectivityCallbackBase(val context: Context, val producer: ProducerScope<ConnectivityState>) :
    ConnectivityManager.NetworkCallback()
