package com.zalbezo.maoquan.finals;

import com.zenmelia.teamlibrary.finals.ProjectConfig;

/**
 * 作用：App配置
 */
public class AppConfig {
    /**
     * 图片服务器地址, the same as the team library's
     */
    public static String IMAGE_URL = ProjectConfig.IMAGE_URL;
}
