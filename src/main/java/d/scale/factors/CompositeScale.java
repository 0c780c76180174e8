/*
 * Scale holding a fixed float factor and a SmallScale, both set once in its constructor.
 */
package d.scale.factors;

import java.io.Serializable;

public final class CompositeScale extends ScaleBase implements Serializable {

  private final float factor;

  private final ScaleBase fBase;

  public CompositeScale() {
    factor = 0.00004342f;
    fBase = new SmallScale();
  }
}
