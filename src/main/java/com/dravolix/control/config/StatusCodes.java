/*
 * Named numeric status codes, held as non-final static ints that can be reassigned at runtime.
 */
package com.dravolix.control.config;

public class StatusCodes {
    public static int codeSuccess=1;
    public static int codeFailure=2;
    public static int codeWarning=5;
    public static int codeUnknown=51;
}
