package connection.device

import org.json.JSONObject

/**
 * A subscription to one resource of one sensor. Equal requests stand for the same subscription.
 * It is made through the library's event listener: uri() is that listener, body() names the
 * resource.
 */
data class SubscriptionRequest(val serial: String, val path: String) {
    fun uri(withScheme: Boolean): String = (if (withScheme) "suunto://" else "") + "MDS/EventListener"

    fun body(withSerial: Boolean): String =
        JSONObject().put("Uri", if (withSerial) "$serial/${path.removePrefix("/")}" else path.removePrefix("/")).toString()
}
