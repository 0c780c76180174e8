package common.core.util.tools.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Appends URL-encoded query parameters to a base URL: "?" before the first one, or "&" when the
 * base already holds a query.
 */
public class UrlQueryBuilder {

	private final Map<String, String> params;

	public UrlQueryBuilder(Map<String, String> params) {
		this.params = params;
	}

	public String build(String base) {
		StringBuilder url = new StringBuilder(base);
		char separator = base.indexOf('?') < 0 ? '?' : '&';
		if (base.endsWith("?") || base.endsWith("&"))
			separator = 0;
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (separator != 0)
				url.append(separator);
			url.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
			separator = '&';
		}
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
