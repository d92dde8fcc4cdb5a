// Stand-in for Glide (not served here): the priority of a load; higher ones leave the queue first.
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
