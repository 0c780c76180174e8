/*
 * Callback for a load: onStart when it begins, onResult with the loaded item.
 */
package fr.ixsator.android_v3.tool;

public interface LoadCallback<T> {
    public void onResult(T item);

    public void onStart();
}
