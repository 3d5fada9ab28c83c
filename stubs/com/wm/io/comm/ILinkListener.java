/*
 * ILinkListener.java
 * Stand-in for the client library's ILinkListener: told when a link goes down.
 */
package com.wm.io.comm;

public interface ILinkListener {

    public void linkDown();

    public void linkReconnect();

    public void linkError(CommException e);

}
