/*
 * Requests journeys from the fragment's departure date for the pair at its current solution index,
 * with step index -1; that index must be within the host's pair list.
 */
package fr.ixsator.android_v3.journey;

class LoadJourneyTask implements Runnable {
    final JourneySynthesisFragment fragment;

    LoadJourneyTask(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.requestJourneys(fragment.departureDate, fragment.host.getPairs().get(fragment.solutionIndex).first, -1);
    }
}
