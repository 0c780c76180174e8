/*
 * Keeps the OD history for one search context (type, start, end and transport modes) and uses it
 * to rank and mark search results. load() reads up to maxEntries rows from the database once,
 * resolves each to a LabelledItem, records its visit count under an odType:odId key and sorts the
 * items; that cache lasts until recordVisit writes a change and invalidates it. getCount,
 * getEntries, promoteEntries and getIconResource all read through that cache.
 */
package fr.ixsator.android_v3.journey;

import android.content.Context;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.LabelledItem;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.OdHistoryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Cette class contient l'historique des destinations.
 */
public class ODHistoryManager {

   /**
    * Used to restore the count.
    */
   private Map<String, Integer> indexByKey = null;

   /**
    * Items sorted by ODHistoryComparator and rebuilt together with indexByKey, whose null value
    * alone marks the cache as stale.
    */
   private List<LabelledItem> entries = null;

   /**
    * The maximum number of items in the OD history.
    */
   private int maxEntries = AppRegistry.main.context.
   getResources().getInteger(IntegerResources.od_history_max_entries);

   private int type;
   private int start;
   private int end;
   private Collection<Integer> modes;

   private DatabaseManager dataSource;

   public ODHistoryManager(Context context, int type, int start, int end, Collection<Integer> modes) {
      this.type = type;
      this.start = start;
      this.end = end;
      this.modes = modes;
      this.dataSource = AppRegistry.main.getDatabase();
   }

   private LabelledItem resolveEntry(OdHistoryEntry entry) {
      LabelledItem ret = null;
      // getOdType is the item kind: 1 stop, 2 POI, 3 street, 8 bike station, 9 parking.
      // Any other value yields null, and load() drops that entry.
      switch (entry.getOdType()) {
         case 1:
            ret = (LabelledItem) dataSource.getStop(entry.getOdId());
            break;
         case 2:
            ret = (LabelledItem) dataSource.getPlaceById(entry.getOdId());
            break;
         case 3:
            ret = (LabelledItem) dataSource.getStreetById(entry.getOdId());
            break;
         case 8:
            ret = (LabelledItem) dataSource.findBikeStation(entry.getOdId());
            break;
         case 9:
            ret = (LabelledItem) dataSource.findParking(entry.getOdId());
            break;
      }
      return ret;
   }

   /**
    * Only indexByKey is reset; load() tests it and rebuilds entries along with it.
    */
   private void invalidate() {
      indexByKey = null;
   }

   private void sortEntries(List<LabelledItem> entries) {
      Collections.sort(entries, new ODHistoryComparator(this));
   }

   private void load() {
      if (indexByKey == null) {
         indexByKey = new HashMap<String, Integer>();
         entries = new ArrayList<LabelledItem>();
         List<OdHistoryEntry> odHistoryEntries = dataSource.getODHistoryList(maxEntries, type, start, end, modes);

         // The current favorite shall always be in the list.
         if (type == 0 || type == 3) {
            // For types 0 and 3, a current favorite with a positive id that is missing from the
            // rows is added at the head as a street entry with odType 3.
            if (AppRegistry.main.getCurrentFavorite() != null && AppRegistry.main.getCurrentFavorite() .getId() > 0) {
               boolean currentFavoriteFound = false;
               for (OdHistoryEntry odentry : odHistoryEntries) {
                  if (odentry.getOdType() == 3 && odentry.getOdId() == AppRegistry.main.getCurrentFavorite() .getId()) currentFavoriteFound = true;
               }

               if (!currentFavoriteFound) {
                  OdHistoryEntry currentFavorite = new OdHistoryEntry();
                  currentFavorite.setOdId(AppRegistry.main.getCurrentFavorite() .getId());
                  currentFavorite.setOdType(3);
                  // Integer.MAX_VALUE makes the favorite sort ahead of every counted entry.
                  currentFavorite.setCount(Integer.MAX_VALUE);
                  odHistoryEntries.add(0, currentFavorite);
               }
            }
         }

         for (OdHistoryEntry entry : odHistoryEntries) {
            LabelledItem item = resolveEntry(entry);
            // Rows whose item can't be resolved are skipped and get no count.
            if (item != null) {
               entries.add(item);
               // The key is odType:odId, e.g. "3:42", and the value is count.
               // getCount rebuilds the key as getSize():getIndex() of the item, so both must
               // agree.
               indexByKey.put(entry.getOdType() + ":" + entry.getOdId(), entry.getCount());
            }
         }
         // Sorting calls back into getCount, whose load() sees the non-null index and returns at
         // once.
         sortEntries(entries);
      }
   }

