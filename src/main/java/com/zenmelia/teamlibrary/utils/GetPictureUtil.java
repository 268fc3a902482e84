/*
 * Uploads a local file as the body of an HTTP PUT. It copies the file through the connection's
 * output stream in 8 KB chunks, then reads the status. It returns an empty string on any 2xx
 * status, and otherwise returns text that starts with "HTTP" and the code.
 */
package com.zenmelia.teamlibrary.utils;

import com.zenmelia.teamlibrary.net.ProtocolTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 作用：上传文件（HTTP PUT 到 sendHeader 给出的上传地址）
 */
public class GetPictureUtil {

    /** 成功返回 ""，否则返回错误文字 */
    public static String put(String url, String filePath) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("PUT");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        // A missing file throws here, before any bytes are sent, and the IOException reaches the
        // caller.
        InputStream in = new FileInputStream(filePath);
        try {
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at end of file, which ends the loop. With this non-empty buffer
                // it never returns 0.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // Read only after the body stream is closed. For example, 201 gives 201/100 = 2 and an
        // empty result, while 404 gives "HTTP 404" followed by the error body, if there is one.
        int code = conn.getResponseCode();
        if (code / 100 == 2) {
            return "";
        }
        InputStream err = conn.getErrorStream();
        return err == null ? "HTTP " + code : "HTTP " + code + " " + ProtocolTask.read(err);
    }
}
