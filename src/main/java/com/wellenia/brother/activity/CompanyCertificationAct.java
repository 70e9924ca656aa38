/*
 * Collects a company name, operator name and phone plus one business-license photo, then posts
 * them as a certification request. Tapping the license image asks for camera and storage
 * permissions and opens a single-image JPEG/PNG picker. The picked image comes back in
 * onActivityResult, where it is previewed, compressed with Luban and uploaded. handleResult stores
 * the URL from a successful upload in picUrl, and submit will not post until picUrl is non-empty,
 * so the upload must finish first. The grid adapter and the bottom popup form a separate picture
 * path, driven by the adapter's add-picture callback.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother._bean.UpDateImgBean;
import com.wellenia.brother.utils.FileUtil;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.FullyGridLayoutManager;
import com.wellenia.brother.view.GridImageAdapter;
import com.wellenia.brother.view.Utils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 企业认证act
 *
 */

public class CompanyCertificationAct extends BaseAct implements View.OnClickListener {
    /*返回*/
    public LinearLayout backLayout;
    public LinearLayout titleLayout;
    public TextView titleView;
    public TextView getCodeView;
    /*企业名称*/
    public EditText companyNameInput;
    /*营运者姓名*/
    public EditText nameInput;
    /*手机号码*/
    public EditText phoneInput;
    /*验证码*/
    public EditText msgCodeInput;
    /*提交*/
    public TextView submitView;
    public RecyclerView recyclerView;
    /*营业执照*/
    public ImageView licenseImage;

    /**
     * Built in initRecyclerView, which gives it selectedMedia and a cap of maxSelectCount (6)
     * before attaching it to the RecyclerView.
     */
    public GridImageAdapter imageAdapter;
    /**
     * Passed to the adapter in initRecyclerView; invoking it only shows the bottom popup from
     * showPopupWindow.
     */
    public GridImageAdapter.onAddPicClickListener addPicListener = () -> showPopupWindow();
    public List<File> imageFiles;
    public int pendingCount;
    /**
     * Holds the popup from the latest showPopupWindow call; dismissPopupWindow clears it after
     * dismissing.
     */
    public PopupWindow popupWindow;
    public String pendingPath;
    /*图片选择结果集*/
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /*显示最大选择数*/
    public int maxSelectCount = 6;
    /*图库Or摄像头*/
    public int requestCode = 10000;

    //图片url地址
    public String picUrl = "";

    @Override
    public int getLayoutId() {
        return R.layout.act_company_certification;
    }

    @Override
    public void initData() {
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        getCodeView = findViewById(R.id.tv_getCodeNum);
        companyNameInput = findViewById(R.id.et_companyName);
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_phoneNum);
        msgCodeInput = findViewById(R.id.et_msgCode);
        submitView = findViewById(R.id.tv_submit);
        recyclerView = findViewById(R.id.recyclerView);
        licenseImage = findViewById(R.id.iv_Img);

        backLayout.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        licenseImage.setOnClickListener(this);

        titleView.setText("企业认证");

