/*
 * Enumerates five package-private connection actions, from disconnection to no operation.
 */
package com.garmin.health;

enum ConnectionAction {
    DISCONNECTION,
    SEND_FINISHED_WITH_SUCCESS,
    SEND_FINISHED_WITHOUT_DISCONNECT,
    IMMEDIATE_SETUP_THEN_SYNC,
    NO_OP
}
