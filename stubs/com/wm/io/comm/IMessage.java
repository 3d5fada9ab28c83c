/*
 * IMessage.java
 * Stand-in for the client library's IMessage: one message read from a link.
 */
package com.wm.io.comm;

import com.wm.data.IData;

public interface IMessage {

    public IData getData();

}
