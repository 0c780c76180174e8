/*
 * Empty class with no fields or methods, only the default constructor.
 */
package fr.ixsator.android_v3.result;

public class Results {
}
