/*
 * Holds one connection to the server and turns registered event handlers into wait requests and
 * dispatches. The constructor opens the connection and registers an IMessageHandler for the wait
 * service. Each keyed addHandler stores the handler and starts an AgentThread that sends one wait
 * request naming that event. Messages are routed by their EVENT_NAME value through a shared table,
 * with a fallback handler for the rest, and a link listener calls the link-down handler when the
 * connection drops.
 */
package com.wm.app.b2b.monitorAgent;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.driver.comm.b2b.WmConnection;
import com.wm.driver.comm.b2b.WmConnectionFactory;
import com.wm.driver.comm.b2b.WmConnectionParms;
import com.wm.driver.comm.b2b.socket.SocketConnectionParms;
import com.wm.io.comm.CommException;
import com.wm.io.comm.ILink;
import com.wm.io.comm.ILinkListener;
import com.wm.io.comm.IMessage;
import com.wm.io.comm.IMessageHandler;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/*
 *  Agent.java
 */

public class Agent {

    WmConnection wmConn;
    AgentEventHandler agentEventHandler;

    /**
     * Maps event name to handler; Hashtable is synchronized, so puts from addHandler and lookups
     * from message callbacks on other threads do not corrupt it.
     */
    Hashtable handlerTable = new Hashtable();
    /**
     * Set by the null-name and link-down branches of AgentEventHandler.addHandler; a later call
     * replaces the earlier handler.
     */
    HandlerIf defHandler = null;
    HandlerIf linkDownHandler = null;

    public Agent(String server, String user, String password) throws IOException {
        Properties properties = new Properties();

        // The properties start empty; every connection option used here is set through the setters
        // below.
        WmConnectionParms connParam = new SocketConnectionParms(server, properties );
        connParam.setUseSession(false);
        connParam.setSecure(false);
        connParam.setUserCredentials(user, password);
        try {
            connParam.setQOS(2);

            agentEventHandler = new AgentEventHandler();
            wmConn = WmConnectionFactory.create(connParam);
            wmConn.setLinkReady();
            // Registered before any addHandler can start a thread, so messages for the wait
            // service reach agentEventHandler.
            wmConn.registerMessageHandler("wm.server.event.waitForEvent", agentEventHandler);
            wmConn.setLinkListener(new AgentLinkListener());
        } catch (Exception ex) {
            // Any setup failure becomes an IOException whose message starts with the cause's class
            // name, then a colon and the cause's message.
            throw new IOException(ex.getClass().getName() + ":" + ex.getMessage());
        }
    }

    public void disconnect() {
        if (wmConn != null) wmConn.disconnect();
        // Cleared so that a second disconnect call does nothing.
        wmConn = null;
    }

    public void addHandler(String eventName, HandlerIf handler) {
        agentEventHandler.addHandler(eventName, handler);
        AgentThread thread = new AgentThread(eventName);
        thread.start();
    }

    public void addHandler(HandlerIf defHandler) {
        agentEventHandler.addHandler(null, defHandler);
    }

    class AgentThread extends Thread {
        private String eventName;
        private IData sendData;

        public AgentThread(String eventName) {
            super("AgentThread:" + eventName);
            this.eventName = eventName;
        }

        public void run() {
            sendData = IDataFactory.create();

            IDataCursor cr = sendData.getCursor();
            // The request carries the event name under EVENT_NAME; handleMessage reads that key
            // from incoming messages to choose a handler.
            cr.insertAfter("ThreadName", eventName + "_thread");
            cr.insertAfter("EVENT_NAME", eventName);
            try {
                wmConn.sendOnly("wm.server.event.waitForEvent", null, sendData);
            } catch (Exception e) {
                // A send failure is only printed and the thread then ends; the handler stays
                // registered.
                System.out.println(e.getClass().getName() + ":" + e.getMessage());
            }
        }
    }

    class AgentEventHandler implements IMessageHandler {


        public void addHandler(String eventName, HandlerIf handler) {
            if (eventName == null) {
                defHandler = handler;

            } else if (HandlerIf.EVENT_NAME_LINKDOWN.equals(eventName)) {
				  linkDownHandler = handler;
			}else {
                handlerTable.put(eventName, handler);
            }
        }

        /**
         * Takes the last EVENT_NAME entry; a name found in the table goes to its handler, anything
         * else (no name, an unknown name, or the link-down name, which is never in the table) goes
         * to the fallback, and with no fallback the message is dropped.
         */
        public void handleMessage(ILink conn, IMessage msg) {
            IData data = msg.getData();
            IDataCursor ic = data.getCursor();

            Object eventName = null;
            if (ic.last("EVENT_NAME")) {
                eventName = ic.getValue();
            }
            if (eventName != null && handlerTable.containsKey(eventName)) {
                HandlerIf handler = (HandlerIf)handlerTable.get(eventName);
                handler.process(msg.getData());
            } else if (defHandler != null) {
                defHandler.process(data);
            }
        }
    }
    
    class AgentLinkListener implements ILinkListener {
		public void linkDown() {
			// The handler gets an empty IData, as a dropped link brings no event fields.
			wmConn.disconnect();
			if (linkDownHandler != null)
					 linkDownHandler.process(IDataFactory.create());
			}
			
		public void linkReconnect() {
		}
		public void linkError(CommException e) {
		}
		}

}
