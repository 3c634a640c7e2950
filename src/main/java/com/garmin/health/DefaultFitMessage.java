/*
 * Concrete FitMessageBase subclass that adds no fields or behaviour of its own.
 */
package com.garmin.health;

public class DefaultFitMessage extends FitMessageBase {
}