   public Integer getCount(LabelledItem item) {
      load();
      // Returns null for items not in the history, which promoteEntries and getIconResource use as
      // the membership test.
      return indexByKey.get(item.getSize() + ":" + item.getIndex());
   }

   public List<LabelledItem> getEntries() {
      load();
      return entries;
   }

   /**
    * Record the visit for a destination.
    */
   public void recordVisit(int odId, int odType) {
      try {
         // Visits to the current favorite street are not recorded.
         if (odType == 3 &&
                  AppRegistry.main.getCurrentFavorite() != null &&
                  AppRegistry.main.getCurrentFavorite() .getId() == odId) return;
         Date d1 = new Date();
         OdHistoryEntry odentry = dataSource.getODHistory(odId, odType);
         if (odentry != null) {
            // count is the visit count used for sorting: each visit adds 1, and new entries
            // start at 1.
            odentry.setCount(odentry.getCount() + 1);
            odentry.setTimestamp(d1.getTime());
            int ret = dataSource.updateODHistory(odentry, odentry.getId());
            // Exactly one updated row counts as success; any other result throws.
            if (ret != 1)
               throw new RuntimeException("Update failure (" + ret + ") for OD entry : " + odentry);
         } else {
            // Insert a new history entry
            odentry = new OdHistoryEntry();
            odentry.setOdId(odId);
            odentry.setOdType(odType);
            odentry.setCount(1);
            odentry.setTimestamp(d1.getTime());
            long ret = dataSource.insertODHistory(odentry);
            // A row id of -1 from the insert is treated as a failure.
            if (ret == -1)
               throw new RuntimeException("Insertion failure for OD entry : " + odentry);
         }
         // Reached only after a successful write, so the next read reloads counts and order.
         this.invalidate();
      } catch (RuntimeException e) {
         LoggerFactory.createNullLogger().log("JourneyODHistoryManager", "Exception", e);
         // Failures are logged, then rethrown to the caller unchanged.
         throw e;
      }
   }

   /**
    * Move the entries found in the OD history to the beginning of the given list.
    */
   public void promoteEntries(List entries) {
      try {
         load();
         List<LabelledItem> odEntries = new ArrayList<LabelledItem>();
         // Iterating over a copy lets items be removed from the caller's list, while i tracks the
         // position in the shrinking original. Example: for [A, B, C] with only B in the history,
         // A moves i to 1, B is removed at index 1, then C sits at 1 and moves i to 2, giving [B,
         // A, C].
         Iterator iterator = new ArrayList<Object>(entries).iterator();
         int i = 0;
         while (iterator.hasNext()) {
            if (getCount((LabelledItem) iterator.next()) != null)
               odEntries.add((LabelledItem) entries.remove(i));
            else
               ++i;
         }

         // Sort the history entries and insert them at the beginning
         if (!odEntries.isEmpty()) {
            sortEntries(odEntries);
            // Promoted items go first, in history order, ahead of the rest, which keep their
            // original order.
            entries.addAll(0, odEntries);
         }
      } catch (RuntimeException e) {
         LoggerFactory.createNullLogger().log("JourneyODHistoryManager", "Exception", e);
         throw e;
      }
   }

   public int getIconResource(LabelledItem item) {
      // The current favorite street gets the favorite icon, other history items get the history
      // icon, and anything else gets -1.
      if (item.getSize() == 3 && AppRegistry.main.getCurrentFavorite() != null &&
               AppRegistry.main.getCurrentFavorite() .getId() == item.getIndex()) return DrawableResources.favoris4;
      else
         if (getCount(item) != null) return DrawableResources.misc_hour2;
      return -1;
   }
}
