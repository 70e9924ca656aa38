/*
 * Shows another user's profile, whose id comes from the launching intent, and lets the user
 * choose, crop and upload a background picture. refreshData posts that id to user_pages.
 * handleResult tells the replies apart by bean type: MyUserBean fills the avatar, background and
 * text fields, UpDateImgBean leads on to a change_users request, and ResponseBean is only logged.
 * The picture flow runs from the bottom dialog through permission prompts to the camera or
 * gallery, then to the system crop screen, and finally to saving, showing and uploading the crop.
 * The steps share state through the fields set along the way: pendingFile is set in startCamera,
 * avatarFile in startCrop, picDir in initData and background on a successful upload.
 */
package com.wellenia.brother._activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother._bean.UpDateImgBean;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.view.Utils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

/**
 * 其它用户信息
 */

public class OtherInfoAct extends BaseAct implements View.OnClickListener{

    /**
     * Created in initData and used to request both permissions before the camera or gallery opens;
     * its single Boolean result is true only when every requested permission is granted.
     */
    public RxPermissions rxPermissions;

    /**
     * Each request code tells onActivityResult which step finished: a camera capture and a gallery
     * pick both lead to the crop screen, and a finished crop leads to saving and uploading.
     */
    public static final int REQUEST_CAMERA = 0x001;
    public static final int REQUEST_PICK = 0x002;
    public static final int REQUEST_CROP = 0x003;

    /**
     * Extra key under which createArgs stores the user id; refreshData reads it back with
     * getStringExtra.
     */
    public static final String KEY_BUNDLE_ID = "bundle_id";

    public ImageView headImage,cameraIcon,bgImage;
    public LinearLayout backLayout,editInfoLayout;
    public TextView userNameText,sexText,birthdayText,areaText,signText;

    /**
     * Absolute path of the most recent temp file made by createImageFile.
     */
    public String photoPath;
    public File imageFile;
    /**
     * Folder for the crop output avatar.jpg. initData picks it by SDK level and creates it if it
     * is absent.
     */
    public File picDir;
    /**
     * Camera output file, set in startCamera and read for the REQUEST_CAMERA result to build the
     * crop source.
     */
    public File pendingFile = null;
    /**
     * Crop output, always picDir/avatar.jpg. It is reassigned on each startCrop call and read when
     * the REQUEST_CROP result arrives, so each crop overwrites the same file name.
     */
    public File avatarFile;
    /**
     * Holds the path returned by the upload response and is sent to change_users.
     */
    public String background = "";

