/*
 * Second step of a complaint form: it collects the complainant's name, ID number, phone and
 * description, lets the user attach photos one at a time, and submits them together with the
 * fields already held in a ComplaintBean. initView reads that bean from the launching intent, and
 * the next button validates the inputs before copying them into it. With no photos the form is
 * posted at once. Otherwise the picked URIs are turned into files, compressed with Luban and
 * uploaded in one request, and handleData posts the form once that upload returns the image URLs.
 * A successful submission opens LegalServiceFill3Activity.
 */
package com.wellenia.brother.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._adapter.GridImageAdapter2;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.base.ToastUtil;
import com.wellenia.brother.bean.ComplaintBean;
import com.wellenia.brother.bean.LegalServiceSucBean;
import com.wellenia.brother.bean.ResponseArrBean;
import com.wellenia.brother.bean.ResponseBean;
import com.wellenia.brother.utils.FileUtil;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.utils.SPUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.FullyGridLayoutManager;
import com.wellenia.brother.view.GridImageAdapter;
import com.wellenia.brother.view.PictureSelectorConfig;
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

public class LegalServiceFill2Activity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    public TextView nextView;
    public TextView previousView;
    public LinearLayout layout;
    public LinearLayout backLayout;
    public EditText nameEdit, idCardEdit, phoneEdit, descEdit;
    /**
     * Holds the style last applied to the next button, so the watcher restyles it only when the
     * all-fields-filled result flips; clicks on the button are not gated by this flag.
     */
    public boolean nextEnabled = false;
    public RecyclerView recyclerView;
    public GridImageAdapter imageAdapter;
    public GridImageAdapter2 imageAdapter2;
    /**
     * Cap passed only to the GridImageAdapter set up in initAdapter; the picker opened by
     * addPicListener2 is limited separately to one image per pick.
     */
    public int maxSelectNum = 6;
    public PopupWindow popupWindow;
    public int pickMode = 1;
    /**
     * Backs the GridImageAdapter grid; the grid built in initView uses selectedUris instead.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * State for one-by-one uploading in the ResponseBean branch of handleData: uploadIndex counts
     * successful uploads and uploadedUrls collects their URLs, each followed by a comma.
     */
    public List<File> compressedFiles;
    public int uploadIndex;
    public String uploadedUrls;
    /**
     * Extra key shared by createBundle and the read in initView; both must use it for the
     * ComplaintBean from the previous step to arrive.
     */
    public static String BUNDLE_KEY = "bundle_bean";
    public ComplaintBean complaintBean;
    public Uri imageUri;
    /**
     * Images picked so far, one URI appended per successful picker result, in pick order; whether
     * it is empty decides if submission uploads photos first.
     */
    public List<Uri> selectedUris=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_service_fill2;
    }

    @Override
    public void onPageResumed() {

    }

    @Override
    public void loadData() {

    }


    @Override
    public void initView() {
        nextView = findViewById(R.id.tv_next);
        previousView = findViewById(R.id.tv_previous);
        backLayout = findViewById(R.id.ll_backLayout);
        titleView = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_name);
        idCardEdit = findViewById(R.id.et_idCard);
        phoneEdit = findViewById(R.id.et_phoneNum);
        descEdit = findViewById(R.id.et_desc);
        recyclerView = findViewById(R.id.recyclerview);
        titleView.setText("我要维权");
        backLayout.setOnClickListener(this);
        nextView.setOnClickListener(this);
        previousView.setOnClickListener(this);
        // Each field gets its own watcher, but every watcher re-checks all four fields, so typing
        // in any of them updates the button.
        nameEdit.addTextChangedListener(new STextWatcher());
        idCardEdit.addTextChangedListener(new STextWatcher());
        phoneEdit.addTextChangedListener(new STextWatcher());
        descEdit.addTextChangedListener(new STextWatcher());
        // Builds the GridImageAdapter2 grid; initAdapter, the grid wired to the popup, is not
        // called here.
        initAdapter2();
        // Expects a ComplaintBean under BUNDLE_KEY; onClick writes into it and handleData reads it
        // back, so both rely on it being present.
        complaintBean = (ComplaintBean) getIntent().getSerializableExtra(BUNDLE_KEY);
    }

    /**
     * Opens the album/camera popup; only the adapter created in initAdapter receives this
     * listener.
     */
    public GridImageAdapter.onAddPicClickListener addPicListener = () -> showPickPopup();
    /**
     * Add-picture handler for the active grid: PermissionDialogUtil first explains why access is
     * needed, then camera and storage access are requested, and once all are granted Matisse opens
     * for one JPEG or PNG, with camera captures saved through the app's file provider.
     */
    public GridImageAdapter2.onAddPicClickListener addPicListener2 = () -> {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionDialogUtil.runWithPermissions(this, permissions,
                "为实现选择图片功能，需要申请存储权限",
                new Runnable() {
                    @Override
                    public void run() {
                        RxPermissions rxPermissions = new RxPermissions(LegalServiceFill2Activity.this);
                        // requestEachCombined emits one combined result: granted only when every
                        // permission was granted, and shouldShowRequestPermissionRationale true
                        // when a denial can still be asked again; otherwise the user is sent to
                        // the system settings.
                        rxPermissions.requestEachCombined(permissions)
                                .subscribe(permission -> {
                                    if (permission.granted) {
                                        // The picked image comes back in onActivityResult;
                                        // maxSelectable(1) is why that method reads only the first
                                        // URI.
                                        Matisse.from(LegalServiceFill2Activity.this)
                                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                                .countable(true)
                                                .capture(true)
                                                .captureStrategy(new CaptureStrategy(true, "com.wellenia.brother.fileprovider"))
                                                .maxSelectable(1)
                                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                                .thumbnailScale(0.8f)
                                                .forResult(188);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        T.showShort(context, "您已拒绝权限申请");
                                    } else {
                                        T.showShort(context, "您已拒绝权限申请，请前往设置>应用管理>权限管理打开权限");
                                    }
                                });
                    }
                });
    };
    /**
     * Three-column vertical grid; the adapter reports add-picture taps to addPicListener2.
     */
    private void initAdapter2() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter2 = new GridImageAdapter2(this, addPicListener2);
        recyclerView.setAdapter(imageAdapter2);
    }
    /**
     * Alternate setup that binds selectedMedia to GridImageAdapter with a cap of maxSelectNum
     * images and the popup-based add listener.
     */
    private void initAdapter() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(this, addPicListener);
        imageAdapter.setMediaList(selectedMedia);
        imageAdapter.setMaxSelectNum(maxSelectNum);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    String pictureType = media.getMimeType();
                    PictureMimeType.getMimeType(pictureType);
                }
            }
        });
    }

    /**
     * Bottom sheet with album, camera and cancel entries. The transparent background drawable lets
     * touches outside close it. The window is dimmed to half alpha while it shows and restored by
     * the dismiss listener, however the popup closes.
     */
    private void showPickPopup() {
        View popupView = View.inflate(this, R.layout.up_picture2, null);
        TextView albumTextView = popupView.findViewById(R.id.tv_album);
        TextView cameraTextView = popupView.findViewById(R.id.tv_camera);
        TextView cancelTextView = popupView.findViewById(R.id.tv_cancel);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Shared by all three entries: only the album entry starts a selection, through
        // PictureSelectorConfig with argument 1; camera and cancel just close the popup.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_album) {
                    PictureSelectorConfig.configureForRequest(LegalServiceFill2Activity.this, 1);
                }
                dismissPopup();
            }
        };
        albumTextView.setOnClickListener(onClickListener);
        cameraTextView.setOnClickListener(onClickListener);
        cancelTextView.setOnClickListener(onClickListener);
    }

    /**
     * Nulls the field after dismissing, so a later call does nothing until a new popup is shown.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as a Matisse pick, and only its first URI is appended, matching
        // maxSelectable(1). For example, three separate picks leave three URIs in selectedUris,
        // and the grid is redrawn with all of them.
        if (resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            selectedUris.add(mSelected.get(0));
            imageAdapter2.setImages(selectedUris);
            imageAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the previous button both just finish, returning to the prior step
        // without storing the entered fields.
        switch (v.getId()) {
            case R.id.ll_backLayout:
            case R.id.tv_previous:
                finish();
                break;
            case R.id.tv_next:
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String desc = descEdit.getText().toString().trim();
                // Checks run in field order and stop at the first failure, so only one message is
                // shown. Lengths are counted after trimming and only by character count: a
                // 17-character ID or a 12-character phone is rejected, but any 18 or 11 characters
                // pass.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(this, "请输入投诉人姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToast(this, "请输入投诉人身份证");
                } else if (idCard.length() != 18) {
                    ToastUtil.showToast(this, "请输入正确的身份证");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, "请输入投诉人电话");
                } else if (phone.length() != 11) {
                    ToastUtil.showToast(this, "请输入正确的电话");
                } else if (TextUtils.isEmpty(desc)) {
                    ToastUtil.showToast(this, "请输入投诉描述");
                } else {
                    // The inputs are copied into the shared bean only after every check passes.
                    complaintBean.setcName(name);
                    complaintBean.setcIdCard(idCard);
                    complaintBean.setcPhoneNum(phone);
                    complaintBean.setcDesc(desc);
                    // With no photos the form is submitted right away with an empty pic field; the
                    // LegalServiceSucBean reply is handled in handleData.
                    if (selectedUris==null||selectedUris.size()==0){
                        // The user id is read from SPUtil under the key id, defaulting to the
                        // string 0 when it is absent.
                        String uid = (String) SPUtil.get(context, "id", "0");
                        HashMap<String,String> map=new HashMap<>();
                        map.put("title",complaintBean.getcObject());
                        map.put("fid",complaintBean.getcIssueID());
                        map.put("fidname",complaintBean.getcIssueStr());
                        map.put("des",complaintBean.getcRequest());
                        map.put("uid",uid);
                        map.put("t_xinxi",complaintBean.getcInfo());
                        map.put("t_name",complaintBean.getcName());
                        map.put("t_number",complaintBean.getcIdCard());
                        map.put("t_tel",complaintBean.getcPhoneNum());
                        map.put("t_des",complaintBean.getcDesc());
                        map.put("pic","");
                        postMapBody(context, "https://api.example/Index/lvshi_addwentis.html", Utils.buildParams(map), new LegalServiceSucBean());
                    }else {
                        // Resets the per-file upload state used by the ResponseBean branch of
                        // handleData.
                        uploadedUrls="";
                        uploadIndex=0;
                        compressedFiles=new ArrayList<>();
                        L.logError(""+selectedUris.size());
                        List<File> mFiles=new ArrayList<>();
                        for (int i=0;i<selectedUris.size();i++){
                            // Each URI is resolved to a File through FileUtil, so the list keeps
                            // pick order before compression starts.
                            File file = FileUtil.getFileFromUri(selectedUris.get(i),this);
                            mFiles.add(file);
                        }
                        // Compression runs asynchronously. Once every file is accounted for,
                        // onFinish uploads the whole list in one request, and handleData turns the
                        // ResponseArrBean reply into the final submission.
                        compressFiles(mFiles, new OnLubanFinishListener() {
                            @Override
                            public void onFinish(List<File> compressedFiles) {
                                uploadFilesWithDialog(context, "https://api.example/Order/upload_imgss.html", compressedFiles, new ResponseArrBean());
                            }
                        });
                    }


                }
                break;
        }
    }
    /**
     * After every edit it recomputes whether all four trimmed fields are non-empty. This only
     * restyles the next button, because onClick repeats its own checks.
     */
    private class STextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            String desc = descEdit.getText().toString().trim();
            boolean enable = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(desc);
            if (nextEnabled != enable) {
                setNextButtonState(enable);
            }
        }
    }

    /**
     * Swaps the background and text colour between the selected and unselected styles and records
     * the new state in nextEnabled.
     */
    private void setNextButtonState(boolean enable) {
        if (enable) {
            nextView.setBackgroundResource(R.drawable.btn_bg_round_selected);
            nextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            nextView.setBackgroundResource(R.drawable.btn_bg_round_unselected);
            nextView.setTextColor(getResources().getColor(R.color.color_666666));
        }
        nextEnabled = enable;
    }

    /**
     * Counterpart to the read in initView: the launching code must put this bundle on its intent
     * so the ComplaintBean arrives under BUNDLE_KEY.
     */
    public static Bundle createBundle(ComplaintBean complaintBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY, complaintBean);
        return bundle;
    }
    // 获取URI对应的路径
    public static String getPathFromUri(Context context, Uri uri) {
        // Queries the media DATA column for the URI and returns the value from the first row; the
        // finally block closes the cursor whether or not the read succeeds.
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 压缩图片
    private void compressFiles(final List<File> files, final OnLubanFinishListener listener) {
        // Each file gets its own Luban job, so the callbacks for different files can arrive in any
        // order.
        final List<File> compressed = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            final File source = files.get(i);
            // ignoreBy(100) leaves files at or under 100 KB uncompressed, and the filter keeps
            // empty paths and GIFs from being compressed.
            Luban.with(this)
                    .load(source)
                    .ignoreBy(100)
                    .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Log.e("测试", "开始");
                        }

                        @Override
                        public void onSuccess(File file) {
                            compressed.add(file);
                            // Completion is detected by count, so onFinish runs once, when the
                            // last success arrives. Results are stored in arrival order, not input
                            // order. A file that reports onError is counted with its original
                            // file in place of a compressed one.
                            if (compressed.size() == files.size()) {
                                listener.onFinish(compressed);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("测试", "失败");
                            // Falls back to the uncompressed source, so a failed file still counts
                            // toward completion and is still uploaded.
                            compressed.add(source);
                            if (compressed.size() == files.size()) {
                                listener.onFinish(compressed);
                            }
                        }
                    }).launch();
        }
    }

    // 压缩图片
    private void compressUris(final List<Uri> mUris, final OnLubanFinishListener listener) {
        // Works on a cloned list, so the argument must be an ArrayList; each URI's path is read as
        // a plain file path.
        final List<Uri> copy = (List<Uri>) ((ArrayList<Uri>) mUris).clone();
        final List<File> compressed = new ArrayList<>();
        Log.d("lubanLog", "SIZE" + mUris.size());
        for (int i = 0; i < copy.size(); i++) {
            File proFile = new File(copy.get(i).getPath());
            final int index = i;
            Log.d("lubanLog", "old／第" + i + "个图片的大小为：" + proFile.length() / 1024 + "KB");
            Log.d("lubanLog", "old/第" + i + "个图片的路径为：" + copy.get(i).getPath());
            Luban.with(context)
                    .load(proFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Each result is stored at its input index. onError adds nothing, so
                            // onFinish fires only when every file succeeds.
                            compressed.add(index, file);
                            Log.d("lubanLog", "new/第" + index + "个图片的大小为：" + file.length() / 1024 + "KB");
                            Log.d("lubanLog", "new/第" + index + "个图片的路径为：" + compressed.get(index).getPath());
                            Log.d("lubanLog", compressed.size() + "///");
                            if (compressed.size() == copy.size()) {
                                listener.onFinish(compressed);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
        }
    }

    @Override
    public void handleData(Object data) {
        if (data instanceof ResponseBean) {
            Log.e("scy","--------------------------------");
            ResponseBean responseBean = (ResponseBean) data;
            if (responseBean.getCode().equals("200")) {
                // One step of the sequential upload: it counts the success, appends the URL with a
                // trailing comma, and uploads the next entry of compressedFiles until the index
                // reaches its size. At that point the joined string is stored as the bean's photo
                // URL.
                uploadIndex++;
                uploadedUrls+=responseBean.getData()+",";
                Log.e("scy",responseBean.getData()+"//////////////");
                if (uploadIndex<compressedFiles.size()){
                    uploadFileWithDialog(context, "https://api.example/Index/up_imgs.html", compressedFiles.get(uploadIndex), new ResponseBean());
                }else {
                    Log.e("scy","最终："+uploadedUrls);
                    complaintBean.setcPhotoUrl(uploadedUrls);
                }
            }
        }
        // Reply to the batch upload. The URLs are joined, each with a trailing comma, so [a.jpg,
        // b.jpg] gives a.jpg,b.jpg, and that string goes into pic of the same form that is posted
        // when there are no photos.
        if (data instanceof ResponseArrBean) {
            Log.e("scy","--------------------------------");
            ResponseArrBean responseBean = (ResponseArrBean) data;
            if (responseBean.getCode().equals("200")) {
                String imageUrls="";
                for (int i=0;i<responseBean.getData().size();i++){
                    imageUrls+=responseBean.getData().get(i)+",";
                }
                Log.e("scy",imageUrls);
                String uid = (String) SPUtil.get(context, "id", "0");
                HashMap<String,String> map=new HashMap<>();
                map.put("title",complaintBean.getcObject());
                map.put("fid",complaintBean.getcIssueID());
                map.put("fidname",complaintBean.getcIssueStr());
                map.put("des",complaintBean.getcRequest());
                map.put("uid",uid);
                map.put("t_xinxi",complaintBean.getcInfo());
                map.put("t_name",complaintBean.getcName());
                map.put("t_number",complaintBean.getcIdCard());
                map.put("t_tel",complaintBean.getcPhoneNum());
                map.put("t_des",complaintBean.getcDesc());
                map.put("pic",imageUrls);
                postMapBody(context, "https://api.example/Index/lvshi_addwentis.html", Utils.buildParams(map), new LegalServiceSucBean());
            }
        }
        // A successful submission opens the confirmation step; this activity is not finished here.
        if(data instanceof LegalServiceSucBean){
            LegalServiceSucBean responseBean = (LegalServiceSucBean) data;
            if (responseBean.getCode().equals("200")) {
                Intent intent=new Intent(this,LegalServiceFill3Activity.class);
                startActivity(intent);
            }
        }
    }
    // File回调接口
    public interface OnLubanFinishListener {
        /**
         * Receives the full list of files once every file has been handled.
         */
        void onFinish(List<File> compressedFiles);
    }
    /**
     * Left empty, so a failed request shows no message and leaves the form unchanged.
     */
    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void releaseResources() {

    }
}
