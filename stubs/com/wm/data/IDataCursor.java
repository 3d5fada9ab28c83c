/*
 * IDataCursor.java
 * Stand-in for the client library's IDataCursor: a position in an IData.
 * A new cursor stands before the first pair; where first(key) or last(key)
 * finds no pair, it stands on none and getKey()/getValue() return null.
 */
package com.wm.data;

public interface IDataCursor {

    public boolean first(String key);

    public boolean last(String key);

    public boolean next();

    public String getKey();

    public Object getValue();

    public void insertAfter(String key, Object value);

}
