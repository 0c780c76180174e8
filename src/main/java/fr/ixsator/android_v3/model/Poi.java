/*
 * Abstract base for points of interest; adds nothing to DateFormattingBase.
 */
package fr.ixsator.android_v3.model;

public abstract class Poi extends DateFormattingBase {
}
