/*
 * Serializable data matching the JSON sample below: a single dexcomApp object that holds the app
 * id, the client id and the API base url.
 */
package app.dto

import kotlinx.serialization.Serializable

/**
{
  "dexcomApp": {
    "id": "my-dexcom-app",
    "clientId": "00000000-0000-0000-0000-000000000000",
    "url": "https://sandbox-api.dexcom.com"
  }
}
 */
@Serializable
data class RemoteDexcomIntegration(
  val dexcomApp: RemoteDexcomApp,
) {
  @Serializable
  data class RemoteDexcomApp(
    val id: String,
    val clientId: String,
    val url: String
  ) {
    companion object
  }

  companion object
}
