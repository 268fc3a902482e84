/*
 * Gets a picture in two steps. A start method launches the camera or a picker, and
 * onActivityResult, called from the activity's own result callback, finishes the request and may
 * launch a crop in between. State between the steps lives in static fields, so only one request
 * can be open at a time, and a new start drops the previous request's rows. An aspect of 0 skips
 * cropping. Picked file Uris are used in place, while other picked Uris are copied into DIR_IMG.
 */
package com.zalbezo.maoquan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.zenmelia.teamlibrary.finals.ProjectConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图与裁剪, through the system's camera, picker and crop (com.android.camera.action.CROP)
 * with TakeActivity's request codes. The camera and the crop write to MediaStore entries, which
 * are copied to ProjectConfig.DIR_IMG and then removed. The result goes to
 * SelectImageListener.selectPic with the local file's path. Where no crop activity exists, the
 * uncropped picture is returned.
 */
public class ImageUtil {
    /**
     * isPhoto is true for a camera result and false for an album pick; a cropped result carries
     * the flag of the request that started it.
     */
    public interface SelectImageListener {
        void selectPic(String path, boolean isPhoto);
    }

    /**
     * Local file the camera result ends up in, either copied from photoUri or written directly
     * when no MediaStore row exists.
     */
    private static String photoPath;
    /**
     * MediaStore row the camera writes to; null when the insert failed.
     */
    private static Uri photoUri;
    /**
     * MediaStore row the crop writes to, kept until INTENT_CUT is answered.
     */
    private static Uri cropUri;
    /**
     * Crop ratio of the open request. aspectX 0 means no crop, and crop divides by aspectX, so it
     * is only called when aspectX > 0.
     */
    private static int aspectX, aspectY;
    /**
     * Whether the open request began at the camera; it is passed on with the cropped result.
     */
    private static boolean isPhoto;

    /**
     * Camera followed by a square crop; the variants below differ only in ratio, and 0:0 skips the
     * crop.
     */
    public static void takePhoto(Activity activity, String fileName) {
        capture(activity, fileName, 1, 1);
    }

    public static void takePhotoNoCrop(Activity activity, String fileName) {
        capture(activity, fileName, 0, 0);
    }

    public static void takePhoto3(Activity activity, String fileName) {
        capture(activity, fileName, 3, 2);
    }

    public static void takePhoto9_5(Activity activity, String fileName) {
        capture(activity, fileName, 9, 5);
    }

    /**
     * Album pick followed by a square crop; the variants below differ only in ratio.
     */
    public static void selectFromAlbum(Activity activity) {
        album(activity, 1, 1, false);
    }

    public static void selectFromAlbumFull(Activity activity) {
        album(activity, 0, 0, false);
    }

    public static void selectFromAlbum3(Activity activity) {
        album(activity, 3, 2, false);
    }

    public static void selectFromAlbum9_5(Activity activity) {
        album(activity, 9, 5, false);
    }

    /**
     * Images and videos through ACTION_GET_CONTENT, never cropped.
     */
    public static void selectFromAlbumAndVideo(Activity activity) {
        album(activity, 0, 0, true);
    }

