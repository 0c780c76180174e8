/*
 * Completes a street selection after geocoding. It writes the returned coordinates into the start,
 * arrival or step fields chosen by selectType, changes the endpoint type from 3 to 4, saves the
 * journey and closes the selection.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.tool.LoadCallback;

class ItemResultCallback implements LoadCallback<Street> {
    final ItemClickListener owner;

    ItemResultCallback(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Street item) {
        // streetNumber stays empty for a step or for an unknown selectType.
        String streetNumber = "";
        if (this.owner.activity.selectType == 0) {
            // The geocoded latitude comes back in the street's typeName field and the longitude in
            // its shortName field.
            this.owner.activity.selectedJourney.setStartLatitude(item.getTypeName());
            this.owner.activity.selectedJourney.setStartLongitude(item.getShortName());
            this.owner.activity.selectedJourney.setStartType(4);
            streetNumber = this.owner.activity.selectedJourney.getStartNumber();
        } else if (this.owner.activity.selectType == 1) {
            this.owner.activity.selectedJourney.setArrivalLatitude(item.getTypeName());
            this.owner.activity.selectedJourney.setArrivalLongitude(item.getShortName());
            this.owner.activity.selectedJourney.setArrivalType(4);
            streetNumber = this.owner.activity.selectedJourney.getArrivalNumber();
        } else if (this.owner.activity.selectType == 2) {
            this.owner.activity.extraBundle.putString("lat", item.getTypeName());
            this.owner.activity.extraBundle.putString("lon", item.getShortName());
        }

        // For a step the journey may be null, so only extraBundle changes.
        if (this.owner.activity.selectedJourney != null)
            this.owner.activity.selectedJourney.save();

        if(streetNumber.length()>0 && item.getLogicalNamePhonetic() != null){
            if(item.getLogicalNamePhonetic() != null){
                int number = Integer.parseInt(item.getLogicalNamePhonetic());
            }
        }
        // Every selectType branch reaches this call.
        this.owner.activity.finishSelection();
    }

    @Override
    public void onStart() {
    }
}
