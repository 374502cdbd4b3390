/*
 * Holds one cost bucket's columns spread over 32 distance slots, with each column's last recorded
 * distance and a running total of the sizes added.
 */
package unnamed;

import annotations.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ScoreBucket {
    private int totalSize;
    private final Map<Column3, Double> scores;
    private final Set<Column3>[] buckets;
    public int getTotalSize() {
        return this.totalSize;
    }
    public Map<Column3, Double> getScores() {
        return this.scores;
    }
    public Set<Column3>[] getBuckets() {
        return this.buckets;
    }

    public ScoreBucket() {
        this.scores = new HashMap<>();
        this.buckets = new HashSet[32];
        for (int i = 0; i < 32; i++) {
            this.buckets[i] = new HashSet<>();
        }
    }

    /**
     * Slot is the distance divided by 3.125, truncated and clamped to 0..31: 10 gives 3, negatives
     * give 0, 200 gives 31. Re-adding a column overwrites its distance but counts its size again.
     */
    public int add2(@NonNull Column3 column, double D) {
        this.scores.put(column, D);
        int i = (int) (D / 3.125);
        int b = Math.max(0, Math.min(i, this.buckets.length - 1));
        this.buckets[b].add(column);
        int size = column.getSize();
        this.totalSize += size;
        return size;
    }

}
