package fr.ixsator.android_v3.carpooling.session.store;

public class CarpoolingStore {

    /** Singleton to keep a single instance in the whole application. */
    private static CarpoolingStore instance = null;

    /**
     * Singleton constructor to keep a single instance in the
     * whole application.
     */
    private CarpoolingStore() {}

    /**
     * Each instance creates its own StoreImpl, which takes the ApiClient instance.
     */
    private final StoreTag store = new StoreImpl();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CarpoolingStore getInstance() {
        if(instance == null) {
            instance = new CarpoolingStore();
        }
        return instance;
    }

}
