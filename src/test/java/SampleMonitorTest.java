/*
 * SampleMonitorTest.java
 * Connects the Agent to an in-process EventServer with SampleMonitor's
 * handlers, sends events through the server and reads what was printed.
 */

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wm.app.b2b.monitorAgent.Agent;
import com.wm.app.b2b.monitorAgent.HandlerIf;
import com.wm.data.IData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives SampleMonitor's handlers end to end: each test starts an EventServer on a fresh port,
 * connects an Agent to it, pushes event lines through sendLine and checks the text that reaches
 * standard output. System.out is swapped for a buffer before the server starts, so the server's
 * log lines and the handlers' printing land in one place. The helpers count, expect and waitUntil
 * poll that buffer until a pattern shows or five seconds pass. Link-down handling is observed
 * through a LinkDownCounter that replaces SampleMonitor's own handler.
 */
public class SampleMonitorTest {

    /**
     * Kept so tearDown can restore the real console after setUp redirects System.out.
     */
    private final PrintStream console = System.out;
    /**
     * Collects what the server stub, the agent and the handlers print; setUp turns autoflush on,
     * so each println reaches it at once.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private int port;
    private EventServer server;
    private Agent agent;
    /**
     * Receives the agent's link-down events so tests can count them rather than read printed text.
     */
    private LinkDownCounter linkDown = new LinkDownCounter();

    static class LinkDownCounter implements HandlerIf {
        /**
         * Volatile so the test thread's polling in waitUntil sees increments made by whichever
         * thread runs process.
         */
        volatile int calls = 0;

        public void process(IData data) {
            calls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Redirected before the server exists, so its first login and waitForEvent lines are
        // captured too.
        System.setOut(new PrintStream(output, true));
        port = freePort();
        server = new EventServer(port);
        // One agent, so connect waits for one login line and seven waitForEvent lines.
        agent = connect(linkDown, 1);
    }

    @After
    public void tearDown() throws Exception {
        // The agent leaves first; disconnectStopsEventsAndLinkDown expects that a later server
        // close then calls no link-down handler.
        agent.disconnect();
        server.close();
        System.setOut(console);
    }

