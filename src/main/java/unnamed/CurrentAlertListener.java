package unnamed;

class CurrentAlertListener implements StateChangeListener {

    private final MediaScreen owner;

    CurrentAlertListener(MediaScreen owner) {
        this.owner = owner;
    }

    /**
     * Only the owner's media type choice restarts loading; other controls are ignored.
     */
    public void onStateChanged(ChoiceControl radioButton) {
        if (radioButton == MediaScreen.getMediaTypeChoice(owner)) {
            MediaScreen.restartLoading(owner);
        }
    }
}
