/*
 * IMessageHandler.java
 * Stand-in for the client library's IMessageHandler: takes the messages
 * that arrive for the service name it is registered under.
 */
package com.wm.io.comm;

public interface IMessageHandler {

    public void handleMessage(ILink link, IMessage message);

}
