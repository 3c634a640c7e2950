/*
 * Serializable holder for three double values named x, y and z.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class Xyz(val x: Double, val y: Double, val z: Double)
