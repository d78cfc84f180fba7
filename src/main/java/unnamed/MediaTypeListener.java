package unnamed;

class MediaTypeListener implements StateChangeListener {
    private final UploadFileForm owner;

    MediaTypeListener(UploadFileForm owner) {
        this.owner = owner;
    }

    /**
     * Only the media type choice reloads the file list.
     */
    public void onStateChanged(ChoiceItem choice) {
        if (choice == UploadFileForm.getMediaTypeChoice(owner)) {
            UploadFileForm.callRefreshList(owner);
        }
    }
}
