/*
 * WmConnection.java
 * Stand-in for the client library's WmConnection: one TCP link. Each
 * message is a service name and an IData, written as two objects on a
 * Java object stream. The stand-in server uses this class for its end
 * of the link too.
 */
package com.wm.driver.comm.b2b;

import com.wm.data.IData;
import com.wm.io.comm.ILink;
import com.wm.io.comm.ILinkListener;
import com.wm.io.comm.IMessage;
import com.wm.io.comm.IMessageHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;

public class WmConnection implements ILink {

    private Socket socket;
    private ObjectOutputStream out;
    private Hashtable handlers = new Hashtable();
    private ILinkListener listener;
    private volatile boolean disconnected = false;

    public WmConnection(Socket socket) throws IOException {
        this.socket = socket;
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
    }

    public void registerMessageHandler(String serviceName, IMessageHandler handler) {
        handlers.put(serviceName, handler);
    }

    public void setLinkListener(ILinkListener listener) {
        this.listener = listener;
    }

    /* Reads the messages on a thread of its own; the link goes down
       when the other end closes it, a read fails or a handler throws. */
    public void setLinkReady() {
        new Thread("WmConnection reader") {
            public void run() {
                try {
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    while (true) {
                        String serviceName = (String)in.readObject();
                        final IData data = (IData)in.readObject();
                        IMessageHandler handler = (IMessageHandler)handlers.get(serviceName);
                        if (handler != null) {
                            handler.handleMessage(WmConnection.this, new IMessage() {
                                public IData getData() {
                                    return data;
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (!disconnected && listener != null) listener.linkDown();
                }
            }
        }.start();
    }

    public synchronized void sendOnly(String serviceName, Object context, IData data) throws IOException {
        out.writeObject(serviceName);
        out.writeObject(data);
        out.reset();
        out.flush();
    }

    public void disconnect() {
        disconnected = true;
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

}
