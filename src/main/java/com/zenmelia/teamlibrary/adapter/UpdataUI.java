/*
 * Callback that passes an integer type and a string id.
 */
package com.zenmelia.teamlibrary.adapter;

/**
 * 作用：推送到达时刷新当前界面
 */
public interface UpdataUI {
    void doUpdate(int types, String id);
}
