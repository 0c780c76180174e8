/*
 * The two kinds of entry a JourneyStepsHolder can hold.
 */
package fr.ixsator.android_v3.journeydetail;

public enum StepType {
	Step,
	Arrival
}
