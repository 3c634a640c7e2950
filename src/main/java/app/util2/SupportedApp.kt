/*
 * Describes external apps, each with a display name, a Play package identifier and an icon. A
 * store name and icon are shared by all of them.
 */
package app.util2

import dev.icerock.moko.resources.ImageResource
import vm.AppResources

public class SupportedApp(
  val name: String,
  val identifier: String,
  val icon: ImageResource,
) {

  /**
   * Computed from the identifier on every read, so it always matches the package id.
   */
  val playStoreUrl: String
    get() = "https://play.google.com/store/apps/details?id=$identifier"
  companion object {
    public val garminConnect = SupportedApp(
      name = "Garmin Connect",
      identifier = "com.garmin.android.apps.connectmobile",
      icon = AppResources.ImageResources.devicesIcon,
    )

    public val dexcomG6 = SupportedApp(
      name = "Dexcom G6",
      identifier = "com.dexcom.g6",
      icon = AppResources.ImageResources.dexcomIcon,
    )

    /**
     * Reuses the same icon as the G6 entry.
     */
    public val dexcomG7 = SupportedApp(
      name = "Dexcom G7",
      identifier = "com.dexcom.g7",
      icon = AppResources.ImageResources.dexcomIcon,
    )

    public val storeName: String = "Google Play store"

    public val storeIcon: ImageResource = AppResources.ImageResources.introductionIcon
  }
}