    /**
     * Both permissions are always requested together, for the camera option and for the gallery
     * option alike.
     */
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Puts the id under KEY_BUNDLE_ID. The bundle has to reach the intent as extras, because
     * refreshData reads the id with getStringExtra.
     */
    public static Bundle createArgs(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BUNDLE_ID, id);
        return bundle;
    }

    @Override
    public void refreshData() {
        // If the extra is absent, the id is null and is still put into the map under uid.
        Intent intent = getIntent();
        String id = intent.getStringExtra(KEY_BUNDLE_ID);

        // Called before the request is built, the same order the upload branch uses before it
        // reads appId, appSecret, timestamp and sign.
        loadAppInfo();
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("uid",id);

        RequestBody request = Utils.buildRequestBody(queryMap);

        // The reply is expected back in handleResult as a MyUserBean.
        postRequest(context, "https://app.example/Index/user_pages.html",
                request, new MyUserBean());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_info;
    }

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        headImage = findViewById(R.id.iv_headImg);
        cameraIcon = findViewById(R.id.iv_camera);
        backLayout = findViewById(R.id.ll_backLayout);
        editInfoLayout = findViewById(R.id.ll_editInfo);

        userNameText = findViewById(R.id.tv_userName);
        sexText = findViewById(R.id.tv_sex);
        birthdayText = findViewById(R.id.tv_birthday);
        areaText = findViewById(R.id.tv_area);
        signText = findViewById(R.id.tv_sign);

        bgImage = findViewById(R.id.iv_bg);
        // Hides the edit row and the camera icon, so the profile is shown without its editing
        // controls.
        editInfoLayout.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.GONE);

        backLayout.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        bgImage.setOnClickListener(this);

        // Below Android 10 the folder sits under the app's external cache; from Android 10 on it
        // sits under the public Pictures folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            picDir = new File(getExternalCacheDir().getAbsolutePath()+"/TakePhotoPic");
        }else {
            picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath()+"/TakePhotoPic");
        }
        // The folder must exist before the crop screen can write avatar.jpg into it.
        if (!picDir.exists()){
            picDir.mkdirs();
        }
    }



    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_". createTempFile then adds
     * random characters before ".jpg", so two shots taken in the same second still get different
     * files. The file goes in the app's own external Pictures folder, not in picDir, and an
     * IOException is passed up to startCamera.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a full-width dialog at the bottom of the screen. Item 0 opens the camera and item 1
     * the gallery. Each item hands PermissionDialogUtil an explanation text and a Runnable that
     * makes the real RxPermissions request. If the permissions are denied, nothing further
     * happens.
     */
    private void showPhotoChoiceDialog(){
        List<String> itemList = new ArrayList<>();
        itemList.add("拍照");
        itemList.add("从相册选择");
        new CircleDialog.Builder()
                .configDialog(new ConfigDialog() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.gravity = Gravity.BOTTOM;
                    }
                })
                .setItems(itemList, (parent, view, position, id) -> {
                    final String[] permissions = new String[]{PERMISSION_CAMERA, PERMISSION_WRITE_STORAGE};
                    switch (position){
                        case 0:
                            PermissionDialogUtil.runWithPermissions(
                                    OtherInfoAct.this,
                                    permissions,
                                    "为实现选择图片或拍照上传图片功能，需要申请相机和存储权限",
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            rxPermissions
                                                    .request(permissions)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) throws Exception {
                                                            // granted is true only if both camera and storage
                                                            // were granted.
                                                            if (granted){
                                                                //打开相机拍照
                                                                startCamera();
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                            );
                            break;
                        case 1:
                            PermissionDialogUtil.runWithPermissions(
                                    OtherInfoAct.this,
                                    permissions,
                                    "为实现选择图片或拍照上传图片功能，需要申请相机和存储权限",
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            rxPermissions
                                                    .request(permissions)
                                                    .subscribe(new Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) throws Exception {
                                                                if (granted){
                                                                    //从相册选择图片
                                                                    pickImage();
                                                                }
                                                        }
                                                    });
                                        }
                                    }
                            );
                            break;
                    }
                    return true;
                })
                .configItems(new ConfigItems() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = Color.BLACK;
                    }
                })
                .setWidth(1f)
                .setNegative("取消", (View.OnClickListener) null)
                .show(getSupportFragmentManager());
    }

    /**
     * Goes on only when the device reports a camera and some app can handle ACTION_IMAGE_CAPTURE.
     * The camera app writes its photo to pendingFile through a FileProvider content URI. The
     * authority string here must match the one onActivityResult uses for the same file.
     */
    private void startCamera() {
        //如果有相机
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.d("photo_log", "有相机");
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    // On an IOException the stack trace is printed and the pendingFile check below
                    // decides whether to start the camera.
                    pendingFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if there is a file to write the photo to
                if (pendingFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                            "com.wellenia.brother.fileprovider",
                            pendingFile));
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                }
            }
        } else {
            Log.d("photo_log", "没有相机");
        }
    }

    /**
     * The chosen image's Uri comes back in the result intent's data for REQUEST_PICK.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CAMERA:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startCrop(FileProvider.getUriForFile(context,
                                "com.wellenia.brother.fileprovider",
                                pendingFile));
                    } else {
                        startCrop(Uri.fromFile(pendingFile));
                    }
                    break;
                case REQUEST_PICK:
                    // The picker returns the chosen image as a Uri in data, which goes straight to
                    // the crop screen.
                    startCrop(data.getData());
                    break;
                case REQUEST_CROP:
                    // Asks the media scanner to index the newly cropped file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(avatarFile)));
                    // The work runs 500 ms later on the current thread's looper. Any exception
                    // inside, such as a decode or upload failure, is only printed and leaves the
                    // screen as it was.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Re-encodes avatar.jpg in place as a full-quality JPEG; the
                                // returned path is not used.
                                saveAvatar(avatarFile.getAbsolutePath());
                                // The crop is shown in bgImage, the background view, not in the
                                // round head image.
                                bgImage.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));
                                // The upload reply arrives in handleResult as an UpDateImgBean.
                                uploadFile(context, "https://app.example/Index/up_imgs.html",
                                        avatarFile.getAbsoluteFile(), new UpDateImgBean());

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    },500);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the back row, the camera icon and the edit row have cases; a click on any other
        // view does nothing.
        switch (v.getId()){
            case R.id.iv_camera:
                showPhotoChoiceDialog();
                break;
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.ll_editInfo:
                openActivity(UserInfoAct.class);
                break;

        }
    }

    @Override
    public void handleResult(Object response) {
        if (response instanceof MyUserBean){
            MyUserBean userBean = (MyUserBean) response;
            if (userBean.getCode().equals("200")){
                MyUserBean.DataBean dataBean = userBean.getData();
                // Round-crops the avatar and skips the disk cache, so each load fetches the image
                // again. The empty-head image covers both loading and failure.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_head_empty)
                        .error(R.mipmap.ic_head_empty)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CircleCrop()); // 圆形裁剪
                //加载头像
                String headUrl = dataBean.getPic();
                // Any path without "http" is treated as relative and gets the host prefixed, so
                // "/up/a.jpg" becomes the host plus "/up/a.jpg". The background URL gets the same
                // treatment.
                if (!headUrl.contains("http")){
                    headUrl = "https://app.example"+
                            dataBean.getPic();
                }
                Glide.with(context).load(headUrl).apply(options).into(headImage);
                //加载背景图
                String backgroundUrl = dataBean.getBackground();
                // An empty background string skips the load, and bgImage keeps whatever it already
                // shows.
                if (!backgroundUrl.equals("")){
                    if (!backgroundUrl.contains("http")){
                        backgroundUrl = "https://app.example"+
                                dataBean.getBackground();
                    }

                    Glide.with(context)
                            .load(backgroundUrl)
                            .centerCrop()
                            .into(bgImage);
                }
                //加载用户名
                userNameText.setText(dataBean.getName());
                //性别
                sexText.setText(dataBean.getGender());
                //生日
                birthdayText.setText(dataBean.getBirthday());
                //所在地
                areaText.setText(dataBean.getSheng()+" "+
                        dataBean.getShi()+" "+dataBean.getQu());
                //个性签名
                signText.setText(dataBean.getSignature());

            }
        } else if (response instanceof UpDateImgBean){
            UpDateImgBean upDateImgBean = (UpDateImgBean) response;
            if (upDateImgBean.getCode().equals("200")){
                // The path returned by the upload is sent as the new background in the
                // change_users request.
                background = upDateImgBean.getData();
                //修改用户背景图
                loadAppInfo();

                HashMap<String, String> queryMap = new HashMap<>();
                queryMap.put("appid",appId);
                queryMap.put("appsecret",appSecret);
                queryMap.put("timestamp",timestamp);
                queryMap.put("sign",sign);


                queryMap.put("background",background);
                RequestBody request = Utils.buildRequestBody(queryMap);
                // The change_users reply comes back as a ResponseBean, whose message is only
                // logged.
                postRequest(context, "https://app.example/Index/change_users.html",
                        request, new ResponseBean());
            }
        } else if (response instanceof ResponseBean){
            ResponseBean changeResult = (ResponseBean) response;
            L.logError(changeResult.getMsg());
        }
    }

    @Override
    public void handleError(Throwable error) {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * 保存头像
     *
     * @param path          图片路径
     */
    public String saveAvatar(String path) {
        // 如果不存在SD卡，则返回null
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        Bitmap bm = BitmapFactory.decodeFile(path);
        try (FileOutputStream bos = new FileOutputStream(avatarFile)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return avatarFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the image to the system crop action with a 1:1 aspect ratio and a 300x300 output.
     * Because return-data is false, the crop is written to the EXTRA_OUTPUT file, avatarFile,
     * instead of being returned in the result intent. The read-URI grant lets the crop app open
     * content URIs from the FileProvider or the gallery.
     */
    private void startCrop(Uri uri) {
        // avatarFile is set here, before the crop result arrives, because the REQUEST_CROP branch
        // reads it.
        avatarFile = new File(picDir, "avatar.jpg");
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置裁剪
        cropIntent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
        startActivityForResult(cropIntent, REQUEST_CROP);
    }

}
