/*
 * Lists the supported device models as an enum that is also Parcelable, so a model can be put in a
 * Parcel and read back. The companion groups some constants into fixed family sets and looks up a
 * model's picture. A parcel can be read back only where a constant with the same name still
 * exists.
 */
package com.garmin.health

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import java.util.EnumSet

/**
 * The device models the SDK knows. Each model's definition is read from the asset
 * "devices/<name>" (DeviceDefinitionManager), so the constant names must not change. Parcelled by
 * name.
 */
@HealthApi(FlavorProfile.CORE)
enum class DeviceModel : Parcelable {
    /**
     * The constants are kept in plain character order of their names, so ordinal() and compareTo
     * follow that order; adding one shifts the ordinals after it, which parcels do not depend on.
     */
    CANNONDALE_SPEED_SENSOR,
    D2_AIR_X10,
    ENDURO,
    ENDURO_2,
    ENDURO_3,
    EPIX,
    EPIX_PRO,
    FENIX_5,
    FENIX_5S,
    FENIX_5S_PLUS,
    FENIX_5X,
    FENIX_5X_PLUS,
    FENIX_5_PLUS,
    FENIX_6,
    FENIX_6S,
    FENIX_6S_PRO,
    FENIX_6S_PRO_SOLAR,
    FENIX_6X_PRO,
    FENIX_6_PRO,
    FENIX_6_PRO_SOLAR,
    FENIX_7,
    FENIX_7S,
    FENIX_7X,
    FENIX_7_PRO,
    FENIX_8,
    FENIX_8_SOLAR,
    FENIX_E,
    FENIX_INSTINCT,
    FENIX_INSTINCT_SOLAR,
    FORERUNNER_165,
    FORERUNNER_245,
    FORERUNNER_245_MUSIC,
    FORERUNNER_255,
    FORERUNNER_255S,
    FORERUNNER_255S_MUSIC,
    FORERUNNER_255_MUSIC,
    FORERUNNER_265,
    FORERUNNER_35,
    FORERUNNER_45,
    FORERUNNER_55,
    FORERUNNER_645,
    FORERUNNER_645_MUSIC,
    FORERUNNER_745,
    FORERUNNER_945,
    FORERUNNER_945_LTE,
    FORERUNNER_955,
    FORERUNNER_965,
    INDEX_S2_SMART_SCALE,
    INSTINCT_2,
    INSTINCT_2S,
    INSTINCT_2X_SOLAR,
    INSTINCT_3_AMOLED,
    INSTINCT_3_SOLAR,
    INSTINCT_CROSSOVER,
    INSTINCT_E,
    LILY,
    MARQ_2,
    MARQ_ADVENTURER,
    MARQ_ATHLETE,
    MARQ_AVIATOR,
    MARQ_CAPTAIN,
    MARQ_COMMANDER,
    MARQ_DRIVER,
    MARQ_EXPEDITION,
    MARQ_GOLFER,
    MARQ_GUIDE,
    MISSION,
    QUATIX_5,
    TACTIX_7,
    TACTIX_7_OLED,
    TACTIX_CHARLIE,
    TACTIX_DELTA,
    TACTIX_DELTA_SOLAR,
    VENU,
    VENU_2,
    VENU_2S,
    VENU_2_PLUS,
    VENU_3,
    VENU_SQ,
    VENU_SQ_2,
    VENU_SQ_2_MUSIC,
    VIVOACTIVEHR,
    VIVOACTIVE_3,
    VIVOACTIVE_3_MUSIC,
    VIVOACTIVE_4,
    VIVOACTIVE_4S,
    VIVOACTIVE_4_LEGACY,
    VIVOACTIVE_5,
    VIVOFIT_1,
    VIVOFIT_2,
    VIVOFIT_3,
    VIVOFIT_4,
    VIVOMOVE_3,
    VIVOMOVE_3S,
    VIVOMOVE_HR,
    VIVOMOVE_LUXE,
    VIVOMOVE_SPORT,
    VIVOMOVE_STYLE,
    VIVOMOVE_TREND,
    VIVOSMARTHR,
    VIVOSMART_3,
    VIVOSMART_4,
    VIVOSMART_5,
    VIVOSPORT;

    /** The name in words, for example "Venu 2 Plus" for VENU_2_PLUS. */
    fun simpleName(): String =
        name.split('_').joinToString(" ") { part -> part.lowercase().replaceFirstChar { it.titlecase() } }

    /**
     * Zero because the parcel carries only a string and no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the name is written, and flags are ignored; renaming or removing a constant makes
        // older parcels unreadable, while reordering does not.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val VIVOSMART_FAMILY: Set<DeviceModel> = EnumSet.of(VIVOSMART_3, VIVOSMART_4, VIVOSMART_5, VIVOSMARTHR)

        @JvmField
        val VIVOFIT_FAMILY: Set<DeviceModel> = EnumSet.of(VIVOFIT_1, VIVOFIT_2, VIVOFIT_3, VIVOFIT_4)

        @JvmField
        val VIVOACTIVE_FAMILY: Set<DeviceModel> = EnumSet.of(
            VIVOACTIVEHR, VIVOACTIVE_3, VIVOACTIVE_3_MUSIC, VIVOACTIVE_4, VIVOACTIVE_4S,
            VIVOACTIVE_4_LEGACY, VIVOACTIVE_5
        )

        /**
         * The drawable of the model's picture (DeviceIcons), or -1 when there is none.
         */
        @JvmStatic
        @DrawableRes
        fun getDeviceImage(model: DeviceModel): Int = DeviceIcons.getDeviceResId(model)

        @JvmField
        val CREATOR: Parcelable.Creator<DeviceModel> = object : Parcelable.Creator<DeviceModel> {
            // A null string throws NullPointerException, and an unknown name throws
            // IllegalArgumentException from valueOf.
            override fun createFromParcel(source: Parcel): DeviceModel = valueOf(source.readString()!!)

            override fun newArray(size: Int): Array<DeviceModel?> = arrayOfNulls(size)
        }
    }
}
