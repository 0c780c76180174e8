/*
 * Plain holder for a record made of a code, task and set ids, a set version, a state string and a
 * timestamp, with no checks or conversions.
 */
package fr.ixsator.android_v3.model;

public class JourneyRecord {
    
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    int code;
    String taskId;
    String setId;
    int setVersion;
    String state;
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
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setSetVersion(int setVersion) {
        this.setVersion = setVersion;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getSetId() {
        return setId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSetVersion() {
        return setVersion;
    }

    public String getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
