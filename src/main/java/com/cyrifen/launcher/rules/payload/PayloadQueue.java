/*
 * Collects action payloads per token type and hands them out one at a time in ascending order
 * value, keeping a separate read position for each type. add files an entry under its type,
 * creating the type's set and a zero position on first use. next returns the entry at the position
 * and advances it, while hasNext peeks without advancing. resetCounts rewinds every type so the
 * same payloads can be read again.
 */
package com.cyrifen.launcher.rules.payload;

import com.cyrifen.launcher.condition.TokenType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores payloads bucketed per their TokenType, allowing their extraction in order at runtime.
 */
public class PayloadQueue {

    /**
     * Entries live in a HashSet, so two entries with the same order and an equal payload are
     * stored only once.
     */
    private final Map<TokenType, Set<QueueEntry>> payloadsByType = new HashMap<>();
    private final Map<TokenType, Integer> countsByType = new HashMap<>();

    public void add(TokenType type, ActionPayload payload, int order) {
        entriesFor(type).add(new QueueEntry(payload, order));
    }

    public ActionPayload next(TokenType type) {
        return poll(type, false);
    }

    public ActionPayload poll(TokenType type, boolean peek) {
        ActionPayload payload;
        if(payloadsByType.get(type) != null) {
            // A type present in payloadsByType always has a count too, because ensureType adds
            // both together.
            final int index = countsByType.get(type);
            if (index < payloadsByType.get(type).size()) {
                // The set is copied and sorted on every poll, so index n is the n-th entry by
                // order. For example, entries added with orders 7, 2 and 5 come back as 2, 5, 7.
                final List<QueueEntry> entries = new ArrayList<>(payloadsByType.get(type));
                Collections.sort(entries, EntryOrderComparator.instance());
                payload = entries.get(index).payload;
                if (!peek) {
                    countsByType.put(type, index + 1);
                }
            } else {
                payload = null;
            }
        } else {
            payload = null;
        }
        return payload;
    }

    static int compareOrder(QueueEntry o1, QueueEntry o2) {
        return o1.order - o2.order;
    }

    public boolean hasNext(TokenType type) {
        return poll(type, true) != null;
    }

    public void resetCounts() {
        for(TokenType type : countsByType.keySet()) {
            countsByType.put(type, 0);
        }
    }

    private Set<QueueEntry> entriesFor(TokenType type) {
        ensureType(type);
        return payloadsByType.get(type);
    }

    private void ensureType(TokenType type) {
        if(!payloadsByType.containsKey(type)) {
            payloadsByType.put(type, new HashSet<QueueEntry>());
            countsByType.put(type, 0);
        }
    }

    /**
     * Calls next for each type, which advances the position of any type that still has an unread
     * entry and leaves unknown types absent.
     */
    public void ensureTypes(TokenType... types) {
        for(TokenType type : types) {
            next(type);
        }
    }

    static class QueueEntry {
        public final int order;
        public final ActionPayload payload;

        public QueueEntry(ActionPayload payload, int order) {
            this.payload = payload;
            this.order = order;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            QueueEntry that = (QueueEntry) o;

            return order == that.order && payload.equals(that.payload);

        }

        @Override
        public int hashCode() {
            int result = payload.hashCode();
            result = 31 * result + order;
            return result;
        }
    }
}
