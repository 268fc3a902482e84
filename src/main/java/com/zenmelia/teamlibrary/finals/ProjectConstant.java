package com.zenmelia.teamlibrary.finals;

/**
 * 作用：项目常量
 */
public interface ProjectConstant {
}
