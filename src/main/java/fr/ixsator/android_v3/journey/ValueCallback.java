package fr.ixsator.android_v3.journey;

/**
 * Callback receiving an index and its associated value.
 */
public interface ValueCallback {

   /**
    * value is typed Object, so implementations must cast it themselves.
    */
   void onValue(int index, Object value);
}
