/*
 * Starts the quiet restore through SyncTasks, on whichever thread runs it.
 */
package unnamed;

class RestoreRunner implements Runnable {
    public void run() {
      SyncTasks.startRestoreQuiet();
    }
  }
