/*
 * Defines the disable and enable codes and a static map for converting each code to its label and
 * back.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class EnableToggle {
    public static final short DISABLE = 0x00;
    public static final short ENABLE = 0x01;
    public static final short DEFAULT = FitProtocolConstants.ENUM_INVALID;
    
    
    private static final Map<Short,String> labels = new HashMap<>();
    static {
        labels.put(DISABLE,"DISABLE");
        labels.put(ENABLE,"ENABLE");
    }
    
    /**
     * An empty string comes back for any code outside the map, including DEFAULT and null.
     */
    public static String getLabel(Short value) {
        if (labels.containsKey(value)) {
            return labels.get(value);
        }
        return "";
    }
    
    /**
     * Unknown or null labels fall through the loop to DEFAULT.
     */
    public static Short fromLabel(String label) {
        for (Map.Entry<Short,String> iter : labels.entrySet()) {
            if (iter.getValue().equals(label)) {
                return iter.getKey();
            }
        }
        return DEFAULT;
    }
}
