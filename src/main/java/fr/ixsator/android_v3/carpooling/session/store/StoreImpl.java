/*
 * Store implementation holding the ApiClient instance obtained when it is constructed.
 */
package fr.ixsator.android_v3.carpooling.session.store;

import fr.ixsator.android_v3.api.client.ApiClient;

public class StoreImpl implements StoreTag {

    private final ApiClient apiClient;

    public StoreImpl() {
        this.apiClient = ApiClient.getInstance();
    }

}
