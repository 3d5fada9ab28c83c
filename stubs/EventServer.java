/*
 * EventServer.java
 * Stand-in for the server's monitor port, so that SampleMonitor has a
 * server to talk to. It takes any number of agents, accepts any user,
 * and reads events from standard input, one a line:
 *     Event Name|key=value|key=value...
 * A value written as [k=v,k=v][k=v,k=v] becomes an IData[] with one record
 * a bracket, a value with commas a String[], any other value a String.
 * Each event goes to every connected agent. At the end of its input the
 * server closes every link and exits.
 *     java -cp target/classes EventServer [port]      (port 5055 by default)
 */

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.driver.comm.b2b.WmConnection;
import com.wm.io.comm.CommException;
import com.wm.io.comm.ILink;
import com.wm.io.comm.ILinkListener;
import com.wm.io.comm.IMessage;
import com.wm.io.comm.IMessageHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class EventServer {

    public static final String SERVICE = "wm.server.event.waitForEvent";

    private ServerSocket serverSocket;
    private Vector links = new Vector();

    public EventServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        new Thread("EventServer accept") {
            public void run() {
                try {
                    while (true) {
                        accept(serverSocket.accept());
                    }
                } catch (IOException e) {
                }
            }
        }.start();
    }

    private void accept(Socket socket) throws IOException {
        final WmConnection link = new WmConnection(socket);
        link.registerMessageHandler("login", new IMessageHandler() {
            public void handleMessage(ILink conn, IMessage msg) {
                IDataCursor cr = msg.getData().getCursor();
                cr.first("user");
                System.out.println("agent logged in: " + cr.getValue());
            }
        });
        link.registerMessageHandler(SERVICE, new IMessageHandler() {
            public void handleMessage(ILink conn, IMessage msg) {
                IDataCursor cr = msg.getData().getCursor();
                cr.last("EVENT_NAME");
                System.out.println("waitForEvent: " + cr.getValue());
            }
        });
        link.setLinkListener(new ILinkListener() {
            public void linkDown() {
                links.remove(link);
                link.disconnect();
                System.out.println("link closed");
            }
            public void linkReconnect() {
            }
            public void linkError(CommException e) {
            }
        });
        links.add(link);
        link.setLinkReady();
    }

    /* Parses one input line into an event and sends it to every agent. */
    public void sendLine(String line) {
        if (line.trim().length() == 0) return;
        String[] fields = line.split("\\|");
        IData event = IDataFactory.create();
        IDataCursor cr = event.getCursor();
        cr.insertAfter("EVENT_NAME", fields[0].trim());
        for (int i = 1; i < fields.length; i++) {
            insertPair(cr, fields[i]);
        }
        Object[] all = links.toArray();
        for (int i = 0; i < all.length; i++) {
            try {
                ((WmConnection)all[i]).sendOnly(SERVICE, null, event);
            } catch (IOException e) {
                System.out.println("send failed: " + e.getMessage());
            }
        }
    }

    private static void insertPair(IDataCursor cr, String pair) {
        int eq = pair.indexOf('=');
        cr.insertAfter(pair.substring(0, eq).trim(), parseValue(pair.substring(eq + 1).trim()));
    }

    private static Object parseValue(String value) {
        if (value.startsWith("[") && value.endsWith("]")) {
            String[] records = value.substring(1, value.length() - 1).split("\\]\\s*\\[");
            IData[] array = new IData[records.length];
            for (int i = 0; i < records.length; i++) {
                array[i] = IDataFactory.create();
                IDataCursor cr = array[i].getCursor();
                String[] pairs = records[i].split(",");
                for (int j = 0; j < pairs.length; j++) {
                    insertPair(cr, pairs[j]);
                }
            }
            return array;
        }
        if (value.indexOf(',') >= 0) {
            String[] items = value.split(",");
            for (int i = 0; i < items.length; i++) {
                items[i] = items[i].trim();
            }
            return items;
        }
        return value;
    }

    /* Stops taking agents and closes every link. */
    public void close() throws IOException {
        serverSocket.close();
        Object[] all = links.toArray();
        for (int i = 0; i < all.length; i++) {
            ((WmConnection)all[i]).disconnect();
        }
        links.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5055;
        EventServer server = new EventServer(port);
        System.out.println("EventServer listening on port " + port);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            server.sendLine(line);
        }
        server.close();
    }

}
