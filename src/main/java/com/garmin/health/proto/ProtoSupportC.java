/*
 * Declares an empty final class with no fields or methods.
 */
package com.garmin.health.proto;

public final class ProtoSupportC {
}
