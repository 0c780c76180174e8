/*
 * Extends Throwable directly, not Exception, so a catch of Exception does not catch it.
 */
package fr.ixsator.android_v3.exception;

public class NetworkException extends Throwable {
}
