/*
 * Buffers items keyed by sequence number and hands them to a ValueCallback in ascending key order.
 * nextSequence issues numbers from 1 upward. flush delivers and removes each pending item whose
 * key is at most the last number issued. isFlushed reports whether a number fell under a flush.
 */
package fr.ixsator.android_v3.journey;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Classe regulant un sequençage<br/>
 * Permet de deregister des element dans l'ordre de leur sequence
 */
public class SequenceBuffer {
    private int sequence = 0;
    private int lastFlushed = -1;
    private Map<Integer, Object> pending = new TreeMap();
    private ValueCallback listener;

    public SequenceBuffer(ValueCallback listener) {
        this.listener = listener;
    }

    public void flush() {
        this.lastFlushed = this.sequence;
        // Iterates a copy, so remove can change pending during the loop; TreeMap order lets the
        // first key above the mark end the loop.
        TreeMap mClone = new TreeMap(pending);
        Iterator iterator = mClone.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry kv = (Map.Entry) iterator.next();
            if(((Integer) kv.getKey()).intValue() <= this.lastFlushed) {
                try {
                    if(this.listener != null) {
                        this.listener.onValue((Integer) kv.getKey(), kv.getValue());
                    }
                } finally {
                    this.remove(((Integer) kv.getKey()).intValue());
                }
            } else {
                break;
            }
        }

    }

    public void remove(int id) {
        this.pending.remove(Integer.valueOf(id));
    }

    public void add(int id, Object item) {
        this.pending.put(Integer.valueOf(id), item);
    }

    public int nextSequence() {
        return ++this.sequence;
    }

    public boolean isFlushed(int seq) {
        // Zero and negative numbers never count as flushed, and nothing does before the first
        // flush. Example: after nextSequence returned 3 and flush ran, 1 to 3 are flushed but 4 is
        // not.
        return seq > 0 && seq <= this.lastFlushed;
    }
}
