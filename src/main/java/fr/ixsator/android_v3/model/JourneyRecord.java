package fr.ixsator.android_v3.model;

/**
 * Plain mutable holder with no validation. Unset ints and the timestamp read as 0, and unset
 * strings read as null.
 */
public class JourneyRecord {
    
    int code;
    String label;
    String value;
    int rank;
    String text;
    long timestamp;
    
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRank() {
        return rank;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
