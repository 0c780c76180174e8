/*
 * A post-processing step applied to a list of cache items; DEFAULT_PROCESSOR does nothing.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.callback.ValueProvider;

import java.util.ArrayList;

public abstract interface ResultProcessor {
  public static final ResultProcessor DEFAULT_PROCESSOR = new NoOpResultProcessor();

  public abstract void process(ArrayList<ValueProvider<?, String>> paramArrayList);
}
