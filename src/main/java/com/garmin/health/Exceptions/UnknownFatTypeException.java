package com.garmin.health.Exceptions;

/**
 * Thrown by HsaRequestTypeMapper for a transfer type it has no request type for.
 */
public class UnknownFatTypeException extends RuntimeException {
}
