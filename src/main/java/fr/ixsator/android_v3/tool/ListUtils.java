package fr.ixsator.android_v3.tool;

import java.util.List;

public class ListUtils {
	/**
	 * Joins the items with "," (no quotes), for an SQL IN (...) list.
	 */
	public static String join(List<String> items) {
		StringBuilder builder = new StringBuilder();
		for (String item : items) {
			if (builder.length() > 0) {
				builder.append(",");
			}
			builder.append(item);
		}
		return builder.toString();
	}
}
