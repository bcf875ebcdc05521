// Stands in for Glide 4 (com.bumptech.glide.Priority).
package com.bumptech.glide;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
