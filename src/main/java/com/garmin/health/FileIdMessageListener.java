package com.garmin.health;

/**
 * Receives each file id message (number 0) the parser decodes; a lambda can implement it.
 */
public interface FileIdMessageListener {
    void onMessage(FileIdMessage mesg);
}
