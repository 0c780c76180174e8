package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;

public class TimedEntity extends DateFormattingBase {
    /**
     * Integer.MIN_VALUE marks a value never set. For id it also means the row is not stored
     * yet.
     */
    private long id = Integer.MIN_VALUE;
    private long notificationHistoryId = Integer.MIN_VALUE;
    private int disruptionRef = Integer.MIN_VALUE;
    private int lineId = Integer.MIN_VALUE;
    private int stopId = Integer.MIN_VALUE;
    private boolean viewed;

    public long getId() {
        return id;
    }

    /**
     * Stores the id of the given NotificationHistory entry.
     */
    public void setNotificationHistoryId(DatedEntity datedEntity) {
        this.notificationHistoryId = datedEntity.getId();
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    /**
     * Stores the disruption's disruptionRef.
     */
    public void setDisruptionRef(RouteOption disruption) {
        this.disruptionRef = disruption.getDisruptionRef();
    }

    public long getNotificationHistoryId() {
        return notificationHistoryId;
    }

    public int getDisruptionRef() {
        return disruptionRef;
    }

    public boolean isViewed() {
        return viewed;
    }

    public int getLineId() {
        return lineId;
    }

    public int getStopId() {
        return stopId;
    }

    /**
     * The first save inserts the row and keeps the returned value as id. Later saves update
     * that row.
     */
    public TimedEntity save() {
        DatabaseManager dbMgr = AppRegistry.main.getDatabase();
        if (this.id == Integer.MIN_VALUE) {
            this.id = dbMgr.insertNotificationDisruptionHistory(this);
        } else {
            dbMgr.updateNotificationDisruptionHistory(this);
        }
        return this;
    }
}
