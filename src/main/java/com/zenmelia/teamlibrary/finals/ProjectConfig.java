package com.zenmelia.teamlibrary.finals;

import android.os.Environment;

import java.io.File;

/**
 * 作用：项目配置（服务器地址、本地目录）
 */
public interface ProjectConfig {
    // The server's address is a setting: the system property maoquan.server, else this machine.
    String SERVER_PROPERTY = "maoquan.server";
    String DEFAULT_SERVER = "http://127.0.0.1:8089";
    String IMAGE_URL = serverUrl() + "/files/";
    String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "maoquan";
    String DIR_IMG = APP_PATH + File.separator + "img";
    String DIR_VIDEO = APP_PATH + File.separator + "video";

    static String serverUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }
}
