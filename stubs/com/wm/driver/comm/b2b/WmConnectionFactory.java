/*
 * WmConnectionFactory.java
 * Stand-in for the client library's WmConnectionFactory: opens a TCP
 * connection to the parms' "host:port" and logs in with the user's
 * credentials, sent as a message for the service "login".
 */
package com.wm.driver.comm.b2b;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.IOException;
import java.net.Socket;

public class WmConnectionFactory {

    public static WmConnection create(WmConnectionParms parms) throws IOException {
        int colon = parms.server.lastIndexOf(':');
        Socket socket = new Socket(parms.server.substring(0, colon),
                                   Integer.parseInt(parms.server.substring(colon + 1)));
        WmConnection conn = new WmConnection(socket);

        IData login = IDataFactory.create();
        IDataCursor cr = login.getCursor();
        cr.insertAfter("user", parms.user);
        cr.insertAfter("password", parms.password);
        conn.sendOnly("login", null, login);
        return conn;
    }

}