    /* Adds the handlers as SampleMonitor.main does, but for link down, and waits
       until the server has printed all it prints for the agent's start. */
    private Agent connect(HandlerIf linkDownHandler, int logins) throws IOException {
        Agent a = new Agent("localhost:" + port, "Administrator", "manage");
        a.addHandler(HandlerIf.EVENT_NAME_STAT, new SampleMonitor.StatHandler());
        a.addHandler(HandlerIf.EVENT_NAME_PORT_STATUS, new SampleMonitor.PortStatusHandler());
        a.addHandler(HandlerIf.EVENT_NAME_ALARM, new SampleMonitor.AlarmHandler());
        a.addHandler(HandlerIf.EVENT_NAME_SESSION_START, new SampleMonitor.SessionStartHandler());
        a.addHandler(HandlerIf.EVENT_NAME_SESSION_END, new SampleMonitor.SessionEndHandler());
        a.addHandler(HandlerIf.EVENT_NAME_SESSION_EXPIRE, new SampleMonitor.SessionExpireHandler());
        a.addHandler(HandlerIf.EVENT_NAME_LINKDOWN, linkDownHandler);
        // The handler without an event name takes events no named handler matches, such as
        // Shutdown Event.
        a.addHandler(new SampleMonitor.DefaultHandler());
        // The counts cover the whole shared buffer, so a second agent passes logins 2 and waits
        // for 2 login lines and 14 waitForEvent lines.
        waitUntil(() -> count("agent logged in: Administrator") == logins
                        && count("waitForEvent: ") == 7 * logins, "login and waitForEvent");
        return a;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private int count(String text) {
        // With limit -1, split keeps trailing empty pieces, so the piece count is always
        // occurrences plus one: "ab" in "xabyab" gives x, y and an empty string, so 3 pieces and a
        // count of 2. Pattern.quote makes tabs, asterisks and colons match literally.
        return output.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private void waitUntil(BooleanSupplier condition, String what) {
        // The deadline is checked only after a failed look, so a condition that is already true
        // never fails.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no " + what + " in:\n" + output);
            // Sleeps about 10 ms (10,000,000 ns) between polls.
            LockSupport.parkNanos(10000000);
        }
    }

    private void expect(String text) {
        // Searches the whole buffer, so text from an earlier step also matches. Multi-line strings
        // pin the exact tab layout and field order.
        waitUntil(() -> output.toString().contains(text), "'" + text + "'");
    }

    @Test
    public void statEventPrintsItsValuesAndNullForAMissingOne() {
        server.sendLine("Stat Event|startTime=08:00|uptime=3600|conn=4|freeMem=51200|svcRate=12");
        expect("Stat Event ---");
        // ssnPeak is absent from the line, so the handler's lookup gives null, which prints as the
        // word null.
        expect("\tstartTime\t08:00\n\tuptime\t\t3600\n\tconn\t\t4\n\tfreeMem\t\t51200\n"
               + "\tsvcRate\t\t12\n\tssnPeak\t\tnull\n");
    }

    @Test
    public void portStatusEventPrintsARowPerPort() {
        // parseValue turns the bracketed value into an IData[] of two records, and each record is
        // printed as one row.
        server.sendLine("Port Status Event|portStatusInfo=[port=5555,protocol=HTTP,enabled=true,status=listening]"
                        + "[port=8443,protocol=HTTPS,enabled=false,status=stopped]");
        expect("  port\tprotocol\tenabled\tstatus\n"
               + "  5555\tHTTP\t\ttrue\t\tlistening\n"
               + "  8443\tHTTPS\t\tfalse\t\tstopped\n");
    }

    @Test
    public void alarmEventPrintsItsFields() {
        server.sendLine("Alarm Event|time=08:05|service=orders:submit|sessionID=ab12|msg=Service failed");
        expect("*** Alarm Event ***");
        expect("\ttime\t\t08:05\n\tservice\t\torders:submit\n\tsessionID\t\tab12\n\tmsg\t\tService failed\n");
    }

    @Test
    public void sessionEventsPrintTheirFields() {
        server.sendLine("Session Start Event|sessionID=cd34|userid=Developer|userGrps=Everybody,Developers|sessionName=web");
        // userGrps contains a comma, so it arrives as a String[]. Each item is printed followed by
        // a colon, including the last one.
        expect("\tuserid\t\tDeveloper\n\tsessionID\tcd34\n\tsessionName\tweb\n\tuserGrps\tEverybody:Developers:\n");
        server.sendLine("Session End Event|sessionID=cd34|rpcs=5|age=60");
        expect("Session End Event ---");
        expect("\tsessionID\tcd34\n\trpcs\t\t5\n\tage\t\t60\n");
        server.sendLine("Session Expire Event|sessionID=ef56|rpcs=1|age=1800");
        expect("Session Expire Event ---");
        expect("\tsessionID\tef56\n\trpcs\t\t1\n\tage\t\t1800\n");
    }

    @Test
    public void eventWithoutHandlerGoesToDefaultHandler() {
        server.sendLine("Shutdown Event|time=08:09|reason=maintenance");
        expect("Default Handler ---");
        expect("\t EVENT_NAME\t\tShutdown Event\n\t time\t\t08:09\n\t reason\t\tmaintenance\n");
    }

    @Test
    public void serverClosingCallsLinkDownHandler() throws IOException {
        // Closing the server drops the link without an agent disconnect, which should reach the
        // link-down handler exactly once.
        server.close();
        waitUntil(() -> linkDown.calls == 1, "link down");
    }

    @Test
    public void disconnectStopsEventsAndLinkDown() throws IOException {
        LinkDownCounter witnessLinkDown = new LinkDownCounter();
        // A second agent shows that the server still delivers events and still closes links after
        // the first agent leaves.
        Agent witness = connect(witnessLinkDown, 2);
        agent.disconnect();
        // The server's link listener prints this once it notices that the first agent's link has
        // dropped.
        expect("link closed");
        server.sendLine("Alarm Event|msg=after disconnect");
        server.close();
        waitUntil(() -> witnessLinkDown.calls == 1, "link down of the witness");
        witness.disconnect();
        // The alarm shows exactly once, from the witness, because the disconnected agent printed
        // nothing.
        assertEquals(1, count("*** Alarm Event ***"));
        assertEquals(0, linkDown.calls);
    }

    @Test
    public void connectionFailureThrowsIOException() throws IOException {
        try {
            // freePort's port was just released, so nothing listens there and the connection is
            // refused.
            new Agent("localhost:" + freePort(), "Administrator", "manage");
            fail("connected to a port where nothing listens");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("java.net.ConnectException:"));
        }
    }

}
