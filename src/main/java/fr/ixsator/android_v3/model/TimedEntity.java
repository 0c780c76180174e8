package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;

public class TimedEntity extends DateFormattingBase {
    /**
     * Integer.MIN_VALUE marks a value never set. For beginTime it also means the row is not stored
     * yet.
     */
    private long beginTime = Integer.MIN_VALUE;
    private long endTime = Integer.MIN_VALUE;
    private int count = Integer.MIN_VALUE;
    private int level = Integer.MIN_VALUE;
    private int rank = Integer.MIN_VALUE;
    private boolean active;

    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Stores the given entity's id here, not a time value.
     */
    public void setEndTime(DatedEntity datedEntity) {
        this.endTime = datedEntity.getId();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Stores the option's max walk minutes as count.
     */
    public void setCount(RouteOption maxTime) {
        this.count = maxTime.getMaxWalkMinutes();
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCount() {
        return count;
    }

    public boolean isActive() {
        return active;
    }

    public int getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    /**
     * The first save inserts the row and keeps the returned value as beginTime. Later saves update
     * that row.
     */
    public TimedEntity save() {
        DatabaseManager dbMgr = AppRegistry.main.getDatabase();
        if (this.beginTime == Integer.MIN_VALUE) {
            this.beginTime = dbMgr.insertNotificationDisruptionHistory(this);
        } else {
            dbMgr.updateNotificationDisruptionHistory(this);
        }
        return this;
    }
}
