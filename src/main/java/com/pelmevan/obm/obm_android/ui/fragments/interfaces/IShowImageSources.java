/*
 * Two hooks for choosing where an image comes from, gallery or camera.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface IShowImageSources {

    void showGallery();

    void showCamera();
}
