package unnamed;

class ActionRunnable implements Runnable {
    public void run() {
      SyncTasks.startRestoreQuiet();
    }
  }
