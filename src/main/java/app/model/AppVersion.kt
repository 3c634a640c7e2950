/*
 * Holds a four-part version parsed from dotted strings, printable in short or full form and
 * ordered field by field.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AppVersion(val major:Int, val minor:Int, val patch:Int, val build:Int) :Comparable<AppVersion> {
    /**
     * A null versionCode becomes "0.0.0" and a null buildCode becomes 0; a non-numeric part makes
     * toInt throw NumberFormatException.
     */
    constructor(versionCode: String?, buildCode:String?) :
        this(
            (versionCode ?: "0.0.0").split(".").let { versionCodeParts ->
                versionCodeParts.map { part -> part.toInt() }
            },
            (buildCode?.toInt() ?: 0))
    constructor(versionCode: String?, build:Int) :
        this (
            (versionCode ?: "0.0.0").split(".").let { versionCodeParts ->
                versionCodeParts.map { part -> part.toInt() }
            },
            build
        )
    constructor(versionCodeParts:List<Int>, build:Int) :
        this(versionCodeParts[0],versionCodeParts[1],versionCodeParts[2],build)
    val fullVersionString = toString()
    val shortVersionString = "$major.$minor.$patch"
    /**
     * Compares numerically in order major, minor, patch, build, so 1.10.0(0) sorts after 1.9.5(7).
     */
    override fun compareTo(other: AppVersion): Int {
        val majorCompare = major.compareTo(other.major)
        if(majorCompare != 0)
            return majorCompare
        val minorCompare = minor.compareTo(other.minor)
        if(minorCompare != 0)
            return minorCompare

        val patchCompare = patch.compareTo(other.patch)
        if(patchCompare != 0)
            return patchCompare

        val buildCompare  = build.compareTo(other.build)
        if(buildCompare != 0)
            return buildCompare
        return 0
    }
    override fun toString(): String {
        return "${major}.${minor}.${patch}($build)"
    }
}
