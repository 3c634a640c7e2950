/*
 * Decides whether a message, or a local message definition, is accepted.
 */
package com.garmin.health;

interface MessageFilter {
   boolean isCompatible(FitMessage message);

   boolean isCompatible(LocalMessageDefinition definition);
}
