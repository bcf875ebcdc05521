/*
 * Stand-in for the Vivo push SDK's VivoPushException, thrown when the SDK can't start.
 */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
