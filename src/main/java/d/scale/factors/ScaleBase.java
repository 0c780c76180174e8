package d.scale.factors;

import java.io.Serializable;

/**
 * Common base of the scale factors.
 */
public abstract class ScaleBase implements Serializable {
}
