/*
 * Translates between the app's own device enumeration and the SDK's DeviceModel constants, using
 * two extension functions, one for each direction. Each function is a single when expression with
 * one branch per known value and an else fallback. The two tables are written out separately and
 * are not exact inverses: two app types collapse onto one SDK model, and two SDK models come back
 * as app types that have no forward branch. A value passed forward and then back may therefore
 * return as a different app type, and a value passed back and then forward may become null. Adding
 * a device means adding a branch to both functions.
 */
package app.device.mapping

import app.model.DeviceType
import com.garmin.health.DeviceModel

/**
 * Mapping between the app's [DeviceType] and the SDK's [DeviceModel].
 *
 * Some app types share one SDK model. [toDeviceModel] returns null for types
 * without an SDK model, and [toAppDevice] returns [DeviceType.Unknown] for
 * unrecognized models.
 */
fun DeviceType.toDeviceModel(): DeviceModel? {
    // Each branch compares this against one DeviceType constant and yields its SDK counterpart. No
    // two branches test the same constant, so the order of the branches does not change the
    // result. Any DeviceType not listed reaches the else branch and yields null; this includes
    // DeviceType.Unknown, InstinctCrossover and Marq2. Callers must handle null before using the
    // result as a DeviceModel.
    return when (this) {
        DeviceType.D2AirX10 -> DeviceModel.D2_AIR_X10
        DeviceType.Enduro -> DeviceModel.ENDURO
        DeviceType.Enduro2 -> DeviceModel.ENDURO_2
        DeviceType.Enduro3 -> DeviceModel.ENDURO_3
        DeviceType.Epix -> DeviceModel.EPIX
        DeviceType.EpixPro -> DeviceModel.EPIX_PRO
        // Epix2 shares DeviceModel.EPIX with Epix. Epix2.toDeviceModel() gives EPIX, and
        // EPIX.toAppDevice() gives Epix, so an Epix2 does not come back as itself after a round
        // trip.
        DeviceType.Epix2 -> DeviceModel.EPIX
        DeviceType.FenixE -> DeviceModel.FENIX_E
        DeviceType.Fenix5 -> DeviceModel.FENIX_5
        DeviceType.Fenix5Plus -> DeviceModel.FENIX_5_PLUS
        DeviceType.Fenix5s -> DeviceModel.FENIX_5S
        DeviceType.Fenix5sPlus -> DeviceModel.FENIX_5S_PLUS
        DeviceType.Fenix5x -> DeviceModel.FENIX_5X
        DeviceType.Fenix5xPlus -> DeviceModel.FENIX_5X_PLUS
        DeviceType.Fenix6 -> DeviceModel.FENIX_6
        DeviceType.Fenix6Pro -> DeviceModel.FENIX_6_PRO
        DeviceType.Fenix6ProSolar -> DeviceModel.FENIX_6_PRO_SOLAR
        DeviceType.Fenix6s -> DeviceModel.FENIX_6S
        DeviceType.Fenix6sPro -> DeviceModel.FENIX_6S_PRO
        DeviceType.Fenix6sProSolar -> DeviceModel.FENIX_6S_PRO_SOLAR
        DeviceType.Fenix6xPro -> DeviceModel.FENIX_6X_PRO
        // Fenix6xProSolar maps to FENIX_6X_PRO, the same model as Fenix6xPro. Tracing back,
        // FENIX_6X_PRO.toAppDevice() yields Fenix6xPro, so the solar variant is not recovered.
        DeviceType.Fenix6xProSolar -> DeviceModel.FENIX_6X_PRO
        DeviceType.Fenix7 -> DeviceModel.FENIX_7
        DeviceType.Fenix7pro -> DeviceModel.FENIX_7_PRO
        DeviceType.Fenix7s -> DeviceModel.FENIX_7S
        DeviceType.Fenix7x -> DeviceModel.FENIX_7X
        DeviceType.Fenix8 -> DeviceModel.FENIX_8
        DeviceType.Fenix8Solar -> DeviceModel.FENIX_8_SOLAR
        DeviceType.FenixInstinct -> DeviceModel.FENIX_INSTINCT
        DeviceType.FenixInstinctSolar -> DeviceModel.FENIX_INSTINCT_SOLAR
        DeviceType.Forerunner165 -> DeviceModel.FORERUNNER_165
        DeviceType.Forerunner245 -> DeviceModel.FORERUNNER_245
        DeviceType.Forerunner245Music -> DeviceModel.FORERUNNER_245_MUSIC
        DeviceType.Forerunner255 -> DeviceModel.FORERUNNER_255
        DeviceType.Forerunner255Music -> DeviceModel.FORERUNNER_255_MUSIC
        DeviceType.Forerunner255s -> DeviceModel.FORERUNNER_255S
        DeviceType.Forerunner255sMusic -> DeviceModel.FORERUNNER_255S_MUSIC
        DeviceType.Forerunner265 -> DeviceModel.FORERUNNER_265
        DeviceType.Forerunner45 -> DeviceModel.FORERUNNER_45
        DeviceType.Forerunner55 -> DeviceModel.FORERUNNER_55
        DeviceType.Forerunner645 -> DeviceModel.FORERUNNER_645
        DeviceType.Forerunner645Music -> DeviceModel.FORERUNNER_645_MUSIC
        DeviceType.Forerunner745 -> DeviceModel.FORERUNNER_745
        DeviceType.Forerunner945 -> DeviceModel.FORERUNNER_945
        DeviceType.Forerunner945Lte -> DeviceModel.FORERUNNER_945_LTE

        DeviceType.Forerunner955 -> DeviceModel.FORERUNNER_955
        DeviceType.Forerunner965 -> DeviceModel.FORERUNNER_965
        DeviceType.Instinct2xSolar -> DeviceModel.INSTINCT_2X_SOLAR
        DeviceType.Instinct2 -> DeviceModel.INSTINCT_2
        DeviceType.Instinct2s -> DeviceModel.INSTINCT_2S
        DeviceType.Instinct3Amoled -> DeviceModel.INSTINCT_3_AMOLED
        DeviceType.Instinct3Solar -> DeviceModel.INSTINCT_3_SOLAR

        DeviceType.InstinctE -> DeviceModel.INSTINCT_E
        DeviceType.Lily -> DeviceModel.LILY

        DeviceType.MarqAdventurer -> DeviceModel.MARQ_ADVENTURER
        DeviceType.MarqAthlete -> DeviceModel.MARQ_ATHLETE
        DeviceType.MarqAviator -> DeviceModel.MARQ_AVIATOR
        DeviceType.MarqCaptain -> DeviceModel.MARQ_CAPTAIN
        DeviceType.MarqCommander -> DeviceModel.MARQ_COMMANDER
        DeviceType.MarqDriver -> DeviceModel.MARQ_DRIVER
        DeviceType.MarqExpedition -> DeviceModel.MARQ_EXPEDITION
        DeviceType.MarqGolfer -> DeviceModel.MARQ_GOLFER
        DeviceType.Quatix5 -> DeviceModel.QUATIX_5
        DeviceType.Tactix7 -> DeviceModel.TACTIX_7
        DeviceType.Tactix7Oled -> DeviceModel.TACTIX_7_OLED

        DeviceType.TactixCharlie -> DeviceModel.TACTIX_CHARLIE
        DeviceType.TactixDelta -> DeviceModel.TACTIX_DELTA
        DeviceType.TactixDeltaSolar -> DeviceModel.TACTIX_DELTA_SOLAR
        DeviceType.Vivosmart5 -> DeviceModel.VIVOSMART_5
        DeviceType.Vivoactive3 -> DeviceModel.VIVOACTIVE_3
        DeviceType.Vivoactive3Music -> DeviceModel.VIVOACTIVE_3_MUSIC
        DeviceType.Vivoactive4 -> DeviceModel.VIVOACTIVE_4
        DeviceType.Vivoactive4Legacy -> DeviceModel.VIVOACTIVE_4_LEGACY
        DeviceType.Vivoactive4s -> DeviceModel.VIVOACTIVE_4S
        DeviceType.Vivoactive5 -> DeviceModel.VIVOACTIVE_5
        DeviceType.Vivosport -> DeviceModel.VIVOSPORT
        DeviceType.Venu -> DeviceModel.VENU
        DeviceType.Venu2 -> DeviceModel.VENU_2
        DeviceType.Venu2Plus -> DeviceModel.VENU_2_PLUS
        DeviceType.Venu2s -> DeviceModel.VENU_2S
        DeviceType.Venu3 -> DeviceModel.VENU_3
        DeviceType.VenuSq -> DeviceModel.VENU_SQ
        DeviceType.VenuSq2 -> DeviceModel.VENU_SQ_2
        DeviceType.VenuSq2Music -> DeviceModel.VENU_SQ_2_MUSIC

        DeviceType.Vivomove3 -> DeviceModel.VIVOMOVE_3
        DeviceType.Vivomove3s -> DeviceModel.VIVOMOVE_3S
        DeviceType.VivomoveLuxe -> DeviceModel.VIVOMOVE_LUXE
        DeviceType.VivomoveSport -> DeviceModel.VIVOMOVE_SPORT
        DeviceType.VivomoveStyle -> DeviceModel.VIVOMOVE_STYLE
        DeviceType.VivomoveTrend -> DeviceModel.VIVOMOVE_TREND
        DeviceType.VivomoveHR -> DeviceModel.VIVOMOVE_HR
        DeviceType.Vivosmart3 -> DeviceModel.VIVOSMART_3
        // Vivosmart4 is the last explicit branch. Because the else branch makes the when
        // exhaustive, a DeviceType added to the app enumeration without a branch here compiles
        // without complaint and returns null at runtime.
        DeviceType.Vivosmart4 -> DeviceModel.VIVOSMART_4
        else -> null
    }
}

