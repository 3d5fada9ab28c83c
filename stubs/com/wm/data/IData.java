/*
 * IData.java
 * Stand-in for the client library's IData: an ordered list of key/value
 * pairs, in which a key may repeat. It crosses the socket whole.
 */
package com.wm.data;

import java.io.Serializable;

public interface IData extends Serializable {

    public IDataCursor getCursor();

}
