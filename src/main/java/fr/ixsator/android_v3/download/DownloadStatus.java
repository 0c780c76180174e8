/*
 * Five download states, each with an integer code equal to its position, from 0 to 4.
 */
package fr.ixsator.android_v3.download;

public enum DownloadStatus {
	NOT_DOWNLOADED(0), DOWNLOADING(1),  ERROR(2), DOWNLOADED(3), MEMORY_ERROR(4);

	private final int code;

	DownloadStatus(int n) {
		code = n;
	}
}
