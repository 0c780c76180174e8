package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Classe servant à récupérer les horaires de prochain passages des lignes.
 */
class StopHourRequestTask implements Runnable {

    /**
     * Réference au Fragment de départ
     */
    final PublicTransportAroundFragment owner;

    private final int[] stopIds;
    private final HttpAsync callback;

    /**
     * The id array is kept as given, not copied.
     */
    StopHourRequestTask(PublicTransportAroundFragment aOwner, int[] aStopId, HttpAsync aCallback) {
        owner = aOwner;
        stopIds = aStopId;
        callback = aCallback;
    }

    @Override
    public void run() {

        // On génère la date de départ de la recherche
        String dateStart =
                (new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault()))
                        .format(new Date());

        String url = UrlBuilder.stopHourUrl(
                stopIds,
                dateStart,
                0,
                0,
                4,
                "REALTIME",
                0);

        // On charge maintenant ces données
        LoggerFactory.createLogger().info("httpStopHour", url);
        // The request starts from whichever thread runs this task. Results come back only through
        // the callback.
        callback.request(url);

    }

}
