/*
 * IDataFactory.java
 * Stand-in for the client library's IDataFactory: makes an empty IData,
 * its pairs kept in two parallel Vectors.
 */
package com.wm.data;

import java.util.Vector;

public class IDataFactory {

    public static IData create() {
        return new PairList();
    }

    static class PairList implements IData {
        Vector keys = new Vector();
        Vector values = new Vector();

        public IDataCursor getCursor() {
            return new PairCursor(this);
        }
    }

    static class PairCursor implements IDataCursor {
        private PairList list;
        private int pos = -1;

        PairCursor(PairList list) {
            this.list = list;
        }

        public boolean first(String key) {
            pos = list.keys.indexOf(key);
            return pos >= 0;
        }

        public boolean last(String key) {
            pos = list.keys.lastIndexOf(key);
            return pos >= 0;
        }

        public boolean next() {
            if (pos < list.keys.size()) pos++;
            return pos < list.keys.size();
        }

        public String getKey() {
            return onPair() ? (String)list.keys.get(pos) : null;
        }

        public Object getValue() {
            return onPair() ? list.values.get(pos) : null;
        }

        public void insertAfter(String key, Object value) {
            pos = Math.min(pos + 1, list.keys.size());
            list.keys.insertElementAt(key, pos);
            list.values.insertElementAt(value, pos);
        }

        private boolean onPair() {
            return pos >= 0 && pos < list.keys.size();
        }
    }

}
