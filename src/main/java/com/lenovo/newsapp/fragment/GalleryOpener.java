package com.lenovo.newsapp.fragment;

/**
 * Opens a gallery from a clicked list entry
 */
public interface GalleryOpener {

    /**
     * Receives the remote id of the gallery entry that was clicked.
     */
    void openGallery(String galleryRemoteId);
}
