/*
 * Terrain kinds, each carrying a one-byte code, with a lookup from a code back to its constant.
 */
package com.garmin.health;

public enum TerrainType {

  MOUNTAIN((short) 0x00),
  GRAVEL((short) 0x01),
  ROAD((short) 0x02),
  INVALID((short) 0xFF);

  protected short code;

  TerrainType(short bv) {
    this.code = bv;
  }

  public static TerrainType fromCode(Short code) {
    for (TerrainType type : TerrainType.values()) {
      // The comparison unboxes code, so null throws NullPointerException, and codes that match
      // nothing return INVALID.
      if (code == type.code) {
        return type;
      }
    }
    return TerrainType.INVALID;
  }

  public static String describe(TerrainType terrainType) {
    return terrainType.name();
  }

  public short getCode() {
    return code;
  }
}
