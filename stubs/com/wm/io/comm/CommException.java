/*
 * CommException.java
 * Stand-in for the client library's CommException: a fault on a link.
 */
package com.wm.io.comm;

public class CommException extends Exception {
}
