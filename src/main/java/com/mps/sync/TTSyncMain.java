package com.mps.sync;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Navigator;
import unnamed.Splash;
import unnamed.StartupTask;
import unnamed.RegistrationCheck;
import unnamed.TTSyncRunnable;

/**
 * The MIDlet. startApp shows the splash, builds the screens on a worker thread and lets
 * StartupTask show the main screen once they exist.
 */
public class TTSyncMain extends MIDlet {
    private static TTSyncMain instance;
    private RegistrationCheck registrationCheck;
    private boolean started = false;

    public TTSyncMain() {
        instance = this;
    }

    public static TTSyncMain getInstance() {
        return instance;
    }

    public static Display getDisplay() {
        return Display.getDisplay(instance);
    }

    protected void startApp() {
        // startApp runs again after every pause; the start-up happens once.
        if (started) {
            return;
        }
        started = true;
        Navigator.show(this, new Splash());
        new Thread(new TTSyncRunnable(this)).start();
        new Timer().schedule(new StartupTask(this), 500);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }

    public static void setRegistrationCheck(TTSyncMain main, RegistrationCheck check) {
        main.registrationCheck = check;
    }

    public static RegistrationCheck getRegistrationCheck(TTSyncMain main) {
        return main.registrationCheck;
    }
}
