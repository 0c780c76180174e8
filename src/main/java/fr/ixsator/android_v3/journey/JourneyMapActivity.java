/*
 * Shows one stored journey on a Google map next to a pager with one page per leg, and highlights
 * the leg of the current page and fits the camera to it. onCreate loads the journey and its legs
 * from the local database, filters them, and builds the pager and swipe bar from that list.
 * initMap configures the map and draws one overlay per leg, with markers built from step rows,
 * plus an extra arrival overlay. It turns on follow-me location tracking when the journey is the
 * one being tracked. setZoomChanged and the menu start traffic image requests for the visible
 * bounds; onTrafficReceived drops a stale image and reloads, or lays a fresh one over the map. The
 * state shared across these paths is sectionIndex, selectedOverlay, trafficLoading and
 * userTracking, and three receivers are registered in onResume and unregistered in onPause.
 */
package fr.ixsator.android_v3.journey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DimenResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journeydetail.JourneyPagerAdapter;
import fr.ixsator.android_v3.journey.map.MarkerType;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Choice;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Notification2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.resources.FloatResources;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.MapOverlayUtils;
import fr.ixsator.android_v3.tool.SettingsUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.tracking.events.DisruptionEventReceiver;
import fr.ixsator.android_v3.tracking.events.DisruptionListener;
import fr.ixsator.android_v3.tracking.events.GpsListener;
import fr.ixsator.android_v3.tracking.events.GpsReceiver;
import fr.ixsator.android_v3.tracking.events.TrackingNotificationListener;
import fr.ixsator.android_v3.tracking.events.TrackingNotificationReceiver;
import fr.ixsator.android_v3.tracking.events.TurnDirection;
import fr.ixsator.android_v3.webservice.UrlBuilder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Affichage map du parcours d'un voyage.
 */
