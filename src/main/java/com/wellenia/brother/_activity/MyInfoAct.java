/*
 * Shows the user's profile and lets them replace the picture shown in bgImg by a camera or gallery
 * pick followed by a crop. refreshData fetches the profile into the header image and the name,
 * gender, birthday, area and signature views. The camera icon opens a picker dialog that requests
 * camera and storage permission, then launches the camera, which writes into cameraFile, or the
 * gallery. Both results go to the system crop activity, which writes avatarFile. The crop is then
 * re-encoded, shown and uploaded, and the returned value is posted as the user's background;
 * handleResult drives each step by the reply bean's class.
 */
package com.wellenia.brother._activity;

import android.Manifest;
import android.app.Activity;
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
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother._bean.UpDateImgBean;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.view.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyInfoAct extends BaseAct implements View.OnClickListener {

    public LinearLayout backLayout;

    public LinearLayout editInfoLayout;
    public ImageView headImg;
    public ImageView cameraIcon;
    public ImageView bgImg;

    public TextView userNameView;
    public TextView sexView;
    public TextView birthdayView;
    public TextView areaView;
    public TextView signView;

    /**
     * Both permissions are requested together for the camera path and the gallery path alike.
     */
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request codes that onActivityResult dispatches on; each launch in this class uses one of
     * them.
     */
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;
    /**
     * Path of the latest file made by createImageFile.
     */
    public String currentPhotoPath;
    public File photoFile;
    /**
     * Target the camera app writes its photo into; set by openCamera and read back in
     * onActivityResult, so it is saved across activity recreation.
     */
    public File cameraFile = null;
    /**
     * Directory holding avatar.jpg, created in initData if missing.
     */
    public File picDir;
    /**
     * Crop output; reset to picDir/avatar.jpg by every cropImage call, so each crop overwrites the
     * last.
     */
    public File avatarFile;

    public RxPermissions rxPermissions;
    /**
     * Data string from the upload reply; sent as the background field of the profile update.
     */
    public String uploadedImageUrl = "";

    @Override
    public void initData() {
        rxPermissions = new RxPermissions(this);
        headImg = findViewById(R.id.iv_headImg);
        cameraIcon = findViewById(R.id.iv_camera);
        backLayout = findViewById(R.id.ll_backLayout);
        editInfoLayout = findViewById(R.id.ll_editInfo);

        userNameView = findViewById(R.id.tv_userName);
        sexView = findViewById(R.id.tv_sex);
        birthdayView = findViewById(R.id.tv_birthday);
        areaView = findViewById(R.id.tv_area);
        signView = findViewById(R.id.tv_sign);

        bgImg = findViewById(R.id.iv_bg);

        backLayout.setOnClickListener(this);
        editInfoLayout.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        bgImg.setOnClickListener(this);

        String path;
        // On Android 10 and later the folder sits under the shared Pictures directory, earlier
        // under the app's external cache; in both cases a TakePhotoPic subfolder holds the crop
        // output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            path = getExternalCacheDir().getAbsolutePath();
        }
        String dirPath = path + "/TakePhotoPic";
        picDir = new File(dirPath);

        if (!picDir.exists()) { //文件夹不存在，新建文件夹
            picDir.mkdirs();
        }
    }

    @Override
    public void refreshData() {
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("appsecret", appSecret);
        map.put("timestamp", timestamp);
        map.put("sign", sign);

        postRequest(context,
                "https://app.example/Index/index_msgs.html",
                Utils.buildRequestBody(map),
                new MyUserBean());
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_info;
    }

    /**
     * The camera and crop activities belong to other apps, so this activity may be recreated
     * before their result arrives; saving both paths lets onActivityResult find the files again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
        if (avatarFile != null) {
            outState.putString("avatarFile", avatarFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String cameraPath = savedInstanceState.getString("cameraFile");
        if (cameraPath != null) {
            cameraFile = new File(cameraPath);
        }
        String avatarPath = savedInstanceState.getString("avatarFile");
        if (avatarPath != null) {
            avatarFile = new File(avatarPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick, capture or crop goes straight to
        // super with no state change.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK: {
                    // The gallery returns a content Uri, which is handed to the crop step as is.
                    cropImage(data.getData());
                    break;
                }
                case REQUEST_CAPTURE: {
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(context, "com.wellenia.brother.fileprovider", cameraFile);
                    } else {
                        imageUri = Uri.fromFile(cameraFile);
                    }

                    cropImage(imageUri);
                    break;
                }

                case REQUEST_CROP: {
                    Uri uri = Uri.fromFile(avatarFile);
                    // Announces the new crop file to the media scanner before it is read back.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    // The rest runs 500 ms later on the main thread: the file is re-encoded
                    // through saveAvatar, shown in bgImg and uploaded. Any exception in those
                    // steps is only printed, so a failed decode leaves the screen unchanged and
                    // nothing is uploaded.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                saveAvatar(avatarFile.getAbsolutePath());
                                bgImg.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));

                                // The upload reply returns to handleResult as UpDateImgBean, which
                                // starts the background update.
                                uploadFile(context
                                        , "https://app.example/Index/up_imgs.html"
                                        , avatarFile.getAbsoluteFile()
                                        , new UpDateImgBean());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);

                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // bgImg also routes its clicks here but has no case, so tapping it falls into default.
            case R.id.iv_camera:
                showPickDialog();
                break;
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.ll_editInfo:
                openActivity(UserInfoAct.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(Object data) {
        if (data instanceof MyUserBean) {
            MyUserBean myUserBean = (MyUserBean) data;
            // Codes are compared as strings; on any other code the views keep what they showed.
            if (!myUserBean.getCode().equals("200")) {
                return;
            }

            MyUserBean.DataBean dataBean = myUserBean.getData();
            // Same icon for placeholder and error, no disk cache so a changed picture is fetched
            // again, and a circle crop for the round header.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_head_empty)
                    .error(R.mipmap.ic_head_empty)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CircleCrop());

            String picUrl = dataBean.getPic();

            if (!picUrl.contains("http")) {
                picUrl = "https://app.example" + dataBean.getPic();
            }

            Glide.with(context)
                    .load(picUrl)
                    .apply(options)
                    .into(headImg);

            String backgroundUrl = dataBean.getBackground();

            // An empty background string leaves bgImg with its current image; a non-empty relative
            // path is prefixed like the header picture.
            if (!backgroundUrl.equals("")) {
                if (!backgroundUrl.contains("http")) {
                    backgroundUrl = "https://app.example" + dataBean.getBackground();
                }

                Glide.with(context)
                        .load(backgroundUrl)
                        .centerCrop()
                        .into(bgImg);
            }

            userNameView.setText(dataBean.getName());
            sexView.setText(dataBean.getGender());
            birthdayView.setText(dataBean.getBirthday());
            // The getSheng, getShi and getQu values are joined with single spaces.
            areaView.setText(dataBean.getSheng() + " " + dataBean.getShi() + " " + dataBean.getQu());
            signView.setText(dataBean.getSignature());
        } else if (data instanceof UpDateImgBean) {
            UpDateImgBean upDateImgBean = (UpDateImgBean) data;

            if (!upDateImgBean.getCode().equals("200")) {
                return;
            }

            // The upload reply's data string is kept and posted as the background field in a
            // freshly signed request; its ResponseBean reply is only logged.
            uploadedImageUrl = upDateImgBean.getData();

            loadAppInfo();
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", appId);
            map.put("appsecret", appSecret);
            map.put("timestamp", timestamp);
            map.put("sign", sign);
            map.put("background", uploadedImageUrl);

            postRequest(context,
                    "https://app.example/Index/change_users.html",
                    Utils.buildRequestBody(map),
                    new ResponseBean());
        } else if (data instanceof ResponseBean) {
            ResponseBean responseBean = (ResponseBean) data;
            // Only the message is logged; the profile views are not reloaded here.
            L.logError(responseBean.getMsg());
        }
    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public void releaseResources() {
    }

    /**
     * 将指定路径的图片以JPEG写入avatarFile，返回其路径；失败时返回null
     */
    public String saveAvatar(String path) {
        // Returns null without writing when external storage is not mounted.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // Decoding finishes before the stream opens, which matters because the caller passes
        // avatarFile itself: opening the stream first would truncate the file being read. A file
        // that cannot be decoded gives a null bitmap, and compress then throws outside the
        // IOException catch.
        Bitmap bm = BitmapFactory.decodeFile(path);
        try (FileOutputStream stream = new FileOutputStream(avatarFile)) {
            // Quality 100 is the JPEG maximum; the returned path is ignored by the crop handler.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            return avatarFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends the picked or captured image to the system crop action, asking for a square 300 by 300
     * result written to avatarFile instead of returned in the intent; the answer arrives as
     * REQUEST_CROP.
     */
    private void cropImage(Uri uri) {
        avatarFile = new File(picDir, "avatar.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //授予临时读权限
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); //输出图片的宽高
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);//若为false则表示不返回数据
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));//裁剪结果输出到avatarFile
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Bottom dialog with two items: position 0 starts the camera and 1 the gallery, each only
     * after the permission helper runs its Runnable and RxPermissions reports both permissions
     * granted.
     */
    private void showPickDialog() {
        List<String> dialogItemList = new ArrayList<>();
        dialogItemList.add("拍照");
        dialogItemList.add("从相册选择");
        new CircleDialog.Builder()
                .configDialog((ConfigDialog) params -> params.gravity = Gravity.BOTTOM)
                .setItems(dialogItemList, (view, parent, position, id) -> {
                    // Camera and storage are both required even for the gallery path.
                    String[] needPermissions = new String[]{PERMISSION_CAMERA, PERMISSION_WRITE_STORAGE};
                    switch (position) {
                        case 0:
                            PermissionDialogUtil.runWithPermissions(this
                                    ,needPermissions
                                    ,"为实现选择图片或拍照上传图片功能，需要申请相机和存储权限"
                                    ,new Runnable() {
                                        @Override
                                        public void run() {
                                            rxPermissions
                                                    .request(needPermissions)
                                                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) throws Exception {
                                                            // request emits a single true only when every
                                                            // requested permission is granted; false drops the
                                                            // action silently.
                                                            if (granted) {
                                                                openCamera();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                            break;
                        case 1:
                            PermissionDialogUtil.runWithPermissions(this
                                    , needPermissions
                                    , "为实现选择图片或拍照上传图片功能，需要申请相机和存储权限"
                                    , new Runnable() {
                                        @Override
                                        public void run() {
                                            rxPermissions
                                                    .request(needPermissions)
                                                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                                        @Override
                                                        public void accept(Boolean granted) throws Exception {
                                                            if (granted) {
                                                                openGallery();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                    return true;
                })
                .configItems((ConfigItems) params -> params.textColor = Color.BLACK)
                .setWidth(1f)
                .setNegative("取消", (View.OnClickListener) null)
                .show(getSupportFragmentManager());
    }

    private void openCamera() {
        PackageManager pm = getPackageManager();
        // Devices without any camera only log and return, so the dialog choice has no effect.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Log.d("devlog", "没有相机");
            return;
        } else {
            Log.d("devlog", "有相机");
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Launches only when some app can handle the capture intent.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    cameraFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // The photo goes to cameraFile through a FileProvider content Uri; this authority
                // must match the one used when the capture result is turned into a crop Uri.
                if (cameraFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.wellenia.brother.fileprovider",
                            cameraFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_CAPTURE);
                }
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app's external Pictures folder, separate from picDir where the cropped avatar lands.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();

        return image;
    }
}