    /**
     * fileName names both the local file in DIR_IMG and the MediaStore row.
     */
    private static void capture(Activity activity, String fileName, int x, int y) {
        reset(activity, x, y, true);
        File file = new File(ProjectConfig.DIR_IMG, fileName);
        file.getParentFile().mkdirs();
        photoPath = file.getPath();
        photoUri = newMediaUri(activity, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Falls back to a file Uri when no row could be made; the camera then writes photoPath
        // itself and no copy follows.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri != null ? photoUri : Uri.fromFile(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, TakeActivity.INTENT_TAKE);
    }

    /**
     * withVideo chooses GET_CONTENT with image and video types; otherwise ACTION_PICK shows
     * external images only.
     */
    private static void album(Activity activity, int x, int y, boolean withVideo) {
        reset(activity, x, y, false);
        Intent intent;
        if (withVideo) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        activity.startActivityForResult(intent, TakeActivity.INTENT_SELECT);
    }

    /**
     * Starts a new request: entries left by an unfinished one are removed.
     */
    private static void reset(Activity activity, int x, int y, boolean fromCamera) {
        // removeMedia skips null, so after a finished request, which clears both fields, these
        // calls do nothing.
        removeMedia(activity, photoUri);
        removeMedia(activity, cropUri);
        photoUri = null;
        cropUri = null;
        aspectX = x;
        aspectY = y;
        isPhoto = fromCamera;
    }

    /**
     * 所有请求码的结果 (RESULT_OK only)
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                        SelectImageListener listener) {
        // Camera result: copy the row into photoPath, then either start a crop or report the file.
        if (requestCode == TakeActivity.INTENT_TAKE) {
            // If the copy fails, nothing is reported and the row stays until the next reset.
            if (photoUri != null && !copy(activity, photoUri, new File(photoPath))) {
                return;
            }
            // The crop reads the MediaStore row when there is one, so that row is kept until
            // INTENT_CUT.
            if (aspectX > 0 && crop(activity, photoUri != null ? photoUri : Uri.fromFile(new File(photoPath)))) {
                return;
            }
            // Reached when there is no crop, either because aspectX is 0 or because the crop could
            // not start; the copied row is no longer needed.
            removeMedia(activity, photoUri);
            listener.selectPic(photoPath, true);
        } else if (requestCode == TakeActivity.INTENT_SELECT) {
            Uri uri = data == null ? null : data.getData();
            // && binds tighter than ||, so this returns on a missing Uri, or when a crop has
            // started and INTENT_CUT will report the result.
            if (uri == null || aspectX > 0 && crop(activity, uri)) {
                return;
            }
            // A file Uri already names a local file; any other Uri is copied, e.g. an image/png
            // pick becomes select_<millis>.png.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToImgDir(activity, uri, "select_");
            if (path != null) {
                listener.selectPic(path, false);
            }
        } else if (requestCode == TakeActivity.INTENT_CUT) {
            // copyToImgDir returns null when cropUri is null or cannot be read.
            String path = copyToImgDir(activity, cropUri, "crop_");
            if (path == null && data != null && data.getData() != null) {
                // some crop activities answer with their own output Uri
                path = copyToImgDir(activity, data.getData(), "crop_");
            }
            // Both rows are deleted and the fields cleared whether or not a path was found, so the
            // next reset has nothing left to remove.
            removeMedia(activity, cropUri);
            removeMedia(activity, photoUri);
            cropUri = null;
            photoUri = null;
            if (path != null) {
                listener.selectPic(path, isPhoto);
            }
        }
    }

    /**
     * Starts the system crop at aspectX:aspectY; false when it can't be started.
     */
    private static boolean crop(Activity activity, Uri source) {
        // The current millis in the name gives each crop its own row.
        cropUri = newMediaUri(activity, "crop_" + System.currentTimeMillis() + ".jpg");
        if (cropUri == null) {
            return false;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", 900);
        // Keeps the ratio at a width of 900 px with integer division: 9:5 gives 500, 3:2 gives
        // 600, 1:1 gives 900.
        intent.putExtra("outputY", 900 * aspectY / aspectX);
        intent.putExtra("scale", true);
        // The crop writes to EXTRA_OUTPUT instead of returning a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, TakeActivity.INTENT_CUT);
            return true;
        } catch (ActivityNotFoundException e) {
            // No crop activity: the empty row is removed, and the caller then returns the
            // uncropped picture.
            removeMedia(activity, cropUri);
            cropUri = null;
            return false;
        }
    }

    /**
     * Inserts an empty JPEG row into external images; null when the insert throws or the provider
     * returns none.
     */
    private static Uri newMediaUri(Activity activity, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Only content Uris are deleted; file Uris and null are skipped, and a failing delete is
     * ignored.
     */
    private static void removeMedia(Activity activity, Uri uri) {
        if (uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try {
                activity.getContentResolver().delete(uri, null, null);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Returns the new file's path, or null when uri is null or the copy fails.
     */
    private static String copyToImgDir(Activity activity, Uri uri, String prefix) {
        if (uri == null) {
            return null;
        }
        String type = activity.getContentResolver().getType(uri);
        // The extension comes from the MIME type, e.g. image/png gives png; jpg is used when the
        // type or its extension is unknown.
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(ProjectConfig.DIR_IMG, prefix + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        file.getParentFile().mkdirs();
        return copy(activity, uri, file) ? file.getPath() : null;
    }

    /**
     * true only after the whole stream has been written to dest.
     */
    private static boolean copy(Activity activity, Uri uri, File dest) {
        InputStream in = null;
        OutputStream os = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            os = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the loop also stops on 0.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            close(in);
            close(os);
        }
    }

    private static void close(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }
}
