/*
 * Two distinct integer codes, 10003 and 10004, shared as compile-time constants.
 */
package com.rensavio.obdario.commonlibrary.constants;

public interface RequestCodes {
    int requestCode1 = 10003;
    int requestCode2 = 10004;
}
