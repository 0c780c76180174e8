/*
 * Dated entity saved through the database manager's notification history calls, with its date
 * rendered by the inherited formatDate.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;

import java.util.Date;

public class DatedEntity extends DateFormattingBase {
    private long id = Integer.MIN_VALUE;
    private Date date;

    public long getId() {
        return id;
    }

    public String getFormattedDate() {
        return formatDate(date);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public DatedEntity save() {
        DatabaseManager dbMgr = AppRegistry.main.getDatabase();
        // Integer.MIN_VALUE, widened to long, marks an entity not saved yet. The first save
        // inserts the row and keeps the returned id, and later saves update that row.
        if (id == Integer.MIN_VALUE) {
            id = dbMgr.insertNotificationHistory(this);
        } else {
            dbMgr.updateNotificationHistory(this);
        }
        return this;
    }
}
