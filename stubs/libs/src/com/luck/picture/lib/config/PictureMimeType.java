// Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType: the media kinds.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 for an image MIME type (and anything unknown), 2 for video, 3 for audio. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
