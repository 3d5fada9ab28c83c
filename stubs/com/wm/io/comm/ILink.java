/*
 * ILink.java
 * Stand-in for the client library's ILink: the link a message came in on.
 */
package com.wm.io.comm;

public interface ILink {
}
