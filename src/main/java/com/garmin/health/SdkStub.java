/*
 * Empty public class with no fields or methods; only its implicit constructor exists.
 */
package com.garmin.health;

public class SdkStub {
}
