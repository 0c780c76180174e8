/*
 * Plain record of one OD history row: row id, OD id and type, a count and a timestamp, with no
 * checks or conversions.
 */
package fr.ixsator.android_v3.model;

/**
 * An entry from the OD history table.
 *
 */
public class OdHistoryEntry {

    private int id;
    private int odId;
    private int odType;
    private int count;

    /**
     * Stored as a long, with no unit conversion in this class.
     */
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getOdId() {
        return odId;
    }

    public void setOdId(int odId) {
        this.odId = odId;
    }

    public int getOdType() {
        return odType;
    }

    public void setOdType(int odType) {
        this.odType = odType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Debug text with the id, OD id, type and count; the timestamp is left out.
        return "OD history entry : " + id + " - " + odId + " - " + odType + " - " + count;
    }


}
