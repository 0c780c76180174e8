/*
 * Unit of work run by TaskExecutor. Implementations deliver their own results through a callback.
 */
package fr.ixsator.android_v3.result.task;

public interface Task {

	void run();

}
