/*
 * Collects a feedback text and a set of images, then uploads the images. initView binds the views,
 * wires a character counter and calls initRecyclerView, which hands the shared selectedMedia list
 * to the grid adapter. The adapter's add tile opens a bottom popup, and gallery or camera results
 * are appended to that same list. On submit the text must be non-blank; each chosen image's path
 * is resolved to a file, and all files go to the base class upload helper with a ResponseArrBean,
 * whose reply comes back through handleData.
 */
package com.wellenia.brother.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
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

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.wellenia.brother.R;
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.ResponseArrBean;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.FullyGridLayoutManager;
import com.wellenia.brother.view.GlideEngine;
import com.wellenia.brother.view.GridImageAdapter;
import com.wellenia.brother.view.TranslucentStatusUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the back layout and on the submit button are routed through this activity, acting as
 * their listener, to onClick.
 */
public class FeedbackAct extends BaseActivity implements View.OnClickListener {
    public TextView titleText;
    public LinearLayout backLayout;
    public EditText feedbackEdit;
    //适配器
    public GridImageAdapter imageAdapter;
    //重要：创建添加的按钮
    public GridImageAdapter.onAddPicClickListener addPicListener = () -> showPicturePopup();
    /**
     * One list shared by the adapter, both picker callbacks and the submit code; it is only
     * appended to and never replaced, so the adapter keeps seeing the same reference.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();//重要：创建一个集合准备装载图片数据

    public TextView feedbackTextNum;
    public RecyclerView recyclerView;
    public TextView submitButton;
    public PopupWindow popupWindow;
    //显示最大的可选图片张数
    public int maxSelectNum = 6;
    public LinearLayout titleBar;
    /**
     * Rebuilt from selectedMedia on every submit, in the same order as the grid.
     */
    public List<File> selectedFiles;
    /**
     * Reset to an empty string on each submit.
     */
    public String imageIds;
    /**
     * Reset to 0 on each submit.
     */
    public int uploadIndex;

    @Override
    public int getLayoutId() {
        return R.layout.act_feed_back;
    }

    @Override
    public void onPageResumed() {

    }


