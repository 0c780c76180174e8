/*
 * Receives lists of taxis through its @Subscribe handler, keeps the latest one and passes it to
 * the attached view. A list that arrives while no view is attached is still kept in taxis but is
 * not shown. onStart and onStop hand the presenter to the shared cache.
 */
package fr.ixsator.android_v3.around.taxi.presenter;

import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.taxi.ui.TaxiListListener;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;
import fr.ixsator.android_v3.result.wrapper.TaxisResult;

import com.squareup.otto.Subscribe;

import java.util.List;

public class TaxiListPresenter {

    private final ResultCallback cache = AppRegistry.getProvider();

    private List<Taxi> taxis = null;

    TaxiListListener view;

    public void onStart() {
        cache.publish(this);
    }

    public void attach(TaxiListListener view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public void onStop() {
        cache.publishMain(this);
    }

    @Subscribe
    public void onTaxis(TaxisResult result) {
        taxis = result.getTaxis();
        if (view != null) {
            view.showTaxis(taxis);
        }
    }


}
