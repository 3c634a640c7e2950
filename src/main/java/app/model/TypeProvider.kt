/*
 * Gives the GarminEventType of a logged wrist-device event record.
 */
package app.model

interface TypeProvider {
    val eventType: GarminEventType
}
