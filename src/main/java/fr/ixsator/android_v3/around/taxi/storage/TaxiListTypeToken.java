/*
 * Captures the List<Taxi> type so Gson can read stored taxi lists.
 */
package fr.ixsator.android_v3.around.taxi.storage;

import com.google.gson.reflect.TypeToken;

import fr.ixsator.android_v3.api.rest.model.Taxi;

import java.util.List;

class TaxiListTypeToken extends TypeToken<List<Taxi>>{ }
