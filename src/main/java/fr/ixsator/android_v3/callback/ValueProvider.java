package fr.ixsator.android_v3.callback;

/**
 * @param <T> Parameter
 * @param <U> The type of the value provided.
 */
public interface ValueProvider<T,U> {

	/**
	 * Returns the provided value; T is not used by this method.
	 */
	U get();

}
