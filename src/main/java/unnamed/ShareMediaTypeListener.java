/*
 * Reloads the share form's file list when its media type choice changes; other choices on the form
 * are ignored.
 */
package unnamed;

class ShareMediaTypeListener implements StateChangeListener {

    private final ShareForm owner;

    ShareMediaTypeListener(ShareForm owner) {
        this.owner = owner;
    }

    public void onStateChanged(ChoiceItem radioButton) {
        if (radioButton == ShareForm.accessMediaTypeChoice(owner)) {
            ShareForm.accessStartLoadingFiles(owner);
        }
    }
}
