package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.callback.ValueProvider;
import fr.ixsator.android_v3.journeydetail.JourneySelectAdapter;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.tool.StringUtils;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Runs cache updates on one background thread. One batch runs at a time and one more waits; a
 * newer waiting batch replaces an older one.
 */
public class CacheUpdateTask implements Runnable {
  private ODHistoryManager callback;
  private JourneySelectAdapter source;
  private ArrayList<ValueProvider<?, String>> items;
  private String query;
  
  private ODHistoryManager pendingCallback;
  private JourneySelectAdapter pendingSource;
  private ArrayList<ValueProvider<?, String>> pendingItems;
  private String pendingQuery;
  
  private ResultProcessor processor = ResultProcessor.DEFAULT_PROCESSOR;
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private boolean hasPending = false;
  
  /**
   * One permit marks a batch in progress. tryAcquire never blocks the submitting caller.
   */
  private Semaphore lock = new Semaphore(1);

    /**
     * LinkedHashSet drops equal entries and keeps the first occurrence in its original order.
     */
    private void removeDuplicates(ArrayList<ValueProvider<?, String>> list_itemsEntries) {
        LoggerFactory.createNullLogger().log("TR__ Size before clearing : "+list_itemsEntries.size());
        LinkedHashSet<ValueProvider<?, String>> hs = new LinkedHashSet<ValueProvider<?, String>>();
        hs.addAll(list_itemsEntries);
        list_itemsEntries.clear();
        list_itemsEntries.addAll(hs);
        LoggerFactory.createNullLogger().log("TR__ Size after clearing : "+list_itemsEntries.size());

    }

    /**
     * A null item fails at getClass(). An item that does not implement ValueProvider fails with
     * ClassCastException at the final cast.
     */
    private ArrayList<ValueProvider<?, String>> toCacheItems(ArrayList<Object> items) {
        ArrayList<ValueProvider<?, String>> cacheItems = new ArrayList<ValueProvider<?, String>>();
        for (int i = 0; i< items.size(); i++) {
            Object item = items.get(i);
            if (item.getClass().equals(Stop.class)) {
                cacheItems.add((Stop) item);
            } else  if (item.getClass().equals(BikeStation.class)) {
                cacheItems.add((BikeStation) item);
            } else if (item.getClass().equals(Parking.class)) {
                cacheItems.add((Parking) item);
            } else if (item.getClass().equals(StopPoint.class)) {
                cacheItems.add((StopPoint) item);
            } else if (item.getClass().equals(Street.class)) {
                cacheItems.add((Street) item);
            }
            cacheItems.add((ValueProvider<?, String>) item);
        }
        return cacheItems;
    }
  
  /**
   * réinitialiser la queue des entrées après traitement, pour pouvoir traiter de
   * nouvelles entrées de cache
   */
  private void clearPending() {
    this.hasPending = false;
      this.pendingCallback = null;
      this.pendingSource = null;
      this.pendingItems = null;
      this.pendingQuery = null;
  }
  /**
   * une fois le traitement fini, libérer un slot dans le sémaphore. Ensuite,
   * si des entrées sont en attente, relancer leur traitement.
   */
  private synchronized void finishProcess() {
      // Released before the waiting batch is resubmitted so that submitItems can acquire it again.
      // The resubmitted batch is queued behind this run on the single executor thread.
      this.lock.release();
    if (this.hasPending) {
        // Clears the finished batch's list, which is the same object the caller passed to
        // submitItems.
        this.items.clear();
      //queue des entrées pas vide, donc il faut relancer la mise jour du cache
      
      //mémoriser le contenu de la queue
        ODHistoryManager pendingCallback = this.pendingCallback;
        JourneySelectAdapter pendingSource = this.pendingSource;
        ArrayList<ValueProvider<?, String>> pendingItems = this.pendingItems;
        String pendingQuery = this.pendingQuery;
      LoggerFactory.createNullLogger().log("JSC__ finishProcess cacheListNewObject : "+this.pendingItems.size());

      
      //vider la queue
      clearPending();
      
      //relancer la mise à jour du cache
      submitItems(pendingCallback, pendingSource, pendingItems, pendingQuery);
    }
  }
  
  public void resetProcessor() {
    this.processor = ResultProcessor.DEFAULT_PROCESSOR;
  }
  
  public void submit(ODHistoryManager callback, JourneySelectAdapter source, ArrayList<Object> items, String newQuery) {
      //convert items to cache format
      submitItems(callback, source, toCacheItems(items), newQuery);
  }
  
  public void setProcessor(ResultProcessor processor) {
    this.processor = processor;
  }
  
  public synchronized void submitItems(ODHistoryManager callback, JourneySelectAdapter source, ArrayList<ValueProvider<?, String>> items, String newQuery) {
    //en enlevant les doublons de la liste des items à ajouter au cache
      removeDuplicates(items);

      // The batch fields are set before execute hands this task to the executor, and run() reads
      // them from there.
      if (this.lock.tryAcquire()) {
      //sémaphore acquis, on lance le traitement
      this.callback = callback;
      this.source = source;
      this.items = items;
      this.query = newQuery;
        LoggerFactory.createNullLogger().log("JSC__ semaphore tryAcquire : "+items.size());

        this.executor.execute(this);
     
    } else {
      //si la queue n'est pas libre, ajouter le contenu à la queue
        this.hasPending = true;
        this.pendingCallback = callback;
        this.pendingSource = source;
        this.pendingItems = items;
        this.pendingQuery = newQuery;
        LoggerFactory.createNullLogger().log("JSC__ semaphore acquired : "+items.size());

    }
  }
  
  @Override
  public void run() {
    // callback is null only when run() is reached before any batch has been accepted.
    if (this.callback == null)
      throw new IllegalArgumentException("You must call initAndRun() before running this");
      // The leading number is removed so ranking uses the same text as the stop search. Order
      // matters: sort, then promote, then process.
      String strippedQuery = TransportTools.stripLeadingNumber(this.query);
      StringUtils.sortByRelevance(this.items, strippedQuery);
      //mise à jour du cache
      this.callback.promoteEntries(this.items);
      //traitement final des données
      this.processor.process(this.items);
    LoggerFactory.createNullLogger().log("JSC__ finishProcess : "+this.items.size());
    //libération du sémaphore et traitement des entrées en attente
    finishProcess();
  }
}
