/*
 * Transport line record holding names, colour, logo bytes, network and transport-mode ids and a
 * sort order. The TransportMode and the network name are not stored up front. Each getter fetches
 * its value from the database on first use and keeps it for later calls.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;

/*
 * Line model class represents a public transport line.
 * 
 */
public class Line {

    private String longName;
    private String shortName;
    private String color;
    private int lineId;
    private int networkId;
    private byte[] logo;
    /**
     * null means the name has not been fetched yet; getNetworkName fills it in.
     */
    private String networkName = null;
    private TransportMode transportMode = null;
    private int transportModeId;
    private int sortOrder;

    public int getLineId() {
        return lineId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setLogo(byte[] logo) {
        this.logo = logo;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getTransportModeId() {
        return transportModeId;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTransportModeId(int transportModeId) {
        this.transportModeId = transportModeId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getLongName() {
        return longName;
    }

    public TransportMode getTransportMode() {
        if (this.transportMode == null) {
            // The lookup runs only while the cached mode is null, so a null result from the
            // database is looked up again on the next call.
            this.transportMode = AppRegistry.main.getDatabase().getTransportMode(transportModeId);
        }
        return this.transportMode;
    }

    public String getNetworkName() {
        if (this.networkName == null) {
            // Requires getNetwork to return a network for networkId. Only its name is kept, not
            // the network object.
            this.networkName = AppRegistry.main.getDatabase().getNetwork(networkId).getName();
        }
        return this.networkName;
    }

    @Override
    public String toString() {
        // Short debug text with the long name, short name and transport mode id.
        return "Line : " + longName + " - " + shortName + " - " + transportModeId;
    }

}
