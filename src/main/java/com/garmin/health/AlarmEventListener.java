/*
 * Callback contract that hands a FieldTable message to a listener through its single accept
 * method.
 */
package com.garmin.health;

public interface AlarmEventListener {
    void accept(FieldTable mesg);
}
