/*
 * One deferred operation whose result, or any failure, comes from call.
 */
package fr.ixsator.android_v3.api.request;

public interface Request<T> {
	T call() throws Throwable;
}
