// Stand-in for the SiliCompressor library's com.iceteck.silicompressorr.SiliCompressor. There is
// no video transcoder here, so the "compression" copies the source video unchanged to
// destDir/compress_video.mp4. It reports onSuccess, or onFail when the source is missing or
// unreadable, on the main looper.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {
    public interface CompressorListener {
        void onSuccess();

        void onFail();
    }

    private CompressorListener listener;

    private SiliCompressor() {
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    public void setListener(CompressorListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the caller's thread and returns the output path, or null on failure.
     */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File out = new File(destinationDir, "compress_video.mp4");
        boolean ok = videoFilePath != null && copy(new File(videoFilePath), out);
        final CompressorListener l = listener;
        final boolean success = ok;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        l.onSuccess();
                    } else {
                        l.onFail();
                    }
                }
            });
        }
        return ok ? out.getPath() : null;
    }

    private static boolean copy(File src, File dest) {
        if (!src.isFile() || !src.canRead()) {
            return false;
        }
        dest.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream os = null;
        try {
            in = new FileInputStream(src);
            os = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            dest.delete();
            return false;
        } finally {
            close(in);
            close(os);
        }
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }
}
