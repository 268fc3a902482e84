/*
 * Abstract base activity for screens that let the user pick a picture by camera or from the album.
 * Its capture and selection methods each hand the activity to a matching ImageUtil helper, the
 * camera variants also passing the fixed file name temp.jpg. The outcome comes back in
 * onActivityResult, which forwards successful results to ImageUtil.onActivityResult with this
 * activity as its SelectImageListener. When ImageUtil calls selectPic, the path and photo flag
 * pass straight to showData, which each subclass implements.
 */
package com.zalbezo.maoquan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalbezo.maoquan.BaseAppProtocolActivity;

import java.util.ArrayList;

public abstract class TakeActivity extends BaseAppProtocolActivity implements ImageUtil.SelectImageListener {

    /**
     * 拍照
     */
    protected static final int INTENT_TAKE = 101;
    /**
     * 相册
     */
    protected static final int INTENT_SELECT = 102;
    /**
     * 剪裁
     */
    protected static final int INTENT_CUT = 104;
    private String picName = "";
    private ArrayList<String> picList = new ArrayList<>();

    public TakeActivity(int layoutResID) {
        super(layoutResID);
    }

    public TakeActivity(int layoutResID, boolean needFinishApp) {
        super(layoutResID, needFinishApp);
    }

    /**
     * The chosen row index follows the order of the items array: 0 calls takePhoto, 1 calls
     * selectFromAlbum.
     */
    protected void showPictureDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TakeActivity.this);
        String mItems[] = {"拍照", "从手机相册选择"};
        builder.setItems(mItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        selectFromAlbum();
                        break;
                }
            }
        }).create().show();
    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto() {
        // Every camera variant writes to the same name temp.jpg, so a new capture uses the same
        // file name as the previous one.
        ImageUtil.takePhoto(this, "temp.jpg");
    }
    /**
     * 拍照获取图片,不裁剪
     */
    protected void takePhotoNoCrop() {
        ImageUtil.takePhotoNoCrop(this, "temp.jpg");
    }

    /**
     * 从相册中选取图片
     */
    protected void selectFromAlbum() {
        ImageUtil.selectFromAlbum(this);
    }

    /**
     * 从相册中选取图片和视频
     */
    protected void selectFromAlbumAndVideo() {
        ImageUtil.selectFromAlbumAndVideo(this);
    }

    /**
     * 从相册中选取全部图片
     */
    protected void selectFromAlbumFull() {
        ImageUtil.selectFromAlbumFull(this);
    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto3() {
        ImageUtil.takePhoto3(this, "temp.jpg");
    }

    /**
     * 从相册中选取图片
     */
    protected void selectFromAlbum3() {
        ImageUtil.selectFromAlbum3(this);
    }

    /**
     * 拍照获取图片
     */
    protected void takePhoto9_5() {
        ImageUtil.takePhoto9_5(this, "temp.jpg");
    }

    /**
     * 从相册中选取图片
     */
    protected void selectFromAlbum9_5() {
        ImageUtil.selectFromAlbum9_5(this);
    }

    /**
     * Subclasses receive the selected file path here, together with the photo flag that ImageUtil
     * passed to selectPic.
     */
    protected abstract void showData(String path,boolean isPhoto);

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Results other than RESULT_OK are dropped, so showData is not called when the user backs
        // out of the camera, album or crop screen.
        if (resultCode == RESULT_OK) {
            // 所有请求码,都会到此方法处理
            ImageUtil.onActivityResult(this,requestCode,resultCode,data,this);
        }
    }

    @Override
    public void selectPic(String path,boolean isPhoto) {
        showData(path,isPhoto);
    }
}