@SuppressWarnings("deprecation")
public class JourneyMapActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, SectionActionListener,
        DisruptionListener, GpsListener, TrackingNotificationListener {

    //*************************ATTRIBUT***********************//

    private TextView gpsMessageView;

    /**
     * Looked up again on every onGpsInformation call, and shown only when a non-zero direction
     * maps to a TurnDirection.
     */
    private ImageView gpsIconView;

    /**
     * Legs left after loadLegs drops rows whose transport mode is BOARDING_TIME or PARKING_TIME.
     * Pager pages, overlay indexes and sectionIndex all count positions in this filtered list, not
     * database rows.
     */
    private List<JourneyLeg> legs;

    /**
     * L'activité de la map.
     */
    Activity activity;

    /**
     * Le context.
     */
    private Context context;

    /**
     * La MapView.
     */
    MapView mapView;

    /**
     * La map.
     */
    GoogleMap map;

    /**
     * These three receivers are registered with this activity in onResume and unregistered in
     * onPause, so their callbacks are wired to this screen only while it is resumed.
     */
    private TrackingNotificationReceiver trackingNotificationReceiver;
    private GpsReceiver gpsReceiver;
    private DisruptionEventReceiver disruptionEventReceiver;

    /**
     * Le DAO locale.
     */
    private DatabaseManager databaseManager;

    /**
     * Le voyage.
     */
    Offer journey;

    /**
     * L'index de la jambe affichée.
     */
    private int sectionIndex;

    /**
     * L'overlay sélectionné.
     */
    private JourneyOverlay selectedOverlay;

    /**
     * L'adapteur de la JourneyPager.
     */
    private JourneyPagerAdapter adapter;

    /**
     * Le viewPager.
     */
    private ViewPager viewPager;

    /**
     * Bouton page précédente.
     */
    private TextView previousButton;

    /**
     * Bouton page suivante.
     */
    private TextView nextButton;

    /**
     * Bouton de switch de taille de carte.
     */
    private TextView switchSizeButton;

    /**
     * TextView d'information de notification de disruption.
     */
    private TextView notificationView;

    /**
     * Distance to the next turn, shown in km with one decimal from 1000 m upward and in whole
     * metres below that.
     */
    private TextView gpsDistanceView;

    /**
     * loadTraffic, fitBounds and onTrafficReceived check this flag; while it is false they leave
     * the camera and the traffic overlay untouched.
     */
    boolean mapReady = false;

    /**
     * Set while a follow-me camera animation runs.
     */
    boolean cameraAnimating = false;

    /**
     * A traffic load asked for while another one ran; MapDataTask runs it when that one ends.
     */
    boolean reloadPending = false;

    boolean dataReady = false;

    /**
     * Turned on when the intent carries request code 20 or when the journey is tracked. It gates
     * the display of GPS turns and notifications, and the sound menu item.
     */
    private boolean withList = false;

    /**
     * The last two extra values that came with a GPS instruction; they are stored only when that
     * instruction was actually displayed.
     */
    private int gpsFieldA = 0;
    private int gpsFieldB = 0;

    /**
     * Le manager d'overlay.
     */
    private JourneyOverlayManager overlayManager = JourneyOverlayManager.create(this);

    /**
     * Read from AppRegistry.main in onCreate.
     */
    private JourneyLeg currentSection = null;

    // LOCATION

    /**
     * Gère le suivi de la localisation de l'utilisateur.
     */
    private GoogleMap.OnMyLocationChangeListener userLocationListener = null;

    /**
     * La dernière position.
     */
    LatLng lastLocation = null;

    Date date = null;

    private float lastDistance = 0;

    private int lastIndex = 0;

    /**
     * Si l'on doit suivre l'utilisateur.
     */
    private boolean userTracking = false;

    // BLOCK

    /**
     * Si le chargement du traffic est en cours.
     */
    boolean trafficLoading = false;

    boolean trafficLoaded = false;

    /**
     * Les bounds de la dernières requêtes pour le traffic.
     */
    private LatLngBounds lastBounds = null;

    /**
     * la requête pour le traffic.
     */
    private HttpAsync trafficRequest = null;

    /**
     * Le facteur de scale pour le chargement du traffic.
     */
    private int scale = 1;

    /**
     * L'overlay du traffic.
     */
    private com.google.android.gms.maps.model.GroundOverlay roadTrafficOverlay = null;

    /**
     * Le zoom cible.
     */
    protected float targetZoom = -1;

    /**
     * Si l'affichage du traffic est activé.
     */
    boolean trafficEnabled = true;

    /**
     * Si le zoom automatique est activé.
     */
    boolean autoZoomEnabled = true;

    /**
     * Le niveau du zoom automatique.
     */
    int autoZoomLevel = 18;

    /**
     * Si le voyage contient des évènement de disruptions.
     */
    private boolean hasDisruptions = false;

    /**
     * Si l'on doit vérifier les évènement de disruptions.
     */
    private boolean disruptionEventsChecked = true;

    /**
     * Si l'on vérifie les travaux.
     */
    private boolean roadWorkChecked = false;

    private boolean enabledFlag = true;

    /**
     * Si le bouton de switch propose l'affichage avec la liste.
     */
    boolean compactMode = false;

    //*************************METHODS*************************//

    /**
     * Met à jour la vue de distance avec les informations de GpsInformations.
     *
     * @param distance            La distance.
     * @param message             Le message à affichier.
     * @param gpsDistanceView     La vue pour la distance.
     * @param gpsMessageView      La vue pour le message.
     * @param gpsInformationTable La vue contenant les deux précédentes.
     * @param gpsIconView         Vue possedant l'icon de la direction.
     * @param direction           La direction.
     */
    private void updateDistanceView(int distance, String message, TextView gpsDistanceView, TextView gpsMessageView, View gpsInformationTable, ImageView gpsIconView, int direction) {
        // Direction 0 skips the lookup. A null turnDirection from either path skips the whole
        // block below, so the views keep whatever they showed before.
        TurnDirection turnDirection = null;
        LoggerFactory.createNullLogger().debug("TimerTracking", "JourneyMapActivity 6 : distance " + distance + " direction " + direction);
        if (direction != 0) {
            turnDirection = TurnDirection.fromCode(direction);
        }
        if (turnDirection != null) {
            gpsInformationTable.setBackgroundColor(getResources().getColor(ColorResources.background_disruption_information));
            // Example: 1530 gives 1530 / 1000f = 1.53, formatted as 1.5 km, while 999 stays 999 m.
            // String.format without a Locale uses the default locale, so the decimal separator can
            // be a comma.
            if (distance >= 1000) {
                String temp = String.valueOf(String.format("%.1f", (float) distance / 1000));
                gpsDistanceView.setText(temp + " km");
            } else {
                String temp = String.valueOf(distance);
                gpsDistanceView.setText(temp + " m");
            }
            gpsMessageView.setText(message);
            gpsIconView.setImageResource(turnDirection.getIconResId());
            gpsInformationTable.setVisibility(View.VISIBLE);
            gpsIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialise la MapView.
     *
     * @param savedInstanceState Bundle pour manipuler l'instance.
     */
    final void initMap(final Bundle savedInstanceState) {

        // Maps is initialised before the MapView is touched. The MapView gets onCreate with the
        // saved bundle and onResume before getMap, so the map is fetched from a created and
        // resumed view.
        MapsInitializer.initialize(this);

        // Ajout de mapView dans JourneyMapActivity
        mapView = (MapView) findViewById(IdResources.journeymap_activity_mapview);
        mapView.onCreate(savedInstanceState);

        // Récupération de la map
        mapView.onResume();
        map = mapView.getMap();
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);

        // Settings de la carte.
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setScrollGesturesEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        // The overlay manager supplies the info window content for markers on this map.
        map.setInfoWindowAdapter(overlayManager);

        // Each of these three listeners is given this activity.
        map.setOnMapLoadedCallback(new CameraMoveStartListener(this));
        map.setOnMyLocationButtonClickListener(new LocationButtonClickListener(this));
        map.setOnCameraChangeListener(new CameraChangeListener(this));

        // Drawing needs map to be set, so this call has to stay after getMap. It runs before the
        // camera is placed.
        drawLegs();

        // Je place la caméra sur la position.
        FloatResources dimenResources = new FloatResources(activity);
        float latitude = dimenResources.get(DimenResources.default_latitude_for_map);
        float longitude = dimenResources.get(DimenResources.default_longitude_for_map);
        float zoom = dimenResources.get(DimenResources.default_zoom_for_map);
        LatLng central = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(central).zoom(zoom).build();
        // The camera starts at a fixed default centre and zoom taken from dimension resources, not
        // at the journey; fitting to a leg is done by fitBounds.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        wrapMapView();

        // Follow-me tracking starts only when refreshOffer reports that this journey is the
        // tracked one. The previous tracking state returned here is ignored.
        setUserTracking(refreshOffer());

    }

    /**
     * Binds the previous, next and size-switch buttons of the swipe bar. The page buttons move
     * viewPager and the size button goes through ToggleClickListener.
     */
    private void initSwipeBar(ViewPager viewPager) {
        View swipeBar = findViewById(IdResources.journeymap_activity_swipe_bar);
        // On récupère les différents éléments
        previousButton = (TextView) swipeBar.findViewById(IdResources.journey_swipe_bar_tv_previous);
        nextButton = (TextView) swipeBar.findViewById(IdResources.journey_swipe_bar_tv_next);
        switchSizeButton = (TextView) swipeBar.findViewById(IdResources.journey_swipe_bar_tv_switch_size_map);
        // At this point withList reflects only the request code 20 case, because onCreate applies
        // the tracked-journey rule after this method runs.
        showSwitchButton(withList);

        previousButton.setText(StringRes.journeymap_journey_swipe_bar_previous);
        nextButton.setText(StringRes.journeymap_journey_swipe_bar_next);

        previousButton.setOnClickListener(new PreviousPageClickListener(this, viewPager));
        nextButton.setOnClickListener(new NextPageClickListener(this, viewPager));
        switchSizeButton.setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Added only in list mode when text-to-speech is enabled in resources. It always starts
     * checked, and onOptionsItemSelected writes each change to the Active_sound_preferences store.
     */
    private void addSoundMenuItem(Menu menu) {

        MenuItem soundMenuCheckbox = menu.add(Menu.NONE, IdResources.menu_active_sound_checkbox, Menu.NONE, StringRes.menu_active_sound);
        soundMenuCheckbox.setCheckable(true);
        soundMenuCheckbox.setChecked(true);

    }

    /**
     * Information and Warning each set their own background. Alert recolours only when its delay
     * is positive, and any other type keeps the current background. Every type but Hidden shows
     * the message, while Hidden hides the whole block. The type is the receiver of equals, so it
     * must not be null.
     */
    private void updateNotificationView(Notification2 notification, TextView notificationView, View layoutNotification) {
        String message = notification.getMessage();
        String style = notification.getNotificationType();
        long delay = notification.getDelay();

        if (style.equals("Information")) {
            layoutNotification.setBackgroundColor(getResources().getColor(ColorResources.background_disruption_information));
        } else if (style.equals("Warning")) {
            layoutNotification.setBackgroundColor(getResources().getColor(ColorResources.disruption__traffic_thick));
        } else if (style.equals("Alert")) {
            if (delay > 0) {
                layoutNotification.setBackgroundColor(getResources().getColor(ColorResources.disruption__traffic_flowing));
            }
        }

        if (!style.equals("Hidden")) {
            notificationView.setText(message);
            layoutNotification.setVisibility(View.VISIBLE);
        } else {
            layoutNotification.setVisibility(View.GONE);
        }

    }

    /**
     * A null class starts nothing. The cached new_intent entry is cleared before the screen
     * starts, and a slide-left transition is applied after it.
     */
    private void launchActivity(Class<? extends BaseActivity> klass, int requestCode, Bundle extra) {
        if (klass != null) {
            // Création de l'intent et présence de l'action
            Intent intent = new Intent(this, klass);
            // Données à envoyer à l'autre activité
            intent.putExtras(extra);
            // Lancer l'intent
            AppRegistry.putCached("new_intent", null);
            startActivityForResult(intent, 0);
            ActivityTransitions.applySlideLeft(activity);
        }
    }

    private void setDisruptionOptions(boolean disruptionEventsChecked, boolean roadWorkChecked) {
    }

    /**
     * Returns the state from before the call, so a caller can restore it later, as onPause does.
     * Without a map nothing changes and the flag keeps its old value. Enabling reuses a single
     * UserLocationListener and clears lastLocation, so the listener starts without an earlier
     * position.
     */
    final boolean setUserTracking(boolean enabled) {
        boolean wasEnabled = userTracking;
        if (map != null) {
            if (enabled) {
                if (userLocationListener == null) {
                    userLocationListener = new UserLocationListener(this);
                }
                lastLocation = null;
                map.setOnMyLocationChangeListener(userLocationListener);
                userTracking = true;
                LoggerFactory.createNullLogger().debug("JourneyMapActivity", "User tracking enabled");
            } else {
                if (map != null) {
                    map.setOnMyLocationChangeListener((GoogleMap.OnMyLocationChangeListener) null);
                }
                userTracking = false;
                LoggerFactory.createNullLogger().debug("JourneyMapActivity", "User tracking disabled");
            }
        }
        return wasEnabled;
    }

    /**
     * Centre la carte sur le parcours.
     *
     * @param start Si l'on doit aller au départ.
     */
    private void fitBounds(boolean start) {

        // The bounds come from the overlay of the current page. With no overlay, no bounds or a
        // map that is not ready, the camera stays where it is.
        LatLngBounds bounds = null;
        if (selectedOverlay != null) {
            bounds = selectedOverlay.getBounds();
        }
        // Si l'overlay n'est pas indiqué, je ne fitBounds.
        if (bounds != null && mapReady) {

            // Je déplace la vue sur la caméra
            if (start) {
                selectedOverlay.getCenter();
            } else {
                selectedOverlay.getOrigin();
            }
            if (mapReady && map != null) {
                // Animates so the whole leg fits, with 75 px of padding on each side.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 75));
            }

        }
        // Follow-me is turned off in every case, including when nothing was animated, so the
        // camera stops following the user after a fit.
        setUserTracking(false);

    }

    /**
     * Met à jour la SwipeBar à l'index choisi.
     *
     * @param pageNumber L'index.
     */
    private void updateSwipeBar(int pageNumber) {


        // Previous hides on page 0. Next hides from page legs.size() onward; with 3 legs it is
        // visible on pages 0 to 2 and hidden from page 3.
        previousButton.setVisibility(pageNumber > 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(pageNumber >= legs.size() ? View.GONE : View.VISIBLE);

        LoggerFactory.createNullLogger().debug("JourneyMapActivity", "handler size : " + overlayManager.getOverlayCount() + "pertinent section " + legs.size());
    }

    /**
     * Only ever shows the button and switches it to with-list mode; passing false changes nothing.
     */
    private void showSwitchButton(boolean show) {
        if (show) {
            switchSizeButton.setVisibility(View.VISIBLE);
            updateListSwitch();
        }
    }

    /**
     * true makes the pager visible, gives the button its fullscreen label and turns compactMode
     * off. false hides the pager, and updateListSwitch sets the with-list label and turns
     * compactMode on.
     */
    final void setFullscreenMap(boolean fullscreenMap) {
        if (fullscreenMap) {
            viewPager.setVisibility(View.VISIBLE);
            switchSizeButton.setText(StringRes.journeymap_journey_swipe_bar_switchsizemap_fullscreen);
            compactMode = false;
        } else {

            viewPager.setVisibility(View.GONE);

            updateListSwitch();

        }
    }

    /**
     * Charge les jambes morcelés.
     *
     * @return L'identifiant de la dernière jambe lue, 0 si aucune.
     */
    private int loadLegs() {

        // loading first works as a flag that stops sectionIndex from being remapped more than
        // once, then it is overwritten with the return value.
        int loading = 0;

        legs = new ArrayList<>();

        if (journey != null) {

            // A null or empty cursor leaves legs empty and returns 0.
            Cursor c = databaseManager.getJourneyDetailedSectionsCursorByJourney(journey.getId());

            if (c != null && c.getCount() > 0 && c.moveToFirst()) {

                int index = 0;
                int lastLegId = 0;

                do {
                    JourneyLeg leg = databaseManager.readTrackingNotification(c);

                    // On vérifie que le string n'est pas égale à
                    // "BOARDING_TIME" ni à "PARKING_TIME".
                    if (leg.getTransportMode() == null || !leg.getTransportMode().equals("BOARDING_TIME") && !leg.getTransportMode().equals("PARKING_TIME")) {
                        legs.add(leg);
                        if (loading == 0) {
                            // sectionIndex arrives as a row position and becomes a list position.
                            // Example: rows WALK, BOARDING_TIME, BUS with sectionIndex 2 keep WALK
                            // and BUS, and adding BUS at row 2 sets sectionIndex to 1. If the row
                            // at sectionIndex is one that gets dropped, sectionIndex stays
                            // unchanged.
                            if (sectionIndex == index) {
                                sectionIndex = legs.size() - 1;
                                loading = 1;
                            }
                        }
                    }
                    index++;
                    // This is true only on the last row, so the method returns the journey id of
                    // the last row read, whether or not that row was kept.
                    if (index == c.getCount()) {
                        lastLegId = leg.getJourneyId();
                    }

                } while (c.moveToNext());

                // The cursor is closed on both the filled and the empty branch.
                c.close();
                loading = lastLegId;
            } else if (c != null) {
                c.close();
            }

        }

        return loading;
    }

    /**
     * Charge le traffic.
     *
     * @param userAction Transmis à la requête du traffic.
     */
    final void loadTraffic(boolean userAction) {

        // The visible bounds are recorded even when no request goes out. onTrafficReceived
        // compares the current bounds with them to decide whether the image still fits.
        if (mapReady && map != null) {

            Projection projection = map.getProjection();

            if (projection != null) {
                lastBounds = projection.getVisibleRegion().latLngBounds;
            }

            if (lastBounds != null && trafficEnabled) {

                // Every call creates a new task, but it is sent only when an interval is chosen
                // below. With no journey or no departure date nothing is requested and
                // trafficLoading stays false.
                trafficRequest = new MapDataTask(this, userAction);
                String interval = null;

                if (journey != null && journey.getDepartureDate() != null) {

                    // Minutes until departure, truncated toward zero. A departure that has passed
                    // or is less than a minute away gives 0 or less, which selects realtime
                    // traffic.
                    long diffTime = (journey.parseDepartureDate().getTime() - System.currentTimeMillis()) / 60000;

                    if (diffTime > 0) {

                        int timePredictedInterval = getResources().getInteger(IntegerResources.traffic_predicted_interval);
                        int maxIntervals = getResources().getInteger(IntegerResources.predicted_max_traffic);
                        // Example: 47 minutes ahead with an interval of 15 gives 47 / 15 = 3
                        // intervals and a prediction for 45 minutes, if 3 does not exceed the
                        // maximum. Past the maximum no request is made.
                        long intervalNumber = diffTime / timePredictedInterval;

                        if (intervalNumber <= maxIntervals) {
                            int predictedMinutes = (int) (intervalNumber * timePredictedInterval);
                            interval = getResources().getString(StringRes.traffic_url_predicted_word) + predictedMinutes;
                            LoggerFactory.createNullLogger().debug("JourneyMapActivity", "Trafic: use pred " + predictedMinutes);
                        } else {
                            LoggerFactory.createNullLogger().debug("JourneyMapActivity", "Trafic: departure is too late, no trafic");
                        }

                    } else {
                        LoggerFactory.createNullLogger().debug("JourneyMapActivity", "Trafic: use realtime");
                        interval = getResources().getString(StringRes.traffic_url_realtime_word);
                    }

                    if (interval != null) {

                        // trafficLoading becomes true only here, right before a request is sent,
                        // so setZoomChanged can tell a running load from an idle one.
                        activity.setProgressBarIndeterminateVisibility(true);
                        trafficLoading = true;

                        // The image size is the MapView size divided by scale. A 1080 by 1920 view
                        // with scale 2 asks for 540 by 960 pixels over the recorded bounds.
                        trafficRequest.request(UrlBuilder.roadTrafficImageUrl(
                                String.valueOf(lastBounds.southwest.longitude),
                                String.valueOf(lastBounds.southwest.latitude),
                                String.valueOf(lastBounds.northeast.longitude),
                                String.valueOf(lastBounds.northeast.latitude),
                                String.valueOf(mapView.getWidth() / scale),
                                String.valueOf(mapView.getHeight() / scale),
                                interval));

                    }

                }

            }

        }
    }

    /**
     * Recharge l'offer depuis la base de donnée.
     *
     * @return Si le voyage est suivi.
     */
    final boolean refreshOffer() {
        // Reloads the journey by id. If the database returns nothing, journey becomes null, and
        // later reads of journey see none.
        boolean dirty = false;

        if (journey != null) {
            journey = databaseManager.getJourneyDetailedById(journey.getId());

            if (journey != null) {

                // Vérifie si le voyage est celui en cours de suivi
                Journey2 journey2 = TrackingHelper.getCurrentJourney();

                // The tracked flag is set when the journey currently being tracked matches this
                // one. It is never cleared here, so a value read from the database is kept.
                if (journey2 != null && journey2.getTrackingJourney() != null) {
                    if (TransportTools.isSameJourney(journey2.getTrackingJourney(), journey)) {
                        journey.setTracked(true);
                    }
                }

                dirty = journey.isTracked();
            }
        }

        return dirty;
    }

    /**
     * Dessine les jambes du voyage.
     */
    private void drawLegs() {

        // Any RuntimeException, including one from a null journey or map, is logged and stops
        // drawing early. The legs drawn so far stay on the map, and selectedOverlay and the layout
        // listener are left unset.
        try {
            // Mode ids 1 and 4 get the wider line. The same values enable the traffic and
            // disruption menu items.
            boolean thickLine = (journey.getModeId() == 1 || journey.getModeId() == 4);
            int color = context.getResources().getColor(ColorResources.color_draw_linestop);
            int colorSelected = context.getResources().getColor(ColorResources.color_draw_linestop_selected);
            JourneyLeg previous = null;
            JourneyLeg next = null;

            // On crée un overlay par jambe que l'on va ajouter à la carte.
            for (int c1 = 0, c2 = 0; c1 < legs.size(); c1++, c2++) {

                // On récupère la jambe choisie et la jambe la précédent et
                // suivante si elle existe.
                JourneyLeg leg = legs.get(c1);
                // Neighbouring legs are passed to createOverlay; the first leg has no previous leg
                // and the last has no next one.
                if (c1 > 0) {
                    previous = legs.get(c1 - 1);
                } else {
                    previous = null;
                }
                if (c1 < legs.size() - 1) {
                    next = legs.get(c1 + 1);
                } else {
                    next = null;
                }

                // c1 and c2 advance together and always hold the same value. c2 is the overlay
                // index given to the manager and compared with sectionIndex.
                JourneyOverlay journeyOverlay = overlayManager.createOverlay(leg, previous, next, c2);

                // Si c'est la jambe d'un véhicules privé, l'écran ne s'éteint
                // pas.
                if ("PRIVATE_VEHICLE".equals(leg.getTransportMode())) {
                    // Any leg using a private vehicle turns keep-screen-on on for this activity.
                    TransportTools.setKeepScreenOn(activity, true);
                }

                // Je m'occupe des marker.
                int index = 0;
                JourneySection journeyDetailedStep;

                int sectionId = leg.getJourneyId();
                // Each leg's step rows are read by its journey id. The finally block below closes
                // the cursor even when drawing throws.
                Cursor cursor = databaseManager.getJourneyDetailedStepsCursorBySection(sectionId);
                try {

                if (cursor != null && cursor.getCount() > 0) {

                    if (cursor.moveToFirst()) {

                        do {

                            journeyDetailedStep = databaseManager.readJourneyDetailedStep(cursor);

                            // Création de la départure et arrivé.
                            Choice departure = new Choice();
                            // Choice carries the stop here: the start latitude goes into label,
                            // the longitude into description and the stop type into count. The
                            // arrival below is built the same way.
                            departure.setIndex(journeyDetailedStep.getStartId());
                            departure.setName(journeyDetailedStep.getStartName());
                            departure.setLabel(journeyDetailedStep.getStartLatitude());
                            departure.setDescription(journeyDetailedStep.getStartLongitude());
                            departure.setLocality(journeyDetailedStep.getStartCityName());
                            departure.setCount(journeyDetailedStep.getStartType());

                            Choice arrival = new Choice();
                            arrival.setIndex(journeyDetailedStep.getEndId());
                            arrival.setName(journeyDetailedStep.getEndName());
                            arrival.setLabel(journeyDetailedStep.getEndLatitude());
                            arrival.setDescription(journeyDetailedStep.getEndLongitude());
                            arrival.setLocality(journeyDetailedStep.getEndCityName());
                            arrival.setCount(journeyDetailedStep.getEndType());

                            // Si c'est la premier marker
                            if (index == 0) {
                                // Si c'est la première jambe.
                                if (c2 == 0) {
                                    journeyOverlay.addMarkers(map, departure, MarkerType.DEPARTURE);
                                } else {
                                    journeyOverlay.addMarkers(map, departure, MarkerType.DEFAULT);
                                }
                            }

                            // Si c'est la dernière marker
                            if (index == cursor.getCount() - 1) {
                                // Si c'est la dernière jambe.
                                if (c2 == legs.size() - 1) {
                                    journeyOverlay.addPolylines(map, arrival, MarkerType.ARRIVAL);

                                    // Le marker d'arrivée est aussi posé sur un overlay supplémentaire.
                                    JourneyOverlay overlayL2 = overlayManager.createOverlay(leg, previous, c2 + 1);
                                    overlayL2.addPolylines(map, arrival, MarkerType.ARRIVAL);

                                } else {
                                    journeyOverlay.addPolylines(map, arrival, MarkerType.DEFAULT);
                                }
                            } else {
                                journeyOverlay.addLabels(map, arrival, MarkerType.DEFAULT);
                            }

                            index++;

                        } while (cursor.moveToNext());
                    }
                    // The overlay reaches the map only when the leg has step rows. A leg without
                    // steps gets an overlay object that is neither shown nor recoloured.
                    journeyOverlay.addToMap(map);

                    // On change la couleur selon si la jambe est sélectionnée.
                    journeyOverlay.getPolyline().setColor(
                            (c2 == sectionIndex || (c2 == sectionIndex - 1 && sectionIndex == legs.size()) ? colorSelected : color));

                    // The colour set above highlights the leg at sectionIndex, or the last leg
                    // when sectionIndex equals legs.size(). With 3 legs and sectionIndex 3, leg 2
                    // is highlighted.
                    if (thickLine) {
                        journeyOverlay.getPolyline().setWidth(15.0f);
                    }

                }

                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // On met l'overlay selectionné à l'index déjà choisi.
            selectedOverlay = overlayManager.getOverlay(sectionIndex);

            // Registered last, once every overlay and selectedOverlay have been set.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new MapLayoutListener(this));

        } catch (RuntimeException e) {
            LoggerFactory.createNullLogger().log("JourneyMapActivity", "An error occurs", e);
        }
    }

    /**
     * Shared by showSwitchButton and setFullscreenMap(false); the label and compactMode are
     * changed together.
     */
    private void updateListSwitch() {
        switchSizeButton.setText(StringRes.journeymap_journey_swipe_bar_switchsizemap_withlist);
        compactMode = true;
    }

    /**
     * Wrap the map view to forward to us the events
     */
    private void wrapMapView() {
        // The wrapper takes the MapView's old index and layout params, so sibling order and size
        // in the parent stay the same. removeView has to come before addView because a view can
        // have only one parent.
        ViewGroup parent = (ViewGroup) mapView.getParent();
        int index = parent.indexOfChild(mapView);
        parent.removeView(mapView);

        TouchInterceptLayout wrapperLayout = new TouchInterceptLayout(this, context);
        ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
        wrapperLayout.setLayoutParams(layoutParams);
        wrapperLayout.addView(mapView);

        parent.addView(wrapperLayout, index);
    }

    /**
     * Dragging the map ends follow-me tracking by detaching the location listener.
     */
    final void onMapDragged() {
        LoggerFactory.createNullLogger().debug("JourneyMapActivity", "Map has been dragged by user");
        setUserTracking(false);
    }

    //*************************INTERFACES METHODS****************************//

    @Override
    public void onStartSelected() {
        // The camera is fitted to the current leg first. The overlay then picks the screen class
        // and can fill extras, which are passed to that screen.
        fitBounds(true);

        Bundle extras = new Bundle();
        if (selectedOverlay != null) {
            launchActivity(selectedOverlay.getActivityClass(extras), 0, extras);
        }
    }

    /**
     * Resets the previous polyline to the normal colour unless the new page is the last overlay.
     * With 4 overlays, moving to page 3 leaves the previous polyline highlighted, since the extra
     * arrival overlay belongs to the last leg. The new page's polyline is then highlighted, the
     * camera is fitted and follow-me is turned off.
     */
    @Override
    public void onPageSelected(int index) {

        boolean thickLine = (journey.getModeId() == 1 || journey.getModeId() == 4);
        int color = context.getResources().getColor(ColorResources.color_draw_linestop);
        int colorSelected = context.getResources().getColor(ColorResources.color_draw_linestop_selected);

        if (selectedOverlay != null) {
            com.google.android.gms.maps.model.Polyline polyline = selectedOverlay.getPolyline();
            if (polyline != null && index < overlayManager.getOverlayCount() - 1) {
                polyline.setColor(color);
                if (thickLine) {
                    polyline.setWidth(15.0f);
                }
            }
        }
        selectedOverlay = overlayManager.getOverlay(index);
        if (selectedOverlay != null) {
            com.google.android.gms.maps.model.Polyline polyline = selectedOverlay.getPolyline();
            if (polyline != null) {
                polyline.setColor(colorSelected);
            }

            if (thickLine && polyline != null) {
                polyline.setWidth(15.0f);
            }

            fitBounds(true);
        }

        updateSwipeBar(index);
        setUserTracking(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onGpsInformation(int distance, String message, int eventId,
                                 final int fieldA, final int fieldB) {
        // The views are looked up on every event. Something is displayed, and fieldA and fieldB
        // are stored, only in list mode and when a message is present.
        View gpsInformationDisplayer = findViewById(IdResources.gps_informations_displayer);
        gpsIconView = (ImageView) gpsInformationDisplayer.findViewById(IdResources.gps_icon);
        gpsDistanceView = (TextView) gpsInformationDisplayer.findViewById(IdResources.display_gps_distance);
        gpsMessageView = (TextView) gpsInformationDisplayer.findViewById(IdResources.display_gps_message);
        LoggerFactory.createNullLogger().debug("TimerTracking", "JourneyMapActivity 5");
        if (withList && message != null) {
            updateDistanceView(distance, message, gpsDistanceView, gpsMessageView, gpsInformationDisplayer, gpsIconView, eventId);
            gpsFieldA = fieldA;
            gpsFieldB = fieldB;
        }
    }

    @Override
    public void onDisruptionEvent(final long eventId) {
    }

    @Override
    public void onTrackingNotification(Notification2 parcFluidity) {
        // Notifications are displayed only in list mode with a non-null notification; the view is
        // still looked up on every call.
        View notificationDisplayer = findViewById(IdResources.notification_displayer);
        notificationView = (TextView) notificationDisplayer.findViewById(IdResources.display_tracking_notification);
        if (withList && parcFluidity != null) {
            updateNotificationView(parcFluidity, notificationView, notificationDisplayer);
        }
    }

    /**
     * Clears trafficLoading, so the next camera change starts a new load instead of only
     * interrupting one.
     */
    public void onTrafficError(String[] pArguments, Exception pException) {
        LoggerFactory.createNullLogger().error("JourneyMapActivity", "xmlError " + pException.getMessage());
        LoggerFactory.createNullLogger().debug("LoadTraffic", "trafficLoadingError");
        trafficLoading = false;
    }

    /**
     * The image is used only while the camera still shows the bounds it was requested for.
     * Otherwise the flag is cleared and loadTraffic runs for the new view, marked as a user action
     * when the zoom differs from targetZoom.
     */
    public void onTrafficReceived(String[] pArguments, byte[] pXmlByte, boolean userAction) {

        if (mapReady && map != null) {

            Projection projection = map.getProjection();

            LatLngBounds bounds = null;

            if (projection != null) {
                bounds = projection.getVisibleRegion().latLngBounds;
            }

            if (bounds != null && lastBounds != null) {

                // LatLngBounds.equals compares the exact coordinates, so even a tiny pan discards
                // the image.
                if (!bounds.equals(lastBounds)) {
                    trafficLoading = false;
                    loadTraffic(!(map.getCameraPosition().zoom == targetZoom));

                } else {

                    ByteArrayInputStream in = new ByteArrayInputStream(pXmlByte);
                    Bitmap b = null;

                    try {
                        // A stream that does not decode gives a null bitmap or an exception, and
                        // in either case no overlay is added.
                        b = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        // Image illisible : pas d'overlay.
                    }

                    if (b != null) {

                        // Images no larger than the configured minimum byte count are not drawn.
                        // addGroundOverlay receives the old overlay, and its result becomes the
                        // current one.
                        if (pXmlByte != null && pXmlByte.length > getResources().getInteger(IntegerResources.map_road_traffic_min_bytes_to_accept)) {
                            roadTrafficOverlay = MapOverlayUtils.addGroundOverlay(map, b, roadTrafficOverlay);
                        }
                    }

                    trafficLoading = false;

                }

            } else {

                // Missing bounds, whether from no projection or no earlier request, also start a
                // new load.
                trafficLoading = false;

                loadTraffic(!(map.getCameraPosition().zoom == targetZoom));

            }
        }
    }

    @Override
    public void onEndSelected() {
        // Mirrors onStartSelected for the end of the leg, opening the detail screen class that the
        // overlay returns.
        fitBounds(false);

        Bundle extras = new Bundle();
        if (selectedOverlay != null) {
            launchActivity(selectedOverlay.getDetailActivityClass(extras), 1, extras);
        }
    }

    @Override
    public void onPageScrollStateChanged(int pState) {

    }

    /**
     * Actualise la JourneyPager.
     */
    public void refreshPages() {
        // Makes the pager adapter rebuild its pages from its data.
        adapter.notifyDataSetChanged();
    }

    /**
     * Affiche ou masque la position de l'utilisateur.
     */
    final void showMyLocation(boolean enabled) {
        // Does nothing until the map exists.
        if (map != null) {
            map.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Recharge le traffic après un mouvement de caméra ; pendant un chargement, celui-ci est
     * arrêté et MapDataTask relance le chargement à sa fin.
     */
    final void setZoomChanged(boolean zoomChanged) {
        // Only one traffic load runs at a time. A camera change during a load interrupts it and
        // sets reloadPending instead of starting a second load.
        if (!trafficLoading) {
            loadTraffic(zoomChanged);
        } else {
            reloadPending = true;
            if (trafficRequest != null) {
                trafficRequest.interrupt();
            }
        }
    }

    /**
     * Arrete le chargement du traffic.
     */
    public void stopTrafficLoading() {
        // Clears only the flag; the request itself is not interrupted here.
        LoggerFactory.createNullLogger().debug("LoadTraffic", "trafficLoadingStop");
        trafficLoading = false;
    }

    //*****************MENUS*****************//

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 goes to the overlay's leg handler and any other code to its general
        // handler. Code 1 also checks text-to-speech data and opens the installer when the check
        // did not pass.
        boolean isLegResult = requestCode == 0;

        if (requestCode == 1) {
            // required data
            if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }

        // Without a selected overlay the result cannot be routed, so the user is sent home and the
        // result is dropped.
        if (selectedOverlay == null) {
            ((BaseActivity) activity).returnToHome();
            return;
        }

        if(isLegResult){
            // When the overlay does not handle the result and the result is RESULT_OK, the app is
            // finished.
            if (!selectedOverlay.handleLegResult(0, resultCode, data) && resultCode == Activity.RESULT_OK) {
                finishApp(false);
            }
        }else{
            if (!selectedOverlay.handleActivityResult(0, resultCode, data) && resultCode == Activity.RESULT_OK) {
                finishApp(false);
            }
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // L'id principal de la vue
        setContentView(LayoutIds.journeymap_activity);

        getActionBar().setTitle(StringRes.journeymap_display_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        context = this;

        AppRegistry.putCached(getClass().getName(), this);

        trackingNotificationReceiver = new TrackingNotificationReceiver();
        gpsReceiver = new GpsReceiver();
        disruptionEventReceiver = new DisruptionEventReceiver();

        AppRegistry.putCached(getClass().getName(), this);

        databaseManager = AppRegistry.main.getDatabase();

        currentSection = AppRegistry.main.getCurrentSection();

        // Récupération du niveau par défaut du zoom automatique.
        autoZoomLevel = AppRegistry.main.getResources().getInteger(IntegerResources.journey_map_auto_zoom_default_level);

        // employer WIFI ou 3G ici
        scale = SettingsUtils.isNetworkConnected(activity) && SettingsUtils.isMobileDataConnected(activity)
                ? context.getResources().getInteger(IntegerResources.traffic_ws_scale_data)
                : context.getResources().getInteger(IntegerResources.traffic_ws_scale_wifi);

        // Keeps the divisions in loadTraffic from using a zero or negative scale resource.
        if (scale <= 0) {
            scale = 2;
        }

        // Récupération des paramètres de l'intent.
        Bundle extras = getIntent().getExtras();

        // The id key depends on the caller: request code 20 reads journeydetailed_id and turns
        // list mode on, and any other code reads journey_detailed_id. A missing key reads as 0.
        int journey = extras.getInt("journey_detailed_id");
        if (extras.getInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE") == 20) {
            withList = true;
            journey = extras.getInt("journeydetailed_id");
        }

        // A saved bundle wins over the intent. The saved value is already a pager position that
        // loadLegs would remap again, so it is applied once more after loadLegs.
        sectionIndex = savedInstanceState != null ? savedInstanceState.getInt("saved_journey_section_number") :
                extras.getInt("journey_section_number");

        // Récupération de l'offer
        this.journey = databaseManager.getJourneyDetailedById(journey);

        // id is the journey id of the last database row, which is passed to the pager adapter.
        int id = loadLegs();
        if (savedInstanceState != null) {
            sectionIndex = savedInstanceState.getInt("saved_journey_section_number");
        }

        // Récupération du viewPagerId de la vue.
        viewPager = (ViewPager) findViewById(IdResources.journeymap_activity_pager);

        // The adapter is built from the same filtered legs list that drawLegs turns into overlays.
        adapter = new JourneyPagerAdapter(getSupportFragmentManager(), legs, id);

        initSwipeBar(viewPager);

        // placement de l'adapteur dans le viewPager
        viewPager.setAdapter(adapter);
        // placement du sectionIndex dans la page selectionée
        viewPager.setCurrentItem(sectionIndex);
        // Ecouteur pour le changement de page
        viewPager.setOnPageChangeListener(this);

        // A tracked journey forces list mode and hides the pager after setCurrentItem has already
        // applied sectionIndex.
        if(this.journey != null && this.journey.isTracked()){
            withList = true;
            viewPager.setVisibility(View.GONE);
        }

        updateSwipeBar(sectionIndex);

        // Posting on a Handler created on the main thread runs RestoreStateRunnable with the saved
        // bundle 50 ms after onCreate has returned.
        new Handler()
                .postDelayed(new RestoreStateRunnable(this, savedInstanceState), 50);
    }

    /**
     * Traffic, disruption and road-work items exist only for mode ids 1 and 4. Resource flags can
     * hide the disruption items and then also clear their checked state. Auto zoom is added for
     * every mode and always starts checked.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (journey.getModeId() == 1 || journey.getModeId() == 4) {

            MenuItem trafficMenuCheckbox = menu.add(Menu.NONE, IdResources.menu_traffic_checkbox, Menu.NONE, StringRes.menu_traficolor);
            trafficMenuCheckbox.setCheckable(true);
            trafficMenuCheckbox.setChecked(true);

            MenuItem disruptionEventsMenuCheckbox = menu.add(Menu.NONE,
                    IdResources.journey_disruption_events,
                    Menu.NONE,
                    StringRes.maproadtraffic_activity_disruption_events);

            MenuItem disruptionsRoadWorkMenuCheckbox = menu.add(Menu.NONE,
                    IdResources.journey_disrupts_road_work,
                    Menu.NONE,
                    StringRes.disrupts_road_work);
            // With no disruptions both items are hidden, but their checked flags are kept unless
            // the resource flags below clear them.
            if (!hasDisruptions) {
                disruptionEventsMenuCheckbox.setEnabled(false);
                disruptionEventsMenuCheckbox.setVisible(false);
                disruptionsRoadWorkMenuCheckbox.setEnabled(false);
                disruptionsRoadWorkMenuCheckbox.setVisible(false);
            } else {
                disruptionEventsMenuCheckbox.setChecked(disruptionEventsChecked);
                disruptionsRoadWorkMenuCheckbox.setChecked(roadWorkChecked);
            }

            if (!AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_disrupt_event_actived)) {
                disruptionEventsMenuCheckbox.setEnabled(false);
                disruptionEventsMenuCheckbox.setVisible(false);
                disruptionEventsChecked = false;
            }

            if (!AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_disrupt_road_work_actived)) {
                disruptionsRoadWorkMenuCheckbox.setEnabled(false);
                disruptionsRoadWorkMenuCheckbox.setVisible(false);
                roadWorkChecked = false;
            }

            if (withList && context.getResources().getBoolean(BoolIds.specific_project_text_to_speech_actived)) {
                addSoundMenuItem(menu);
            }

        }
        MenuItem autoZoomMenuCheckbox = menu.add(Menu.NONE, IdResources.menu_auto_zoom_checkbox, Menu.NONE, StringRes.menu_auto_zoom);
        autoZoomMenuCheckbox.setCheckable(true);
        autoZoomMenuCheckbox.setChecked(true);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each checkable item flips its own check state and the matching field. Turning traffic off
     * removes the overlay, and turning it on reloads traffic as a user action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bResult = true;

        int id = item.getItemId();
        // Only the sound item writes to these preferences, and apply saves the change
        // asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("Active_sound_preferences", 0);

        // Répond à l'évènement d'une pression
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == IdResources.menu_exit_application) {
            finishApp();
        } else if (id == IdResources.menu_traffic_checkbox) {
            if (item.isChecked()) {

                if (roadTrafficOverlay != null) {
                    roadTrafficOverlay.remove();
                    roadTrafficOverlay = null;
                }

                item.setChecked(false);
                trafficEnabled = false;

            } else {
                trafficEnabled = true;
                loadTraffic(true);
                item.setChecked(true);
            }

        } else if (id == IdResources.menu_auto_zoom_checkbox) {
            if (item.isChecked()) {
                item.setChecked(false);
                autoZoomEnabled = false;
            } else {
                item.setChecked(true);
                autoZoomEnabled = true;
            }
        } else if (id == IdResources.menu_active_sound_checkbox) {
            if (item.isChecked()) {

                item.setChecked(false);
                sharedPreferences.edit().putBoolean("Active_sound_checkbox", false).apply();

            } else {
                item.setChecked(true);
                sharedPreferences.edit().putBoolean("Active_sound_checkbox", true).apply();
            }

        } else if (id == IdResources.journey_disruption_events) {

            // After each toggle, setDisruptionOptions receives both flags.
            disruptionEventsChecked = !disruptionEventsChecked;
            item.setChecked(disruptionEventsChecked);
            setDisruptionOptions(disruptionEventsChecked, roadWorkChecked);

        } else if (id == IdResources.journey_disrupts_road_work) {
            roadWorkChecked = !roadWorkChecked;
            item.setChecked(roadWorkChecked);
            setDisruptionOptions(disruptionEventsChecked, roadWorkChecked);
        } else {
            bResult = super.onOptionsItemSelected(item);
        }

        return bResult;
    }

    /**
     * Follow-me is turned off while paused, but the earlier state is written back to userTracking
     * so onResume can restore it. Example: with tracking on, setUserTracking(false) detaches the
     * listener and returns true, userTracking becomes true again, and onResume reattaches the
     * listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        userTracking = setUserTracking(false);
        trackingNotificationReceiver.unregister();
        gpsReceiver.unregister();
        disruptionEventReceiver.unregister();
        LoggerFactory.createNullLogger().debug("JourneyMapActivity", "TRACKING unregister");
    }

    /**
     * Resumes the MapView, restores follow-me from userTracking and registers the three receivers
     * that onPause unregistered.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        setUserTracking(userTracking);
        trackingNotificationReceiver.register(this);
        gpsReceiver.register(this);
        disruptionEventReceiver.register(this);
    }

    /**
     * The MapView is destroyed before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
        // The manager is registered by id and is released here, or it outlives this screen.
        JourneyOverlayManager.destroy(overlayManager.getId());
    }

    /**
     * Stores the pager position, which onCreate applies to sectionIndex again after loadLegs.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("saved_journey_section_number", viewPager.getCurrentItem());
    }
}
