/*
 * Sets up process-wide services when the app starts and exposes them through static fields.
 * onCreate initialises the image loader with default settings, creates the image and video
 * directories, builds the WeChat API object, and then loads the region data. The region JSON must
 * be parsed before province_list is taken from it, and the two SelectCity lists are filled last.
 * Other code reads these statics directly once startup has finished; updataUI is a plain holder
 * that any caller can set and read.
 */
package com.zalbezo.maoquan;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbezo.maoquan.model.CityObj;
import com.zalbezo.maoquan.model.DDModel;
import com.zalbezo.maoquan.util.SelectCity;
import com.zenmelia.teamlibrary.ApplicationEx;
import com.zenmelia.teamlibrary.adapter.UpdataUI;
import com.zenmelia.teamlibrary.finals.ProjectConfig;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 作用：应用入口：图片加载、地区数据、本地目录
 */
public class ZYApplication extends ApplicationEx {
    public static CityObj model;
    public static ArrayList<DDModel> province_list;
    public static ArrayList<DDModel>[] shq_list;
    public static ArrayList<DDModel>[] shq_list_center;
    public static IWXAPI api;
    private UpdataUI updataUI;

    public static ZYApplication getInstance() {
        // The cast assumes ApplicationEx.getInstance() returns an object of this class.
        return (ZYApplication) ApplicationEx.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        new File(ProjectConfig.DIR_IMG).mkdirs();
        new File(ProjectConfig.DIR_VIDEO).mkdirs();
        api = WXAPIFactory.createWXAPI(this, null);
        // 地区数据（省、市、区）随应用发布在assets/region.json
        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("region.json"), "UTF-8");
            model = new Gson().fromJson(reader, CityObj.class);
            reader.close();
        } catch (Exception e) {
            // Any failure to open or parse the asset stops startup, because province_list and the
            // lists below depend on model.
            throw new IllegalStateException("region data", e);
        }
        province_list = model.getProvince();
        shq_list = SelectCity.getaddressinfo(this);
        shq_list_center = SelectCity.getPerAdress(this);
    }

    public UpdataUI getUpdataUI() {
        return updataUI;
    }

    public void setUpdataUI(UpdataUI updataUI) {
        this.updataUI = updataUI;
    }
}
