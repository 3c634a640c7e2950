/*
 * Resolves a device model to an integer drawable resource id. A static initializer runs once, on
 * first use of the class, and fills drawableIds by reflection from the first nested R$drawable
 * class found in the listed packages, keyed by each static field's name. getDeviceResId then turns
 * the model's name into one of those keys through a fixed switch, with many models sharing one
 * key, and reads the map, returning -1 when the key has no entry. Lookups therefore depend
 * entirely on which field names that resource class declares.
 */
package com.garmin.health;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class DeviceIcons {
    /**
     * Search order matters: the first package whose R$drawable class loads wins, and the second is
     * tried only when the first is absent.
     */
    private static final String[] PACKAGE_NAMES = new String[]{"com.garmin.health", "com.garmin.health.api"};
    /**
     * The static initializer fills this map with field name to id; it is public and mutable, so
     * any entry put or removed elsewhere changes what getDeviceResId returns afterwards.
     */
    public static Map<String, Integer> drawableIds = new HashMap<String, Integer>();

    // Collects the drawable resource ids by name from the first R$drawable class found
    static {
        Class<?> rClass = null;

        for(String packageName : PACKAGE_NAMES) {
            try {
                // Uses the binary name of the nested class, hence the dollar sign;
                // "com.garmin.health.R$drawable" is tried first.
                rClass = Class.forName(packageName + ".R$drawable");
                // Stops at the first hit, so a later package cannot replace the class already
                // found.
                break;
            } catch (ClassNotFoundException e) {
                // Ignore, try next
            }
        }

        if (rClass != null) {
            try {
                // getFields returns only public fields, including inherited ones, so non-public
                // ids are never collected.
                Field[] fields = rClass.getFields();
                int count = fields.length;

                for(int index = 0; index < count; ++index) {
                    Field f = fields[index];
                    // Only static fields can be read with the null instance passed to getInt
                    // below, so instance fields are skipped.
                    if (Modifier.isStatic(f.getModifiers())) {
                        // getInt throws for a field whose type cannot widen to int; that exception
                        // leaves the loop at once, so fields after it are never added while
                        // earlier ones stay in the map.
                        drawableIds.put(f.getName(), f.getInt(null));
                    }
                }
            } catch (Exception e) {
                // A reflection failure is only printed: class initialization still completes,
                // possibly with a partly filled or empty map, and lookups for the missing keys
                // then return -1.
                e.printStackTrace();
            }
        } else {
            // Thrown from a static initializer, this fails class initialization: the first use of
            // DeviceIcons surfaces it as an ExceptionInInitializerError, and later uses as
            // NoClassDefFoundError.
            throw new RuntimeException("Could not find resource class in any of the expected locations.");
        }
    }

    /**
     * Returns the id for the model's image key, or -1 when that key was not loaded; for example
     * FENIX_7X falls through to the FENIX_7 case, reads "fenix7", and yields the value of the
     * static field fenix7 in R$drawable, or -1 if no such field was collected.
     */
    public static int getDeviceResId(DeviceModel device) {
        // Matching is on the exact, case-sensitive text of device.name(); a null device throws
        // NullPointerException here, and a name with no case goes to the default branch.
        switch(device.name()) {
        case "VENU_SQ_2":
        case "VENU_SQ_2_MUSIC":
            // Several models share one key by falling through stacked case labels, as both
            // VENU_SQ_2 variants do here.
            return drawableIds.getOrDefault("venusq2", -1);
        case "VENU_2_PLUS":
        case "D2_AIR_X10":
            return drawableIds.getOrDefault("venu2plus", -1);
        case "MARQ_2":
            return drawableIds.getOrDefault("marq2", -1);
        case "MARQ_ADVENTURER":
        case "MARQ_AVIATOR":
        case "MARQ_COMMANDER":
        case "MARQ_EXPEDITION":
            return drawableIds.getOrDefault("marqexpedition", -1);
        case "FORERUNNER_255_MUSIC":
        case "FORERUNNER_255":
        case "FORERUNNER_255S":
        case "FORERUNNER_255S_MUSIC":
            return drawableIds.getOrDefault("forerunner255", -1);
        case "VENU_2":
            return drawableIds.getOrDefault("venu2", -1);
        case "VENU_3":
            return drawableIds.getOrDefault("venu3", -1);
        case "ENDURO_2":
            return drawableIds.getOrDefault("enduro2", -1);
        case "ENDURO_3":
            return drawableIds.getOrDefault("enduro3", -1);
        case "INSTINCT_2X_SOLAR":
        case "INSTINCT_2S":
        case "INSTINCT_2":
            return drawableIds.getOrDefault("instinct2", -1);
        case "VIVOMOVE_LUXE":
            return drawableIds.getOrDefault("vivomoveluxe", -1);
        case "VIVOACTIVEHR":
            return drawableIds.getOrDefault("vivoactivehr", -1);
        case "VIVOACTIVE_3":
        case "VIVOACTIVE_3_MUSIC":
            return drawableIds.getOrDefault("vivoactive3", -1);
        case "VIVOACTIVE_4":
        case "VIVOACTIVE_4_LEGACY":
            return drawableIds.getOrDefault("vivoactive4", -1);
        case "VIVOACTIVE_5":
            return drawableIds.getOrDefault("vivoactive5", -1);
        case "FENIX_5_PLUS":
            return drawableIds.getOrDefault("fenix5plus", -1);
        case "FENIX_6S_PRO":
        case "FENIX_6S_PRO_SOLAR":
            return drawableIds.getOrDefault("fenix6spro", -1);
        case "FENIX_6X_PRO":
            return drawableIds.getOrDefault("fenix6xpro", -1);
        case "FORERUNNER_165":
        case "FORERUNNER_965":
            // FORERUNNER_165 and FORERUNNER_965 both resolve to the "forerunner965" key.
            return drawableIds.getOrDefault("forerunner965", -1);
        case "FORERUNNER_245":
            return drawableIds.getOrDefault("forerunner245", -1);
        case "FORERUNNER_265":
            return drawableIds.getOrDefault("forerunner265", -1);
        case "FORERUNNER_645":
        case "FORERUNNER_645_MUSIC":
            return drawableIds.getOrDefault("forerunner645", -1);
        case "FORERUNNER_745":
            return drawableIds.getOrDefault("forerunner745", -1);
        case "FORERUNNER_945":
        case "FORERUNNER_945_LTE":
            return drawableIds.getOrDefault("forerunner945", -1);
        case "FORERUNNER_955":
            return drawableIds.getOrDefault("forerunner955", -1);
        case "VIVOFIT_1":
            return drawableIds.getOrDefault("vivofit1", -1);
        case "VIVOFIT_2":
            return drawableIds.getOrDefault("vivofit2", -1);
        case "VIVOFIT_3":
            return drawableIds.getOrDefault("vivofit3", -1);
        case "VIVOFIT_4":
            return drawableIds.getOrDefault("vivofit4", -1);
        case "VIVOSPORT":
            return drawableIds.getOrDefault("vivosport", -1);
        // These three keys contain an underscore, unlike most others, so only a field spelled the
        // same way, such as forerunner_35, matches.
        case "FORERUNNER_35":
            return drawableIds.getOrDefault("forerunner_35", -1);
        case "FORERUNNER_45":
            return drawableIds.getOrDefault("forerunner_45", -1);
        case "FORERUNNER_55":
            return drawableIds.getOrDefault("forerunner_55", -1);
        case "MARQ_GUIDE":
            return drawableIds.getOrDefault("marqaviator", -1);
        case "INSTINCT_CROSSOVER":
            return drawableIds.getOrDefault("instinctcrossover", -1);
        case "MARQ_ATHLETE":
            return drawableIds.getOrDefault("marqathlete", -1);
        case "QUATIX_5":
            return drawableIds.getOrDefault("quatix5", -1);
        case "FENIX_5":
            return drawableIds.getOrDefault("fenix5", -1);
        case "FENIX_6":
            return drawableIds.getOrDefault("fenix6", -1);
        case "FENIX_7":
        case "FENIX_7S":
        case "FENIX_7X":
            return drawableIds.getOrDefault("fenix7", -1);
        case "FENIX_8":
            return drawableIds.getOrDefault("fenix8", -1);
        case "FENIX_E":
            return drawableIds.getOrDefault("fenixe", -1);
        case "TACTIX_7":
            return drawableIds.getOrDefault("tactix7", -1);
        case "EPIX":
        case "EPIX_PRO":
            return drawableIds.getOrDefault("epix", -1);
        case "LILY":
            return drawableIds.getOrDefault("lily", -1);
        case "VENU":
            return drawableIds.getOrDefault("venu", -1);
        case "VIVOMOVE_3S":
            return drawableIds.getOrDefault("vivomove3s", -1);
        case "VIVOMOVE_HR":
            return drawableIds.getOrDefault("vivomovehr", -1);
        case "FENIX_INSTINCT_SOLAR":
        case "FENIX_INSTINCT":
            return drawableIds.getOrDefault("instinct", -1);
        case "TACTIX_CHARLIE":
            return drawableIds.getOrDefault("tactixcharlie", -1);
        case "FENIX_8_SOLAR":
            return drawableIds.getOrDefault("fenix8solar", -1);
        case "INSTINCT_3_SOLAR":
            return drawableIds.getOrDefault("instinct3solar", -1);
        case "VIVOMOVE_3":
            return drawableIds.getOrDefault("vivomove3", -1);
        case "MARQ_CAPTAIN":
            return drawableIds.getOrDefault("marqcaptain", -1);
        case "FENIX_6_PRO_SOLAR":
        case "FENIX_6_PRO":
            return drawableIds.getOrDefault("fenix6pro", -1);
        case "FORERUNNER_245_MUSIC":
            return drawableIds.getOrDefault("forerunner245m", -1);
        case "FENIX_7_PRO":
            return drawableIds.getOrDefault("fenix7pro", -1);
        case "FENIX_5S":
            return drawableIds.getOrDefault("fenix5s", -1);
        case "FENIX_5X":
            return drawableIds.getOrDefault("fenix5x", -1);
        case "FENIX_6S":
            return drawableIds.getOrDefault("fenix6s", -1);
        case "VIVOSMARTHR":
            return drawableIds.getOrDefault("vivosmarthr", -1);
        case "VIVOSMART_3":
            return drawableIds.getOrDefault("vivosmart3", -1);
        case "VIVOSMART_4":
            return drawableIds.getOrDefault("vivosmart4", -1);
        case "VIVOSMART_5":
            return drawableIds.getOrDefault("vivosmart5", -1);
        case "VENU_2S":
            return drawableIds.getOrDefault("venu2s", -1);
        case "VENU_SQ":
            return drawableIds.getOrDefault("venusq", -1);
        case "INSTINCT_3_AMOLED":
            return drawableIds.getOrDefault("instinct3amoled", -1);
        case "MARQ_DRIVER":
            return drawableIds.getOrDefault("marqdriver", -1);
        case "TACTIX_DELTA_SOLAR":
        case "TACTIX_DELTA":
            return drawableIds.getOrDefault("tactixdelta", -1);
        case "TACTIX_7_OLED":
            return drawableIds.getOrDefault("tactix7oled", -1);
        case "FENIX_5S_PLUS":
            return drawableIds.getOrDefault("fenix5splus", -1);
        case "INSTINCT_E":
            return drawableIds.getOrDefault("instincte", -1);
        case "FENIX_5X_PLUS":
            return drawableIds.getOrDefault("fenix5xplus", -1);
        case "VIVOACTIVE_4S":
            return drawableIds.getOrDefault("vivoactive4s", -1);
        case "VIVOMOVE_SPORT":
            return drawableIds.getOrDefault("vivomovesport", -1);
        case "VIVOMOVE_STYLE":
            return drawableIds.getOrDefault("vivomovestyle", -1);
        case "VIVOMOVE_TREND":
            return drawableIds.getOrDefault("vivomovetrend", -1);
        case "ENDURO":
            return drawableIds.getOrDefault("fenix6xprosolar", -1);
        // Unlisted models read "defaultdevice"; that key can be missing too, so callers may still
        // get -1 here.
        default:
            return drawableIds.getOrDefault("defaultdevice", -1);
        }
    }
}
