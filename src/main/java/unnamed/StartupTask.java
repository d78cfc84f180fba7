package unnamed;

import com.mps.sync.TTSyncMain;

import java.util.Timer;
import java.util.TimerTask;

public class StartupTask extends TimerTask {

    private final TTSyncMain main;
    private Timer timer;

    public StartupTask(TTSyncMain main) {
        this.main = main;
    }

    /**
     * Polls every 500 ms until AppConfig.mainScreen is set, with a new Timer on each retry; a
     * retry's Timer is cancelled once its task runs, so its thread ends.
     */
    public void run() {
        if (timer != null) {
            timer.cancel();
        }
        if (AppConfig.mainScreen != null) {
            Navigator.show(TTSyncMain.getInstance(), AppConfig.mainScreen);

            Splash.dismiss();

            // The registration check is installed before init and before the worker thread starts.
            TTSyncMain.setRegistrationCheck(main, new RegistrationCheck());

            TTSyncMain.getRegistrationCheck(main).init();

            (new Thread(new UserInfoDelay(this)
                    )).start();
        } else {
            // Not ready yet: try again shortly
            StartupTask task = new StartupTask(main);
            task.timer = new Timer();
            task.timer.schedule(task, 500);
        }
    }
}