        // Runs after the views are bound, since initRecyclerView uses recyclerView.
        initRecyclerView();

    }

    /*初始化recyclerView*/
    private void initRecyclerView() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(this, addPicListener);
        imageAdapter.setMediaList(selectedMedia);
        imageAdapter.setMaxSelectNum(maxSelectCount);

        recyclerView.setAdapter(imageAdapter);
        /*设置item点击事件*/
        imageAdapter.setOnItemClickListener((position, view) -> {
            if (selectedMedia.size() > 0) {
                LocalMedia media = selectedMedia.get(position);
                String pictureType = media.getMimeType();
                PictureMimeType.getMimeType(pictureType);
            }
        });
    }

    /**
     * 底部弹出popWindow
     */
    private void showPopupWindow() {
        View contentView = View.inflate(this, R.layout.up_picture2, null);
        TextView photoAlbum = contentView.findViewById(R.id.tv_album);
        TextView photograph = contentView.findViewById(R.id.tv_camera);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);

        // Full width and as tall as its content; showAtLocation below places it along the bottom
        // of the decor view.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 点击其他地方消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches dismiss the popup, and because it is focusable so does the back key;
        // either way the dismiss listener below runs.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        //设置背景透明度

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup shows. Only the dismiss
        // listener restores alpha to 1, so the dimming clears only when the popup is closed
        // through dismiss.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = getWindow().getAttributes();
            params1.alpha = 1f;
            getWindow().setAttributes(params1);
        });

        //设置动画
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);

        //设置显示位置
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void refreshData() {

    }

    /**
     * Acts only when a popup exists and is showing. Clearing the field afterwards makes later
     * calls no-ops until showPopupWindow creates a new popup.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 图片选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field (10000) that the picker in onClick uses; the parameter of
        // the same name shadows it, so the comparison must go through this. Cancelled picks and
        // other request codes are ignored.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // The picker is opened with maxSelectable(1), so only the first Uri is used.
            List<Uri> uriList = Matisse.obtainResult(data);
            // FileUtil turns the content Uri into a File, whose absolute path feeds both the
            // preview decode and Luban.
            File file = FileUtil.getFileFromUri(uriList.get(0), this);
            String path = file.getAbsolutePath();
            // The preview is decoded at full size from the original file. Luban then compresses
            // it, skipping files under 100 KB, empty paths and paths ending in .gif in any case,
            // and reports the outcome through the listener.
            licenseImage.setImageBitmap(BitmapFactory.decodeFile(path));
            //鲁班压缩
            Luban.with(this)
                    .load(file)                     //传人要压缩的图片
                    .ignoreBy(100)
                    .filter(s -> !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif"))
                    //设置忽略压缩规则
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            // Uploads the compressed file; the UpDateImgBean passed here is the
                            // type handleResult checks before it stores the returned URL in
                            // picUrl.
                            uploadFile(context, "https://appserver.example/Index/up_imgs.html"
                                    , file, new UpDateImgBean());
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression error the original file is uploaded instead, and
                            // picUrl is cleared until that upload replies.
                            Log.e("测试", "失败");
                            picUrl = "";
                            // This file is the onActivityResult local captured from the outer
                            // scope, because onError receives no output file.
                            uploadFile(context, "https://appserver.example/Index/up_imgs.html"
                                    , file, new UpDateImgBean());
                        }

                        @Override
                        public void onStart() {
                            Log.e("测试", "开始");
                        }
                    }).launch();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;
            case R.id.iv_Img:
                // All three permissions are requested together: camera for capture, and storage
                // for reading the gallery and writing the captured photo.
                final String[] permissions = {Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                String reason = "为实现上传传营业执照功能，需要存储权限";
                // runWithPermissions receives the permission list, the reason text and the
                // Runnable that performs the actual request.
                PermissionDialogUtil.runWithPermissions(this, permissions, reason, new Runnable() {
                    @Override
                    public void run() {
                        // requestEachCombined emits one merged result. It is granted only when all
                        // three are granted, and shouldShowRequestPermissionRationale is set when
                        // one was denied without never-ask-again. The last branch covers permanent
                        // denial, which is why its toast points to system settings.
                        new RxPermissions(CompanyCertificationAct.this)
                                .requestEachCombined(permissions)
                                .subscribe(permission -> {
                                    if (permission.granted) {
                                        // The picker accepts JPEG and PNG only and allows taking a
                                        // photo through the app's FileProvider authority. It
                                        // limits the pick to one image and returns to
                                        // onActivityResult with the requestCode field (10000).
                                        Matisse.from(CompanyCertificationAct.this)
                                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                                .countable(true)
                                                .capture(true)
                                                .captureStrategy(new CaptureStrategy(true, "com.wellenia.brother.fileprovider"))
                                                .maxSelectable(1)
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .thumbnailScale(0.8f)
                                                .forResult(requestCode);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        T.showShort(context, "您已拒绝权限申请");
                                    } else {
                                        T.showShort(context, "您已拒绝权限申请，请前往设置>应用管理>权限管理打开权限");
                                    }

                                });
                    }
                });
                break;
            case R.id.tv_submit://提交
                String companyName = companyNameInput.getText().toString().trim();
                String ownerName = nameInput.getText().toString().trim();
                String ownerPhone = phoneInput.getText().toString().trim();
                // picUrl becomes non-empty only after an upload reply with code 200, so a submit
                // before the license upload completes stops at the check below.
                String authorizePic = picUrl;
                // Checks run in form order and stop at the first empty field, so only one toast
                // shows at a time.
                if (TextUtils.isEmpty(companyName)) {
                    T.showShort(context, "请输入企业名称");
                    return;
                }
                if (TextUtils.isEmpty(ownerName)) {
                    T.showShort(context, "请输入运营者姓名");
                    return;
                }
                if (TextUtils.isEmpty(ownerPhone)) {
                    T.showShort(context, "请输入运营者手机号");
                    return;
                }
                if (TextUtils.isEmpty(authorizePic)) {
                    T.showShort(context, "请选择营业执照");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // loadAppInfo is called before appId, appSecret, timestamp and sign are put into
                // the map.
                loadAppInfo();
                map.put("appid", appId);
                map.put("appsecret", appSecret);
                map.put("timestamp", timestamp + "");
                map.put("sign", sign);
                map.put("lx", "2");
                map.put("name", ownerName);
                map.put("tel", ownerPhone);
                map.put("q_title", companyName);
                map.put("pic", authorizePic);
                // The ResponseBean reply reaches handleResult, which toasts its message whatever
                // its code.
                postRequest(context, "https://appserver.example/Index/authentications.html", Utils.buildRequestBody(map), new ResponseBean());
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(Object data) {
        if (data instanceof ResponseBean) {//企业认证提交
            ResponseBean bean = (ResponseBean) data;
            T.showShort(context, bean.getMsg());
        } else if (data instanceof UpDateImgBean) {
            UpDateImgBean bean = (UpDateImgBean) data;
            // Any other code leaves picUrl as it was: empty after a compression error, otherwise
            // the URL from an earlier successful upload, if there was one.
            if (!bean.getCode().equals("200")) return;
            picUrl = bean.getData();
        }

    }

    @Override
    public void handleError(Throwable e) {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * 获取真实文件地址
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        // Reads the MediaStore DATA column from the first row for the Uri. The finally block
        // closes the cursor on every exit, including when a call throws.
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
