/*
 * Runs one search for the text in the activity's search field across stops, bike stations,
 * parkings, places and streets, depending on searchType, and posts the merged list to the
 * activity's uiHandler. For each category it queries cityData for a cursor, loads the rows into
 * two lists through the matching load method on the activity, appends the second list to the
 * first, caps the total at cursorLimit - 1, and falls back to that category's previous results
 * when nothing is found. isStopped is checked between steps, so a cancelled search returns early,
 * closes any cursor it still holds, and sends no result messages.
 */
package fr.ixsator.android_v3.journey;

import android.database.Cursor;
import android.os.Message;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.tool.StoppableRunnable;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;

class JourneySearchTask extends StoppableRunnable {
    final JourneySelectActivity activity;

    JourneySearchTask(JourneySelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doWork() {
        ArrayList<Object> stopContent = new ArrayList<Object>();
        ArrayList<Object> lineContent = new ArrayList<Object>();
        ArrayList<Object> addressContent = new ArrayList<Object>();
        ArrayList<Object> poiContent = new ArrayList<Object>();
        ArrayList<Object> localityContent = new ArrayList<Object>();
        ArrayList<Object> finalList = new ArrayList<Object>();

        // The normalized text is split into a name part and a number part. When the app name
        // contains "tueto", removeStopWords and extractTrailingNumber are used; otherwise
        // stripLeadingNumber and extractLeadingPrefix are used.
        String searchString = TransportTools.normalizeSpaces(this.activity.searchEditText.getText().toString());
        String parsedString;
        if (this.activity.context.getResources().getString(StringRes.app_name).toLowerCase().contains("tueto"))
            parsedString = TransportTools.removeStopWords(searchString, this.activity.context);
        else
            parsedString = TransportTools.stripLeadingNumber(searchString);

        String parsedNumber;
        if (this.activity.context.getResources().getString(StringRes.app_name).toLowerCase().contains("tueto"))
            parsedNumber = TransportTools.extractTrailingNumber(searchString);
        else
            parsedNumber = TransportTools.extractLeadingPrefix(searchString);

        // showDetails is written here on the worker thread and read by ResultsPublishTask when
        // results are shown.
        if (parsedNumber.equals(""))
            this.activity.showDetails = false;
        else
            this.activity.showDetails = true;

        // The arg1 = 2 message is the first one of every search and is sent even if the search is
        // stopped later.
        Message progressMessage = Message.obtain();
        progressMessage.arg1 = 2;
        this.activity.uiHandler.sendMessage(progressMessage);

        Cursor stopCursor;
        // searchType 0 searches every category; 1 searches only stops, 8 bike stations, 9
        // parkings, 2 places and 3 streets.
        if (this.activity.searchType == 0 || this.activity.searchType == 1) {
            // The stop search is narrowed to a network first, otherwise to a transport. When
            // scopingStopIds is set, the variant taking that id list is used. With neither scope,
            // all stops matching the name are searched.
            if (this.activity.scopingNetworkId > 0) {
                if (this.activity.scopingStopIds != null) {
                    stopCursor = this.activity.cityData.getStopsForNetworkSearch(this.activity.scopingNetworkId, parsedString, "stoplogicalname", null, this.activity.scopingStopIds);
                } else {
                    stopCursor = this.activity.cityData.getStopsForLineSearch(this.activity.scopingNetworkId, parsedString, "stoplogicalname", null, true);
                }
            } else if (this.activity.scopingTransportId > 0) {
                if (this.activity.scopingStopIds != null) {
                    stopCursor = this.activity.cityData.getStopsForLineTransportSearch(this.activity.scopingTransportId, parsedString, "stoplogicalname", null, this.activity.scopingStopIds);
                } else {
                    stopCursor = this.activity.cityData.getStopsForTransportSearch(this.activity.scopingTransportId, parsedString, "stoplogicalname", null, true);
                }
            } else {
                stopCursor = this.activity.cityData.searchStopsByName(parsedString, -1, true);
            }


            // A stopped search closes the cursor here, because the load method that would consume
            // it is never called.
            if (isStopped()) {
                if (stopCursor != null)
                    stopCursor.close();
                return;
            }

            // récupération des arrêts
            ArrayList<ValueProvider<?, String>> stopContent_one_two = new ArrayList<ValueProvider<?, String>>();
            ArrayList<ValueProvider<?, String>> stopContent_two = new ArrayList<ValueProvider<?, String>>();
            //load stop objects
            this.activity.loadStopResults(stopCursor, stopContent_one_two, stopContent_two, "oStop.logicalname", parsedString, this);

            if (isStopped())
                return;

            stopContent_one_two.addAll(stopContent_two);


            if (isStopped())
                return;
            // Worked case: if cursorLimit is 200 and 250 stops are found, the first 199 are kept.
            // If none are found, stopContent becomes the very list stored in stopResults, so the
            // previous stops are shown again.
            if (stopContent_one_two.size() == 0) { // s'il n'y a pas de résultats, on retourne les derniers résultats de arrêts
                stopContent = this.activity.stopResults;
            } else if (stopContent_one_two.size() > this.activity.cursorLimit - 1) {
                stopContent.addAll(stopContent_one_two.subList(0, this.activity.cursorLimit - 1)); // sinon, on restitue les résultats obtenus, le nombre étant limité à cursorLimit - 1
            } else {
                stopContent.addAll(stopContent_one_two);
            }

            // Only a non-empty search replaces the stored results, which keeps the fallback above
            // available for the next search.
            if (stopContent_one_two.size() > 0)
                this.activity.stopResults = stopContent;
            //fin récupération des arrêts
        }
        Cursor bikeCursor;
        if (this.activity.searchType == 0 || this.activity.searchType == 8) {
            bikeCursor = this.activity.cityData.searchBikeStationsByName(parsedString, -1, true);

            if (isStopped()) {
                if (bikeCursor != null)
                    bikeCursor.close();
                return;
            }

            // récupération des stations Vélo
            ArrayList<ValueProvider<?, String>> bikeContent_one_two = new ArrayList<ValueProvider<?, String>>();
            ArrayList<ValueProvider<?, String>> bikeContent_two = new ArrayList<ValueProvider<?, String>>();
            //load bike stations objects
            this.activity.loadBikeStationResults(bikeCursor, bikeContent_one_two, bikeContent_two, "oBikeStation.name", parsedString, this);

            if (isStopped())
                return;

            // Unlike stops, this category trims the first list to 200 entries before the second
            // list is appended, so the total can still exceed 200 before the cursorLimit cap.
            while (bikeContent_one_two.size() > 200) {
                bikeContent_one_two.remove(bikeContent_one_two.size() - 1);
            }

            if (isStopped())
                return;

            bikeContent_one_two.addAll(bikeContent_two);


            if (isStopped())
                return;
            if (bikeContent_one_two.size() == 0) { // s'il n'y a pas de résultats, on retourne les derniers résultats de stations Vélo
                // Bike stations are stored in lineContent and lineResults, parkings in
                // addressContent and addressResults, and streets in localityContent and
                // vehicleResults. The merge below uses these names.
                lineContent = this.activity.lineResults;
            } else if (bikeContent_one_two.size() > this.activity.cursorLimit - 1) {
                lineContent.addAll(bikeContent_one_two.subList(0, this.activity.cursorLimit - 1)); // sinon, on restitue les résultats obtenus, le nombre étant limité à cursorLimit - 1
            } else {
                lineContent.addAll(bikeContent_one_two);
            }

            if (bikeContent_one_two.size() > 0)
                this.activity.lineResults = lineContent;
            //fin récupération des stations Vélo
        }
        Cursor parkingCursor;
        if (this.activity.searchType == 0 || this.activity.searchType == 9) {
            parkingCursor = this.activity.cityData.searchParkingsByName(parsedString, -1, true);

            if (isStopped()) {
                if (parkingCursor != null)
                    parkingCursor.close();
                return;
            }

            // récupération des stations Auto
            ArrayList<ValueProvider<?, String>> parkingContent_one_two = new ArrayList<ValueProvider<?, String>>();
            ArrayList<ValueProvider<?, String>> parkingContent_two = new ArrayList<ValueProvider<?, String>>();
            //load parking objects
            this.activity.loadParkingResults(parkingCursor, parkingContent_one_two, parkingContent_two, "oParking.name", parsedString, this);

            if (isStopped())
                return;

            while (parkingContent_one_two.size() > 200) {
                parkingContent_one_two.remove(parkingContent_one_two.size() - 1);
            }

            if (isStopped())
                return;

            parkingContent_one_two.addAll(parkingContent_two);


            if (isStopped())
                return;
            if (parkingContent_one_two.size() == 0) { // s'il n'y a pas de résultats, on retourne les derniers résultats de stations Auto
                addressContent = this.activity.addressResults;
            } else if (parkingContent_one_two.size() > this.activity.cursorLimit - 1) {
                addressContent.addAll(parkingContent_one_two.subList(0, this.activity.cursorLimit - 1)); // sinon, on restitue les résultats obtenus, le nombre étant limité à cursorLimit - 1
            } else {
                addressContent.addAll(parkingContent_one_two);
            }

            if (parkingContent_one_two.size() > 0)
                this.activity.addressResults = addressContent;
            //fin récupération des stations Auto
        }
        Cursor poiCursor;
        if (this.activity.searchType == 0 || this.activity.searchType == 2) {
            poiCursor = this.activity.cityData.searchPlacesByName(parsedString, -1, true, null);

            if (isStopped()) {
                if (poiCursor != null)
                    poiCursor.close();
                return;
            }

            // récupération des POI
            ArrayList<ValueProvider<?, String>> poiContent_one_two = new ArrayList<ValueProvider<?, String>>();
            ArrayList<ValueProvider<?, String>> poiContent_two = new ArrayList<ValueProvider<?, String>>();
            //load poi objects
            this.activity.loadPoiResults(poiCursor, poiContent_one_two, poiContent_two, "oStop.name", parsedString, this);

            if (isStopped())
                return;

            while (poiContent_one_two.size() > 200) {
                poiContent_one_two.remove(poiContent_one_two.size() - 1);
            }

            if (isStopped())
                return;

            poiContent_one_two.addAll(poiContent_two);

            if (isStopped())
                return;
            if (poiContent_one_two.size() == 0) { // s'il n'y a pas de résultats, on retourne les derniers résultats de POI
                poiContent = this.activity.poiResults;
            } else if (poiContent_one_two.size() > this.activity.cursorLimit - 1) {
                poiContent.addAll(poiContent_one_two.subList(0, this.activity.cursorLimit - 1)); // sinon, on restitue les résultats obtenus, le nombre étant limité à cursorLimit - 1
            } else {
                poiContent.addAll(poiContent_one_two);
            }

            if (poiContent_one_two.size() > 0)
                this.activity.poiResults = poiContent;
            //fin récupération des POI
        }
        Cursor streetCursor;
        if (this.activity.searchType == 0 || this.activity.searchType == 3) {

            // cursorLimit stays at 200 after this assignment, so once a street search has run, the
            // caps of all categories in later searches use 199.
            this.activity.cursorLimit = 200;

            // A non-empty parsed number selects the street query that also takes the number.
            if (parsedNumber.length() > 0) {
                streetCursor = this.activity.cityData.searchStreetsByName(parsedString, parsedNumber, -1, true);
            } else {
                streetCursor = this.activity.cityData.searchStreetsByName(parsedString, -1, true);
            }


            if (isStopped()) {
                if (streetCursor != null)
                    streetCursor.close();
                return;
            }

            // récupération des adresses
            ArrayList<ValueProvider<?, String>> streetContent_one_two = new ArrayList<ValueProvider<?, String>>();
            ArrayList<ValueProvider<?, String>> streetContent_two = new ArrayList<ValueProvider<?, String>>();
            //load street objects
            this.activity.loadStreetResults(streetCursor, streetContent_one_two, streetContent_two, "oStreet.name", parsedString, this);


            if (isStopped())
                return;

            while (streetContent_one_two.size() > 200) {
                streetContent_one_two.remove(streetContent_one_two.size() - 1);
            }

            if (isStopped())
                return;

            streetContent_one_two.addAll(streetContent_two);

            if (isStopped())
                return;


            if (streetContent_one_two.size() == 0) { // s'il n'y a pas de résultats, on retourne les derniers résultats d'adresses
                localityContent = this.activity.vehicleResults;
            } else if (streetContent_one_two.size() > this.activity.cursorLimit - 1) {
                localityContent.addAll(streetContent_one_two.subList(0, this.activity.cursorLimit - 1)); // sinon, on restitue les résultats obtenus, le nombre étant limité à cursorLimit - 1
            } else {
                localityContent.addAll(streetContent_one_two);
            }

            if (streetContent_one_two.size() > 0)
                this.activity.vehicleResults = localityContent;
            //fin récupération des adresses
        }

        // The merge order is streets, stops, bike stations, parkings, then places, whatever the
        // searchType. Categories that were not searched add empty lists.
        finalList.addAll(localityContent);
        finalList.addAll(stopContent);
        finalList.addAll(lineContent);
        finalList.addAll(addressContent);
        finalList.addAll(poiContent);

        if (this.activity.context.getResources().getString(StringRes.app_name).toLowerCase().contains("tueto")) {
            // The merged list is replaced by what moveTorinoFirst returns, and only when the app
            // name contains "tueto".
            finalList = this.activity.moveTorinoFirst(finalList, this);
        }


        // on utilise le Handler pour synchroniser l'affichage du résultat
        Message messageResult = Message.obtain();
        // The list goes out with arg1 3, followed by a separate arg1 1 message that marks the end
        // of the task. An early return skips both.
        messageResult.obj = finalList;
        messageResult.arg1 = 3; // l'affichage des résultats
        this.activity.uiHandler.sendMessage(messageResult);

        Message message = Message.obtain();
        message.arg1 = 1; // pour savoir si le thread est terminé
        this.activity.uiHandler.sendMessage(message);
    }
}