    @Override
    public void initView() {

        //返回按钮
        backLayout = findViewById(R.id.ll_backLayout);
        //标题
        titleText = findViewById(R.id.tv_title);
        //图片列表
        recyclerView = findViewById(R.id.recyclerView);
        //上传按钮
        submitButton = findViewById(R.id.tv_previous);
        //反馈内容
        feedbackEdit = findViewById(R.id.et_feedback);
        //反馈框字数
        feedbackTextNum = findViewById(R.id.tv_feedbackTextNum);
        //上部线性布局
        titleBar= findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(FeedbackAct.this, titleBar);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleText.setText("意见反馈");
        //反馈框字数
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            public int textLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit is applied, so it still shows the previous count.
                feedbackTextNum.setText(textLength + "/200");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textLength < 200) {
                    textLength = feedbackEdit.getText().length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has refreshed textLength, so typing a fifth character
                // shows "5/200".
                feedbackTextNum.setText(textLength + "/200");
            }
        });
        //初始化并设置属性
        initRecyclerView();
    }

    //初始化并设置属性的方法一
    private void initRecyclerView() {
        // Three columns, scrolling vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(FeedbackAct.this, 3, GridLayoutManager.VERTICAL, false);
        //布局加载
        recyclerView.setLayoutManager(manager);
        //创建适配器
        imageAdapter = new GridImageAdapter(FeedbackAct.this, this.addPicListener);
        //把集合传入适配器,装载图片
        imageAdapter.setMediaList(selectedMedia);
        //设置最大可选张数
        imageAdapter.setMaxSelectNum(maxSelectNum);
        //呈现到recyclerView上
        recyclerView.setAdapter(imageAdapter);
        //监听图片的点击
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectedMedia.size();
            }
        });
    }

    private void showPicturePopup() {
        // Inflated without a parent; the popup window becomes its owner.
        View contentView = View.inflate(this, R.layout.up_picture2, null);
        // 设置按钮的点击事件
        TextView to_album = contentView.findViewById(R.id.tv_album);
        TextView to_camera = contentView.findViewById(R.id.tv_camera);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        // Full screen width, height wrapped to the inflated content.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable together let a tap outside or the back key dismiss the
        // popup, which fires the dismiss listener and restores the dim.
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to half opacity while the popup shows; onDismiss sets it back
        // to 1.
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
        //设置动画
        popupWindow.setAnimationStyle(R.style.main_menu_photo_anim);
        //设置位置
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                // The cancel button has no case here, so it only reaches dismissPopup.
                switch (v.getId()) {
                    case R.id.tv_album:
                        //相册点击事件
                        PictureSelector.create(FeedbackAct.this)
                                .openGallery(SelectMimeType.ofImage())//展示图片
                                .setImageEngine(GlideEngine.createGlideEngine())//重要,必写,外部传入图片加载引擎
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .setImageSpanCount(4)
                                .setSelectionMode(SelectModeConfig.MULTIPLE)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        //重要:获得选择好的作品
                                        selectedMedia.add(result.get(0));
                                        //把装载数据的集合给适配器
                                        imageAdapter.setMediaList(selectedMedia);
                                        //刷新图片显示
                                        imageAdapter.notifyDataSetChanged();
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                    case R.id.tv_camera:
                        //相机点击事件
                        PictureSelector.create(FeedbackAct.this)
                                .openCamera(SelectMimeType.ofImage()) // 单独拍照
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        //重要:获得选择好的作品
                                        selectedMedia.add(result.get(0));
                                        //把装载数据的集合给适配器
                                        imageAdapter.setMediaList(selectedMedia);
                                        //刷新图片显示
                                        imageAdapter.notifyDataSetChanged();
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                        break;
                }
                // Runs for all three buttons right after the picker is launched; the picked image
                // arrives later through the callback.
                dismissPopup();
            }
        };
        to_album.setOnClickListener(listener);
        to_camera.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }
    //* 关闭图片弹出窗
    public void dismissPopup() {
        // The guard makes repeated calls harmless; clearing the field means showPicturePopup
        // builds a fresh window each time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_backLayout:
                finish();
                break;

            case R.id.tv_previous:
                // Whitespace-only input counts as empty because of trim.
                if (feedbackEdit.getText().toString().trim().length() == 0) {
                    T.showShort(context, "请输入反馈内容");
                } else {
                    // An upload is only started when at least one image is chosen.
                    if (selectedMedia!=null&&selectedMedia.size()!=0){
                        // These three resets make each tap on submit start from an empty state
                        // instead of adding to the previous attempt.
                        imageIds = "";
                        uploadIndex = 0;
                        selectedFiles = new ArrayList<>();
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            String finalUrl=selectedMedia.get(i).getPath();
                            // When LocalMedia reports compression, the compressed file is used
                            // instead of the original path.
                            if (selectedMedia.get(i).isCompressed()) {
                                finalUrl=selectedMedia.get(i).getCompressPath();
                            }
                            //判断content://media/external/images/media/2400
                            if (finalUrl.contains("content:")){
                                Uri imgurl = Uri.parse(finalUrl);
                                finalUrl = getRealPathFromUri(context,imgurl);
                            }
                            selectedFiles.add(new File(finalUrl));
                        }
                        //上传图片
                        uploadFilesWithDialog(context, "https://app.example/Order/upload_imgss.html", selectedFiles, new ResponseArrBean());
                    }
                }
                break;
        }
    }

    /**
     * Queries the URI for the MediaStore DATA column, moves to the first row and returns that
     * string. The finally block closes the cursor on both the return path and on exceptions, such
     * as the IllegalArgumentException from getColumnIndexOrThrow when the column is absent.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }



    @Override
    public void handleData(Object data) {
        // Replies are dispatched by bean type; other types are ignored.
        if (data instanceof ResponseArrBean) {
            Log.e("scy", "--------------------------------");
            ResponseArrBean bean = (ResponseArrBean) data;
            // The code is compared as the string "200".
            if (bean.getCode().equals("200")) {
                String ss="";
                // Each entry is followed by a comma, so the entries a and b give "a,b,".
                for (int i = 0; i < bean.getData().size(); i++) {
                    ss+=bean.getData().get(i)+",";
                }
                Log.e("scy", ss);
            }
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable e) {

    }
}
