package unnamed;

class RegistrationCheckTask implements Runnable {
    private final RegistrationCheck owner;

    RegistrationCheckTask(RegistrationCheck ownerObject) {
        owner = ownerObject;
    }

    /**
     * Calls Registration.checkUserRegistered on whichever thread runs this task.
     */
    public void run() {
        Registration.checkUserRegistered();
    }
}
