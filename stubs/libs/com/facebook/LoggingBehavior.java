// Stand-in for the Facebook SDK (not served here): kinds of SDK logging that can be switched on.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
