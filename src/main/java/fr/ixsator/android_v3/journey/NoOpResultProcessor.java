/*
 * A processor that leaves the item list untouched; it is ResultProcessor.DEFAULT_PROCESSOR.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.callback.ValueProvider;

import java.util.ArrayList;

class NoOpResultProcessor implements ResultProcessor {
  @Override
  public void process(ArrayList<ValueProvider<?, String>> items) {
  }
}
