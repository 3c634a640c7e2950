package com.garmin.health;

/**
 * What {@link CompletionListener2} receives. Nothing in the tree builds one or reads a member of it.
 */
public interface CompletionResult {
}
