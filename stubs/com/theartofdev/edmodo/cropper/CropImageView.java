package com.theartofdev.edmodo.cropper;

// Stand-in for the image cropper library (com.theartofdev.edmodo:android-image-cropper), which no
// registry here serves: the crop result type the app reads (see CropImage.getActivityResult).

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    /** The outcome of a crop: the cropped image, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
