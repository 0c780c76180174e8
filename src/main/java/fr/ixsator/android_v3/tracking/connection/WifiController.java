package fr.ixsator.android_v3.tracking.connection;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.List;

public class WifiController {
	private Context context;
	private String tag = "WifiController";
	String targetSsid = "opticities";
	String chantiersSsid = "chantiers";
	private int scanCount = 0;
	private List<ScanResult> scanResults;
	WifiManager wifiManager;
	
	public WifiController(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.context = context;
	}
	



	/**
	 * Results are read right after the scan is requested, so they may predate this scan.
	 * waitUntilTargetFound copes by calling this repeatedly.
	 */
	public boolean scanForTarget() {
		boolean success = false;

		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();

		LoggerFactory.createLogger().debug(tag, "scanning wifi...");
		int size = scanResults.size();
		success = containsTargetSsid(scanResults, size);

		return success;
	}

	/**
	 * Exact, case-sensitive comparison of each SSID with targetSsid. size must not exceed the list
	 * length. Returns false for a null list or when nothing matches.
	 */
	public boolean containsTargetSsid(List<ScanResult> scanResults, int size) {
		int compare;
		boolean success = false;

		if (scanResults != null) {
			// compare devrait retourner 0 si les strings sont égales
			for (int i = 0; i < size; i++) {
				compare = scanResults.get(i).SSID.compareTo(targetSsid);
				if (compare == 0) {
					success = true;
					LoggerFactory.createLogger().debug(tag, "opticities wifi trouvé ");
					return success;
				}
			}
		}
		return success;
	}

	/**
	 * Blocks the calling thread and scans again every 2000 ms until the target SSID appears. It
	 * returns false only when the thread is interrupted, and it must stay off the main thread.
	 */
	public boolean waitUntilTargetFound() {
		boolean succes;
		do {
			
			LoggerFactory.createLogger().debug(tag, "démarrage du scan wifi");
			succes = scanForTarget();
			try {
				// The sleep also runs after a successful scan, so even a hit costs 2 seconds
				// before returning.
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				LoggerFactory.createLogger().debug("ERROR", "An error occurs : " + ex);
				Thread.currentThread().interrupt();
				return succes;
			}
		} while (!succes);
		
		LoggerFactory.createLogger().debug(tag, "retour confirmation wifi opticities trouvé");
		return succes;
	}

}
