/*
 * Plain holder of package-visible request fields, with no behaviour.
 */
package com.garmin.health;

import java.util.List;
import java.util.Map;

class RequestInfo {
    public RequestInfo() {}
    String name;
    int count;
    String message;
    Map<String,List<String>> headers;
    String value;
}
