/*
 * Has no fields or methods; DisruptionAdapter creates one instance per adapter and never reads it.
 */
package fr.ixsator.android_v3.journey.disruption;

public class RowViewHolder {
}
