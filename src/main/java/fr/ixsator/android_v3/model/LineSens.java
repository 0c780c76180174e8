/*
 * One direction of a line at a stop, made of a label, line id, sens id, order and stop id. The
 * Line itself is loaded from the database on demand.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;

/*
 * LineSens model class represents a way to use a public transport line
 * 
 */
public class LineSens {

    private String label;
    private Line line = null;
    private int lineId;
    private int sensId;
    private int order = -1;
    private int stopId;

    public int getLineId() {
        return lineId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLine(Line line) {
        this.line = line;
        // line must not be null. Its id is copied so that lineId and the cached line agree.
        this.lineId = line.getLineId();
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
        // Clears the cached Line so that getLine loads the one matching the new id.
        this.line = null;
    }

    public String getLabel() {
        return label;
    }

    public void setSensId(int sensId) {
        this.sensId = sensId;
    }

    public Line getLine() {
        // Nothing is loaded for an id of zero or below, and null is returned in that case.
        if (this.line == null && lineId > 0) {
            this.line = AppRegistry.main.getDatabase().getLineById(lineId);
        }
        return this.line;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStopId(int stopId) {
        this.stopId = stopId;
    }

    public int getStopId() {
        return stopId;
    }

}
