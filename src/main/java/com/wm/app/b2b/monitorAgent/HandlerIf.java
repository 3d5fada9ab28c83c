/*
 * Declares the callback every event handler implements and the string keys shared by the agent and
 * the handlers. The EVENT_NAME_ constants name the event types a wait request asks for and that
 * incoming messages carry. The KEY_ constants name the fields inside each event's IData that
 * handlers look up with a cursor. Agent.AgentEventHandler calls process with the data of the
 * matching message.
 */
package com.wm.app.b2b.monitorAgent;

import com.wm.data.IData;

/** 
 *  HandlerIf.java
 */

public interface HandlerIf {

    /**
     * Interface fields are implicitly final, so these keys cannot be reassigned even without the
     * keyword; stat events offer these 24 fields, and StatHandler prints six of them.
     */
    public static String KEY_STAT_EVENT_FIELD_STARTTIME = "startTime";
    public static String KEY_STAT_EVENT_FIELD_UPTIME = "uptime";
    public static String KEY_STAT_EVENT_FIELD_CONN = "conn";
    public static String KEY_STAT_EVENT_FIELD_CONNMAX = "connMax";
    public static String KEY_STAT_EVENT_FIELD_SVCRATE = "svcRate";
    public static String KEY_STAT_EVENT_FIELD_NEWREQPM = "newReqPM";
    public static String KEY_STAT_EVENT_FIELD_ENDREQPM = "endReqPM";
    public static String KEY_STAT_EVENT_FIELD_REQAVG = "reqAvg";
    public static String KEY_STAT_EVENT_FIELD_REQTOTAVG = "reqTotAvg";
    public static String KEY_STAT_EVENT_FIELD_REQTOTAL = "reqTotal";
    public static String KEY_STAT_EVENT_FIELD_FREEMEMPER = "freeMemPer";
    public static String KEY_STAT_EVENT_FIELD_USEDMEMPER = "usedMemPer";
    public static String KEY_STAT_EVENT_FIELD_FREEMEM = "freeMem";
    public static String KEY_STAT_EVENT_FIELD_USEDMEM = "usedMem";
    public static String KEY_STAT_EVENT_FIELD_TOTALMEM = "totalMem";
    public static String KEY_STAT_EVENT_FIELD_SSNUSED = "ssnUsed";
    public static String KEY_STAT_EVENT_FIELD_SSNPEAK = "ssnPeak";
    public static String KEY_STAT_EVENT_FIELD_SSNMAX = "ssnMax";
    public static String KEY_STAT_EVENT_FIELD_ERRSYS = "errSys";
    public static String KEY_STAT_EVENT_FIELD_ERRSVC = "errSvc";
    public static String KEY_STAT_EVENT_FIELD_SURT = "surT";
    public static String KEY_STAT_EVENT_FIELD_SURTMAX = "surTMax";
    public static String KEY_STAT_EVENT_FIELD_SYST = "sysT";
    public static String KEY_STAT_EVENT_FIELD_SYSTMAX = "sysTMax";

    /**
     * The port status event holds an IData array under this key; the field keys below are read
     * inside each array element, not at the top level.
     */
    public static String KEY_PORT_STATUS_EVENT_ARRAY = "portStatusInfo";
    public static String KEY_PORT_STATUS_EVENT_FIELD_TIME = "time";
    public static String KEY_PORT_STATUS_EVENT_FIELD_PORT = "port";
    public static String KEY_PORT_STATUS_EVENT_FIELD_STATUS = "status";
    public static String KEY_PORT_STATUS_EVENT_FIELD_PROTOCOL = "protocol";
    public static String KEY_PORT_STATUS_EVENT_FIELD_PRIMARY = "primary";
    public static String KEY_PORT_STATUS_EVENT_FIELD_ENABLED = "enabled";

    /**
     * Several event types share key strings such as "time" and "sessionID"; they do not clash
     * because each event arrives as its own IData.
     */
    public static String KEY_SESSION_START_EVENT_FIELD_TIME = "time";
    public static String KEY_SESSION_START_EVENT_FIELD_SSNID = "sessionID";
    public static String KEY_SESSION_START_EVENT_FIELD_USERID = "userid";
    public static String KEY_SESSION_START_EVENT_FIELD_USERGRPS = "userGrps";
    public static String KEY_SESSION_START_EVENT_FIELD_SESSIONNAME = "sessionName";

    public static String KEY_SESSION_END_EVENT_FIELD_TIME = "time";
    public static String KEY_SESSION_END_EVENT_FIELD_SSNID = "sessionID";
    public static String KEY_SESSION_END_EVENT_FIELD_RPCS = "rpcs";
    public static String KEY_SESSION_END_EVENT_FIELD_AGE = "age";

    public static String KEY_SESSION_EXPIRE_EVENT_FIELD_TIME = "time";
    public static String KEY_SESSION_EXPIRE_EVENT_FIELD_SSNID = "sessionID";
    public static String KEY_SESSION_EXPIRE_EVENT_FIELD_RPCS = "rpcs";
    public static String KEY_SESSION_EXPIRE_EVENT_FIELD_AGE = "age";

    public static String KEY_ALARM_EVENT_TIME = "time";
    public static String KEY_ALARM_EVENT_SERVICE = "service";
    public static String KEY_ALARM_EVENT_SESSIONID = "sessionID";
    public static String KEY_ALARM_EVENT_MSG = "msg";

    public static String KEY_SHUTDOWN_EVENT_TIME = "time";

    /**
     * Each name is the key in the agent's handler table and is sent as EVENT_NAME in the wait
     * request, so a message is dispatched only when its EVENT_NAME equals one of these strings
     * exactly.
     */
    public static String EVENT_NAME_SESSION_START = "Session Start Event";
    public static String EVENT_NAME_SESSION_END = "Session End Event";
    public static String EVENT_NAME_SESSION_EXPIRE = "Session Expire Event";
    public static String EVENT_NAME_STAT = "Stat Event";
    public static String EVENT_NAME_PORT_STATUS = "Port Status Event";
    public static String EVENT_NAME_ALARM = "Alarm Event";
	/**
	 * The agent keeps the handler for this name in a separate slot and calls it from its link
	 * listener with an empty IData.
	 */
	public static String EVENT_NAME_LINKDOWN= "Linkdown Event";
	
    /**
     * Called from the agent's message handler for server events and from its link listener on
     * link-down; implementations read fields by the KEY_ constants.
     */
    public void process(IData data);

}
