/*
 * Connects a monitoring agent to a server, registers one printing handler per event type plus a
 * fallback handler, and writes each received event to standard output. main builds the Agent,
 * whose constructor opens the connection. Each keyed addHandler call then stores its handler and
 * starts a thread that asks the server for that event type. Every nested handler finds fields in
 * the event's IData by the key constants in HandlerIf and prints them as a tab-separated block.
 * The link-down handler ends the whole process when the connection drops.
 */
import com.wm.data.IData;
import com.wm.data.IDataCursor;

/*
 * SampleMonitor.java
 */

public class SampleMonitor {
    public static void main(String[] args) throws Exception {
        // Default host:port, used when no argument is given or the first argument is null; any
        // other first argument replaces it unchanged, so an argument of host:1234 connects there
        // instead.
        String server = "localhost:5055";
        if (args.length > 0 && args[0] != null) {
            server = args[0];
        }
        try {
            // The constructor connects with fixed user credentials and throws IOException on
            // failure, which the catch below reports; in that case no handler is registered.
            com.wm.app.b2b.monitorAgent.Agent agent = new com.wm.app.b2b.monitorAgent.Agent(server, "Administrator", "manage");
            // Each keyed call first stores the handler and then starts a thread that sends a wait
            // request for that event name, so the handler is in place before a reply for it can be
            // dispatched.
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_STAT, new StatHandler());
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_PORT_STATUS, new PortStatusHandler());
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_ALARM, new AlarmHandler());
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_SESSION_START, new SessionStartHandler());
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_SESSION_END, new SessionEndHandler());
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_SESSION_EXPIRE, new SessionExpireHandler());
            // The link-down name is kept in its own slot rather than the event table, so this
            // handler runs from the agent's link listener when the connection drops; the call
            // still starts a wait thread for that name.
            agent.addHandler(com.wm.app.b2b.monitorAgent.HandlerIf.EVENT_NAME_LINKDOWN, new LinkdownHandler());
            // The one-argument form sets the fallback for events whose name is missing or has no
            // keyed handler, and it starts no thread; calling it again replaces the earlier
            // fallback.
            agent.addHandler(new DefaultHandler());
        } catch (Exception e) {
            // The Agent constructor folds the cause's class name into its message, so that name
            // shows here as well.
            System.out.println("an exception occured: " + e.getMessage());
        }
    }
    //==============================================================================
		static class LinkdownHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
			public LinkdownHandler(){}
			/**
			 * Receives an empty IData from the agent's link listener, so it reads no fields;
			 * System.exit(0) stops the JVM along with every thread the Agent started.
			 */
			public void process(IData data){
				System.out.println(
						"\n----------------*** Linkdown Event ***--------------------");
				System.out.println(
						"\n---------------*** Ending application ***------------------");
				System.exit(0);
				
				
			}
		}
    //==============================================================================
    static class DefaultHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public DefaultHandler() {
        }

        /**
         * Prints every key and value of the event in cursor order, so events that no keyed handler
         * claims are shown whole, including their EVENT_NAME entry if present.
         */
        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n------------------ Default Handler ---------------------");
            while (ic.next()) {
                System.out.println("\t " + ic.getKey() + "\t\t" + ic.getValue());
            }
            System.out.println("--------------------------------------------------------\n");
        }
    }

    static class StatHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public StatHandler() {
        }

        /**
         * Each first(key) moves the cursor to that key before getValue reads it; only six of the
         * stat fields listed in HandlerIf are printed, in this fixed order.
         */
        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n------------------ Stat Event --------------------------");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_STAT_EVENT_FIELD_STARTTIME);
            System.out.println("\tstartTime\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_STAT_EVENT_FIELD_UPTIME);
            System.out.println("\tuptime\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_STAT_EVENT_FIELD_CONN);
            System.out.println("\tconn\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_STAT_EVENT_FIELD_FREEMEM);
            System.out.println("\tfreeMem\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_STAT_EVENT_FIELD_SVCRATE);
            System.out.println("\tsvcRate\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_STAT_EVENT_FIELD_SSNPEAK);
            System.out.println("\tssnPeak\t\t" + ic.getValue());
            System.out.println("--------------------------------------------------------\n");
        }
    }

    static class PortStatusHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public PortStatusHandler() {
        }

        /**
         * The event carries one nested IData per port under the array key; each element gets its
         * own cursor and becomes one row of port, protocol, enabled and status, matching the
         * header, so two ports give two rows before the closing rule.
         */
        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n---------------- Port Status Event -----------------");
            System.out.println("  port\tprotocol\tenabled\tstatus");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_PORT_STATUS_EVENT_ARRAY);
            // The cast requires the event to hold an IData array under this key; the per-port
            // fields are not read at the top level.
            IData[] statusArray = (IData[])ic.getValue();
            for (int i = 0; i < statusArray.length; i++) {
                IDataCursor sc = statusArray[i].getCursor();

                sc.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_PORT_STATUS_EVENT_FIELD_PORT);
                // print rather than println keeps the four values of a port on one row; only the
                // status column ends the line.
                System.out.print("  " + sc.getValue());
                sc.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_PORT_STATUS_EVENT_FIELD_PROTOCOL);
                System.out.print("\t" + sc.getValue());
                sc.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_PORT_STATUS_EVENT_FIELD_ENABLED);
                System.out.print("\t\t" + sc.getValue());
                sc.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_PORT_STATUS_EVENT_FIELD_STATUS);
                System.out.println("\t\t" + sc.getValue());
            }
            System.out.println("--------------------------------------------------------\n");
        }
    }

    static class SessionStartHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public SessionStartHandler() {
        }

        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n----------- Session Start Event ------------------------");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_START_EVENT_FIELD_USERID);
            System.out.println("\tuserid\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_START_EVENT_FIELD_SSNID);
            System.out.println("\tsessionID\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_START_EVENT_FIELD_SESSIONNAME);
            System.out.println("\tsessionName\t" + ic.getValue());
            System.out.print("\tuserGrps\t");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_START_EVENT_FIELD_USERGRPS);
            // The groups value must be a String array; each group prints followed by a colon, so
            // ["a","b"] prints "a:b:" and an empty array leaves the line blank.
            String[] groups = (String[])ic.getValue();
            for (int i = 0; i < groups.length; i++) {
                System.out.print(groups[i] + ":");
            }
            // The leading newline ends the groups line, which was written with print and has no
            // line break of its own.
            System.out.println("\n--------------------------------------------------------\n");
        }
    }

    static class SessionEndHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public SessionEndHandler() {
        }

        /**
         * Prints the session's ID, its rpcs count and its age, each looked up by key before
         * reading.
         */
        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n----------- Session End Event --------------------------");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_END_EVENT_FIELD_SSNID);
            System.out.println("\tsessionID\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_END_EVENT_FIELD_RPCS);
            System.out.println("\trpcs\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_END_EVENT_FIELD_AGE);
            System.out.println("\tage\t\t" + ic.getValue());
            System.out.println("--------------------------------------------------------\n");
        }
    }

    static class SessionExpireHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public SessionExpireHandler() {
        }

        /**
         * Same layout as the session end block; the expire keys hold the same strings as the end
         * keys, so both read sessionID, rpcs and age.
         */
        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n----------- Session Expire Event -----------------------");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_EXPIRE_EVENT_FIELD_SSNID);
            System.out.println("\tsessionID\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_EXPIRE_EVENT_FIELD_RPCS);
            System.out.println("\trpcs\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_SESSION_EXPIRE_EVENT_FIELD_AGE);
            System.out.println("\tage\t\t" + ic.getValue());
            System.out.println("--------------------------------------------------------\n");
        }
    }

    static class AlarmHandler implements com.wm.app.b2b.monitorAgent.HandlerIf {
        public AlarmHandler() {
        }

        /**
         * Prints the alarm's time, service, session ID and message, each looked up by key before
         * reading.
         */
        public void process(IData data) {
            IDataCursor ic = data.getCursor();

            System.out.println("\n----------------*** Alarm Event ***--------------------");
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_ALARM_EVENT_TIME);
            System.out.println("\ttime\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_ALARM_EVENT_SERVICE);
            System.out.println("\tservice\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_ALARM_EVENT_SESSIONID);
            System.out.println("\tsessionID\t\t" + ic.getValue());
            ic.first(com.wm.app.b2b.monitorAgent.HandlerIf.KEY_ALARM_EVENT_MSG);
            System.out.println("\tmsg\t\t" + ic.getValue());
            System.out.println("--------------------------------------------------------\n");
        }
    }

}
