/*
 * The stops fragment calls onExpand when a load starts and onCollapse when a timetable response or
 * failure has been handled.
 */
package fr.ixsator.android_v3.around.publictransport;

public interface LoadingListener {
  void onExpand();
  void onCollapse();
}
