/*
 * Callback pair signalling that a timetable view collapsed or expanded.
 */
package fr.ixsator.android_v3.around.publictransport;

public interface TimetableCallback
{
    public void onCollapse();
    public void onExpand();
}
