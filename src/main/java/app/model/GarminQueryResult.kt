/*
 * Serializable record of per-category sample counts from one query, with timestamp, TypeProvider
 * event type and optional app status.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name, not the package path, identifies this type when encoded.
 */
@Serializable
@SerialName("com.ralvilin.model.GarminQueryResult")
data class GarminQueryResult(
    val timestamp: Long,
    val stepSize: Int,
    val bbiSize: Int,
    val enhancedBbiSize: Int,
    val hrSize: Int,
    val stressSize: Int,
    val pulseOxSize: Int,
    val respSize: Int,
    val zeroSize: Int,
    val accSize: Int,
    val actSize: Int,
    val act2Size: Int,
    val act3Size: Int,
    val tempSize: Int,
    override val eventType: GarminEventType,
    val appStatus: AppStatus? = null,
) : TypeProvider
