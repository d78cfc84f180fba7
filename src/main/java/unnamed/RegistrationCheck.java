package unnamed;

/**
 * Starts the registration check once the main screen is up.
 */
public class RegistrationCheck {
    public void init() {
        new Thread(new RegistrationCheckTask(this)).start();
    }
}
