/*
 * Declares an empty final class with no fields or methods.
 */
package com.garmin.proto.generated;

public final class NameStub {}
