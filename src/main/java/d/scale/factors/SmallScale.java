/*
 * Scale whose constructor sets one final float factor after the base constructor runs.
 */
package d.scale.factors;

import java.io.Serializable;

public final class SmallScale extends ScaleBase implements Serializable {

  private final float factor;

  public SmallScale() {
    super();
    factor = 0.0000412f;
  }
}
