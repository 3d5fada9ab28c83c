/*
 * SocketConnectionParms.java
 * Stand-in for the client library's SocketConnectionParms: a server
 * given as "host:port".
 */
package com.wm.driver.comm.b2b.socket;

import com.wm.driver.comm.b2b.WmConnectionParms;

import java.util.Properties;

public class SocketConnectionParms extends WmConnectionParms {

    public SocketConnectionParms(String server, Properties properties) {
        this.server = server;
    }

}
