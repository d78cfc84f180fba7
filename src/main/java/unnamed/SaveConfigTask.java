/*
 * Holds one config name and value and saves them through SyncUtil.saveConfig when run.
 */
package unnamed;

class SaveConfigTask implements Runnable {
    private final String name;
    private final String val;

    SaveConfigTask(String name, String val) {
        this.name = name;
        this.val = val;
    }

    public void run() {
        SyncUtil.saveConfig(name, val);
    }
}
