/*
 * Carries taxi data entries keyed by string, plus a separate list of strings.
 */
package fr.ixsator.android_v3.json.retrofit;

import java.util.List;
import java.util.Map;

public class TaxiListResponse {
    public Map<String, TaxiListResponseData> taxis;
    public List<String> taxisList;
}
