package subscription

import org.json.JSONObject

/**
 * Contract of a subscription to a sensor resource: {"Uri": "<serial>/<path>"}.
 */
object SubscriptionUri {
    fun build(serial: String, path: String): String =
        JSONObject().put("Uri", "$serial/${path.removePrefix("/")}").toString()
}