/**
 * Reverse lookup from an SDK model to the app type. Each listed DeviceModel constant yields
 * exactly one DeviceType, and anything else yields DeviceType.Unknown, so this function never
 * returns null.
 */
fun DeviceModel.toAppDevice(): DeviceType {
    // These branches follow the SDK constant names rather than the order of the forward table.
    // Since each branch tests a distinct constant, reordering either table is harmless. What makes
    // a forward-then-back pass return the starting type is keeping the pairs matched by name in
    // both tables.
    return when (this) {
        DeviceModel.D2_AIR_X10 -> DeviceType.D2AirX10
        DeviceModel.ENDURO -> DeviceType.Enduro
        DeviceModel.ENDURO_2 -> DeviceType.Enduro2
        DeviceModel.ENDURO_3 -> DeviceType.Enduro3
        // EPIX is the forward target of both Epix and Epix2, and it resolves to Epix here, so
        // every model read back as EPIX becomes Epix.
        DeviceModel.EPIX -> DeviceType.Epix
        DeviceModel.EPIX_PRO -> DeviceType.EpixPro
        DeviceModel.FENIX_5 -> DeviceType.Fenix5
        DeviceModel.FENIX_5S -> DeviceType.Fenix5s
        DeviceModel.FENIX_5S_PLUS -> DeviceType.Fenix5sPlus
        DeviceModel.FENIX_5X -> DeviceType.Fenix5x
        DeviceModel.FENIX_5X_PLUS -> DeviceType.Fenix5xPlus
        DeviceModel.FENIX_5_PLUS -> DeviceType.Fenix5Plus
        DeviceModel.FENIX_6 -> DeviceType.Fenix6
        DeviceModel.FENIX_6S -> DeviceType.Fenix6s
        DeviceModel.FENIX_6S_PRO -> DeviceType.Fenix6sPro
        DeviceModel.FENIX_6S_PRO_SOLAR -> DeviceType.Fenix6sProSolar
        // FENIX_6X_PRO likewise resolves only to Fenix6xPro, even though Fenix6xProSolar also maps
        // forward to it.
        DeviceModel.FENIX_6X_PRO -> DeviceType.Fenix6xPro
        DeviceModel.FENIX_6_PRO -> DeviceType.Fenix6Pro
        DeviceModel.FENIX_6_PRO_SOLAR -> DeviceType.Fenix6ProSolar
        DeviceModel.FENIX_7 -> DeviceType.Fenix7
        DeviceModel.FENIX_7S -> DeviceType.Fenix7s
        DeviceModel.FENIX_7X -> DeviceType.Fenix7x
        DeviceModel.FENIX_7_PRO -> DeviceType.Fenix7pro
        DeviceModel.FENIX_8 -> DeviceType.Fenix8
        DeviceModel.FENIX_8_SOLAR -> DeviceType.Fenix8Solar
        DeviceModel.FENIX_E -> DeviceType.FenixE
        DeviceModel.FENIX_INSTINCT -> DeviceType.FenixInstinct
        DeviceModel.FENIX_INSTINCT_SOLAR -> DeviceType.FenixInstinctSolar
        DeviceModel.FORERUNNER_165 -> DeviceType.Forerunner165
        DeviceModel.FORERUNNER_245 -> DeviceType.Forerunner245
        DeviceModel.FORERUNNER_245_MUSIC -> DeviceType.Forerunner245Music
        DeviceModel.FORERUNNER_255 -> DeviceType.Forerunner255
        DeviceModel.FORERUNNER_255S -> DeviceType.Forerunner255s
        DeviceModel.FORERUNNER_255S_MUSIC -> DeviceType.Forerunner255sMusic
        DeviceModel.FORERUNNER_255_MUSIC -> DeviceType.Forerunner255Music
        DeviceModel.FORERUNNER_265 -> DeviceType.Forerunner265
        DeviceModel.FORERUNNER_45 -> DeviceType.Forerunner45
        DeviceModel.FORERUNNER_55 -> DeviceType.Forerunner55
        DeviceModel.FORERUNNER_645 -> DeviceType.Forerunner645
        DeviceModel.FORERUNNER_645_MUSIC -> DeviceType.Forerunner645Music
        DeviceModel.FORERUNNER_745 -> DeviceType.Forerunner745
        DeviceModel.FORERUNNER_945 -> DeviceType.Forerunner945
        DeviceModel.FORERUNNER_945_LTE -> DeviceType.Forerunner945Lte
        DeviceModel.FORERUNNER_955 -> DeviceType.Forerunner955
        DeviceModel.FORERUNNER_965 -> DeviceType.Forerunner965
        DeviceModel.INSTINCT_2 -> DeviceType.Instinct2
        DeviceModel.INSTINCT_2S -> DeviceType.Instinct2s
        // INSTINCT_CROSSOVER has no matching forward branch. InstinctCrossover.toDeviceModel()
        // reaches the else branch and returns null, so a device read as InstinctCrossover cannot
        // be turned back into a model through toDeviceModel.
        DeviceModel.INSTINCT_CROSSOVER -> DeviceType.InstinctCrossover
        DeviceModel.INSTINCT_2X_SOLAR -> DeviceType.Instinct2xSolar
        DeviceModel.INSTINCT_3_SOLAR -> DeviceType.Instinct3Solar
        DeviceModel.INSTINCT_3_AMOLED -> DeviceType.Instinct3Amoled
        DeviceModel.INSTINCT_E -> DeviceType.InstinctE
        DeviceModel.LILY -> DeviceType.Lily
        DeviceModel.MARQ_ADVENTURER -> DeviceType.MarqAdventurer
        DeviceModel.MARQ_ATHLETE -> DeviceType.MarqAthlete
        DeviceModel.MARQ_AVIATOR -> DeviceType.MarqAviator
        DeviceModel.MARQ_CAPTAIN -> DeviceType.MarqCaptain
        DeviceModel.MARQ_COMMANDER -> DeviceType.MarqCommander
        DeviceModel.MARQ_DRIVER -> DeviceType.MarqDriver
        DeviceModel.MARQ_EXPEDITION -> DeviceType.MarqExpedition
        DeviceModel.MARQ_GOLFER -> DeviceType.MarqGolfer
        // MARQ_2 behaves the same way: it maps to Marq2 here, while Marq2.toDeviceModel() yields
        // null.
        DeviceModel.MARQ_2 -> DeviceType.Marq2
        DeviceModel.QUATIX_5 -> DeviceType.Quatix5
        DeviceModel.TACTIX_7 -> DeviceType.Tactix7
        DeviceModel.TACTIX_7_OLED -> DeviceType.Tactix7Oled
        DeviceModel.TACTIX_CHARLIE -> DeviceType.TactixCharlie
        DeviceModel.TACTIX_DELTA -> DeviceType.TactixDelta
        DeviceModel.TACTIX_DELTA_SOLAR -> DeviceType.TactixDeltaSolar
        DeviceModel.VENU -> DeviceType.Venu
        DeviceModel.VENU_2 -> DeviceType.Venu2
        DeviceModel.VENU_2S -> DeviceType.Venu2s
        DeviceModel.VENU_2_PLUS -> DeviceType.Venu2Plus
        DeviceModel.VENU_3 -> DeviceType.Venu3
        DeviceModel.VENU_SQ -> DeviceType.VenuSq
        DeviceModel.VENU_SQ_2 -> DeviceType.VenuSq2
        DeviceModel.VENU_SQ_2_MUSIC -> DeviceType.VenuSq2Music
        DeviceModel.VIVOACTIVE_3 -> DeviceType.Vivoactive3
        DeviceModel.VIVOACTIVE_3_MUSIC -> DeviceType.Vivoactive3Music
        DeviceModel.VIVOACTIVE_4 -> DeviceType.Vivoactive4
        DeviceModel.VIVOACTIVE_4S -> DeviceType.Vivoactive4s
        DeviceModel.VIVOACTIVE_4_LEGACY -> DeviceType.Vivoactive4Legacy
        DeviceModel.VIVOACTIVE_5 -> DeviceType.Vivoactive5
        DeviceModel.VIVOMOVE_3 -> DeviceType.Vivomove3
        DeviceModel.VIVOMOVE_3S -> DeviceType.Vivomove3s
        DeviceModel.VIVOMOVE_HR -> DeviceType.VivomoveHR
        DeviceModel.VIVOMOVE_LUXE -> DeviceType.VivomoveLuxe
        DeviceModel.VIVOMOVE_SPORT -> DeviceType.VivomoveSport
        DeviceModel.VIVOMOVE_STYLE -> DeviceType.VivomoveStyle
        DeviceModel.VIVOMOVE_TREND -> DeviceType.VivomoveTrend
        DeviceModel.VIVOSMART_3 -> DeviceType.Vivosmart3
        DeviceModel.VIVOSMART_4 -> DeviceType.Vivosmart4
        DeviceModel.VIVOSMART_5 -> DeviceType.Vivosmart5
        // Any DeviceModel constant not named above falls to the else branch and becomes
        // DeviceType.Unknown instead of throwing. The else branch also keeps the when exhaustive
        // if more DeviceModel constants exist than are listed.
        DeviceModel.VIVOSPORT -> DeviceType.Vivosport
        else -> DeviceType.Unknown
    }
}
