package fr.ixsator.android_v3.model;

/**
 * An entry from the OD history table.
 *
 */
public class OdHistoryEntry {

    /**
     * Plain fields with no validation. All of them stay 0 until set.
     */
    private int originId;
    private int destinationId;
    private int hitCount;
    private int lastHour;

    /**
     * Not part of toString(), so two entries that print the same may still differ in timestamp.
     */
    private long timestamp;

    public int getOriginId() {
        return originId;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getLastHour() {
        return lastHour;
    }

    public void setLastHour(int lastHour) {
        this.lastHour = lastHour;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "OD history entry : " + originId + " - " + destinationId + " - " + hitCount + " - " + lastHour;
    }


}
