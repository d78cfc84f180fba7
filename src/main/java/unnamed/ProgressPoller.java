package unnamed;

class ProgressPoller implements Runnable {
    private final ProgressRunnable task;

    ProgressPoller(ProgressRunnable progressrunnable) {
        this.task = progressrunnable;
    }

    public void run() {
        while (true) {
            if (ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)) != null) {
                int i = ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)).getState();
                ProgressForm.getPlayer(ProgressRunnable.getForm(this.task));
                // 400 is the player's STARTED state.
                if (i != 400) {
                    break;
                }
                // media time and duration are in microseconds; the gauge shows the percent played
                int i2 = (int) (ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)).getMediaTime() * 100
                        / ProgressForm.getPlayer(ProgressRunnable.getForm(this.task)).getDuration());
                ProgressForm.getGauge(ProgressRunnable.getForm(this.task)).setValue(i2);
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            } else {
                break;
            }
        }
        ProgressForm.getGauge(ProgressRunnable.getForm(this.task)).setValue(ProgressForm.getGauge(ProgressRunnable.getForm(this.task)).getMaxValue());
    }
}
