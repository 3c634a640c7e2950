/*
 * Maps numeric HCI error codes to readable names for log and error messages through one static
 * string table. The array index is the code itself, so a lookup is a direct array read with no
 * search or conversion. A private constructor keeps the class from being instantiated, so callers
 * use only the table.
 */
package com.garmin.device.ble;

/**
 * The table has 65 entries, so only codes 0 through 64 have names. Any other value used as a
 * direct index would throw ArrayIndexOutOfBoundsException. For example, code 8 gives "Connection
 * Timeout" and code 19 (0x13) gives "Other End Terminated Connection: User Ended Connection". The
 * "Reserved" entries at 43, 49 and 51 keep later names at their matching code.
 */
final class HciErrors {

    /**
     * Names of HCI error codes, indexed by code
     */
    static final String[] HCI_ERROR_NAMES = new String[] {
        "Success",
        "Unknown HCI Command",
        "No Connection",
        "Hardware Failure",
        "Page Timeout",
        "Authentication Failure",
        "Key Missing",
        "Memory Full",
        "Connection Timeout",
        "Max Number Of Connections",
        "Max Number Of SCO Connections To A Device",
        "ACL Connection Already Exists",
        "Command Disallowed",
        "Host Rejected Due To Limited Resources",
        "Host Rejected Due To Security Reasons",
        "Host Rejected Due To A Remote Device Only A Personal Device",
        "Host Timeout",
        "Unsupported Feature Or Parameter Value",
        "Invalid HCI Command Parameters",
        "Other End Terminated Connection: User Ended Connection",
        "Other End Terminated Connection: Low Resources",
        "Other End Terminated Connection: About To Power Off",
        "Connection Terminated By Local Host",
        "Repeated Attempts",
        "Pairing Not Allowed",
        "Unknown LMP PDU",
        "Unsupported Remote Feature",
        "SCO Offset Rejected",
        "SCO Interval Rejected",
        "SCO Air Mode Rejected",
        "Invalid LMP Parameters",
        "Unspecified Error",
        "Unsupported LMP Parameter",
        "Role Change Not Allowed",
        "LMP Response Timeout",
        "LMP Error Transaction Collision",
        "LMP PDU Not Allowed",
        "Encryption Mode Not Acceptable",
        "Unit Key Used",
        "QoS Not Supported",
        "Instant Passed",
        "Pairing With Unit Key Not Supported",
        "Different Transaction Collision",
        "Reserved", // 0x2B
        "QOS Unacceptable Parameter",
        "QOS Reject",
        "Channel Assessment Not Supported",
        "Insufficient Security",
        "Parameter out of Mandatory Range",
        "Reserved",
        "Role Switch Pending",
        "Reserved",
        "Reserved Slot Violation",
        "Role Switch Failed",
        "Extended Inquiry Response too Large",
        "Simple Pairing Not Supported by Host",
        "Host Busy Pairing",
        "Connection Rejected No Suitable Channel Found",
        "Controller Busy",
        "Unacceptable Connection Parameters",
        "Directed Advertising Timeout",
        "Connection Terminated due to MIC Failure",
        "Connection Failed to Establish",
        "MAC Connection Failed",
        "Coarse Clock Adjust Rejected"
    };

    /**
     * Private and empty so that no instance can be created; the class only holds the static name
     * table.
     */
    private HciErrors() {
    }
}
