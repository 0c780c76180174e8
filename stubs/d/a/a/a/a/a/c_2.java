/*
 * Stand-in for an outside library class that the app holds as StringUtils.transliterator. Its real
 * package can't be told from the tree (the name is a shrinker's, and the app only constructs it), so it
 * keeps that name and has just the constructor the app calls.
 */
package d.a.a.a.a.a;

public class c_2 {
}
