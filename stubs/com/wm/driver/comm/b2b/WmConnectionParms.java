/*
 * WmConnectionParms.java
 * Stand-in for the client library's WmConnectionParms: where to connect
 * and as whom. The stand-in link is plain TCP with no session, and it
 * delivers every message in order, so the session, security and quality
 * of service settings change nothing.
 */
package com.wm.driver.comm.b2b;

public abstract class WmConnectionParms {

    protected String server;
    String user;
    String password;

    public void setUseSession(boolean useSession) {
    }

    public void setSecure(boolean secure) {
    }

    public void setQOS(int qos) {
    }

    public void setUserCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

}
