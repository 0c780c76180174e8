package fr.ixsator.android_v3.model;

import java.util.Date;

/**
 * The Db info row: network name, version and format, update date and app version. appVersion
 * and networkFormat are separate fields set independently.
 */
public class ServiceAlert {
	private String networkName;
	private Date date;
	private String networkVersion;
	private String appVersion;
	private String networkFormat;

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getNetworkVersion() {
		return networkVersion;
	}

	public void setNetworkVersion(String networkVersion) {
		this.networkVersion = networkVersion;
	}

	public String getNetworkFormat() {
		return networkFormat;
	}

	public void setNetworkFormat(String networkFormat) {
		this.networkFormat = networkFormat;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

}
