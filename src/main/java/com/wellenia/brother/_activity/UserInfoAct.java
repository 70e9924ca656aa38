/*
 * Shows and edits the signed-in user's profile: nickname, signature, gender, birthday, address and
 * avatar. initData fetches the profile, and handleResult fills the views from it, shows the server
 * message after a save, or stores the uploaded avatar's URL. A background thread loads the address
 * data once and reports back through handler, and the address picker opens only after that. The
 * avatar goes camera or gallery, then system crop, then upload, with each step started from
 * onActivityResult by request code. A save posts the field texts with headImageUrl and the
 * province, city and district fields.
 */
package com.wellenia.brother._activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.callback.ConfigItems;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother._bean.JsonBean;
import com.wellenia.brother._bean.MyUserBean;
import com.wellenia.brother._bean.ResponseBean;
import com.wellenia.brother._bean.UpDateImgBean;
import com.wellenia.brother.utils.GetJsonDataUtil;
import com.wellenia.brother.utils.L;
import com.wellenia.brother.utils.PermissionDialogUtil;
import com.wellenia.brother.utils.T;
import com.wellenia.brother.view.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class UserInfoAct extends BaseAct implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * each must stay distinct.
     */
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int GALLERY_REQUEST_CODE = 2;
    public static final int CROP_REQUEST_CODE = 3;

    /**
     * Static, so it is shared by every instance; the shown code sets it true once the address data
     * has loaded and never resets it.
     */
    public static boolean isLoaded = false;

    public static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    public static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;


    public List<LocalMedia> selectList = new ArrayList<>();

    public File tempFile = null;

    public LinearLayout backLayout; //返回按钮
    public CircleImageView headImgView; //头像
    public EditText nameEdit; //昵称
    public EditText signatureEdit; //签名
    public TextView sexView; //性别
    public TextView birthdayView; //生日
    public TextView addressView; //地址
    public TextView titleView;
    public Button saveButton;

    /**
     * Last profile accepted from the server; kept only after a response with code "200".
     */
    public MyUserBean.DataBean userData;  //接收到用户信息

    /**
     * Gender choices shown by showGenderPicker; rebuilt on each opening.
     */
    public List<String> options1Items;
    public String gender;


    public RxPermissions permissions;



    public File photoDir;//存放拍照的图片
    public File photoFile;
    public File avatarFile; //相片截图文件

    /**
     * Absolute path of the most recent file made by createImageFile.
     */
    public String capturePath;

    /**
     * Three aligned levels for the address picker: options2.get(i) holds the city names of
     * options1.get(i), and options3.get(i).get(c) holds the areas of city c of that province.
     */
    public List<JsonBean> options1 = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2 = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3 = new ArrayList<>();

    /**
     * Background thread that runs loadCityData; staying non-null after the first start keeps the
     * data from loading twice.
     */
    public Thread thread;


    /**
     * Created on the main thread with that thread's Looper, so messages sent from the loader
     * thread are handled on the main thread. What 1 starts the loader if it has not started yet,
     * what 2 marks the data as loaded, and what 3, sent when parsing fails, does nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                loadCityData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case 2:
                    isLoaded = true;
                    break;
                case 3:
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Avatar URL sent as "pic" on save; it starts as the profile's picture and is replaced by the
     * URL returned after an avatar upload.
     */
    public String headImageUrl;
    public String province;
    public String city;
    public String district;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_info;
    }

    /**
     * Keeps the paths of the camera file and the crop output, so that if the activity is recreated
     * while the camera or crop screen is open, onActivityResult can still find both files.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
        if (avatarFile != null) {
            outState.putString("avatarFile", avatarFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String tempPath = savedInstanceState.getString("tempFile");
        if (tempPath != null) {
            tempFile = new File(tempPath);
        }
        String avatarPath = savedInstanceState.getString("avatarFile");
        if (avatarPath != null) {
            avatarFile = new File(avatarPath);
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void handleError(Throwable e) {

    }

    /**
     * Receives three response types. A profile with code "200" fills the fields and views. A save
     * response always shows its message and closes the screen on "200". An upload response with
     * "200" stores its data as the new headImageUrl. Any other code is ignored without a message,
     * except for the save response, whose message is still shown.
     */
    @Override
    public void handleResult(Object object) {
        if (object instanceof MyUserBean) {
            MyUserBean myUserBean = (MyUserBean) object;
            if (!myUserBean.getCode().equals("200")) {
                return;
            }
            userData = myUserBean.getData();
            // The server's sheng, shi and qu values go into province, city and district, so a save
            // without a new address pick sends the values it received.
            province = userData.getSheng();
            city = userData.getShi();
            district = userData.getQu();
            gender = userData.getGender();
            headImageUrl = userData.getPic();
            // A relative picture path gets the server host put in front; a value that already
            // contains "http" is used as it is.
            if (!headImageUrl.contains("http")) {
                headImageUrl = "https://app.example" + headImageUrl;
            }

            L.logError(headImageUrl + "");
            nameEdit.setText(userData.getName()); //昵称
            signatureEdit.setText(userData.getSignature()); //签名.
            sexView.setText(userData.getGender());  //性别
            birthdayView.setText(userData.getBirthday()); //生日
            addressView.setText(userData.getSheng() + " " + userData.getShi() + " " + userData.getQu()); //地址

            // Glide loads the possibly prefixed URL into the round avatar view.
            Glide.with(context).load(headImageUrl).into(headImgView);

        } else if (object instanceof ResponseBean) {
            ResponseBean responseBean = (ResponseBean) object;
            T.showShort(context,responseBean.getMsg());
            if (responseBean.getCode().equals("200")) {

                finish();
            }

        } else if (object instanceof UpDateImgBean) {
            UpDateImgBean upDateImgBean = (UpDateImgBean) object;
            if (!upDateImgBean.getCode().equals("200")) {
                return;
            }
            // Only the URL is stored here; the preview was already set from the local file, and
            // the new URL reaches the server on the next save.
            headImageUrl = upDateImgBean.getData();
        }

    }

    /**
     * Looks up the views, registers this activity for every clickable one, sends message 1 so the
     * address loader starts in the background, prepares the photo folder and requests the profile.
     */
    @Override
    public void initData() {
        permissions = new RxPermissions(UserInfoAct.this);


        backLayout = findViewById(R.id.ll_backLayout);
        headImgView = findViewById(R.id.iv_headImg);
        nameEdit = findViewById(R.id.et_name);
        signatureEdit = findViewById(R.id.et_content);
        sexView = findViewById(R.id.tv_sex);
        birthdayView = findViewById(R.id.tv_birthday);
        addressView = findViewById(R.id.tv_address);
        titleView = findViewById(R.id.tv_title);
        saveButton = findViewById(R.id.btn_save);

        backLayout.setOnClickListener(this);
        sexView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        headImgView.setOnClickListener(this);

        titleView.setText("个人信息");
        //启动线程初始化地址库
        handler.sendEmptyMessage(1);

        //创建存放拍照的图片的文件夹
        String photoPath;
        // On Android 10 and later the folder is under the shared Pictures directory; on older
        // versions it is under the app's external cache directory. In both cases "/TakePhotoPic"
        // is appended, and the folder is created if missing.
        if (Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q) {
            photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }else{
            photoPath = getExternalCacheDir().getAbsolutePath();
        }
        photoPath += "/TakePhotoPic";
        photoDir = new File(photoPath);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // loadAppInfo runs before appId, appSecret, timestamp and sign are read into the map, and
        // the same four keys go first in the save request.
        loadAppInfo();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", appId);
        map.put("appsecret", appSecret);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        // The MyUserBean passed here matches the MyUserBean branch of handleResult.
        postRequest(context, "https://app.example/Index/index_msgs.html", Utils.buildRequestBody(map), new MyUserBean());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backLayout: //返回按钮
                finish();
                break;
            case R.id.iv_headImg: //头像
                showAvatarDialog();
                break;
            case R.id.tv_sex: //性别
                showGenderPicker();
                break;
            case R.id.tv_birthday: //出生日期
                showBirthdayPicker();
                break;
            case R.id.tv_address: //地址
                // Ignores the tap until message 2 has been handled and the loader thread has
                // finished, so the picker never reads lists that are still being filled.
                if (isLoaded && thread != null && !thread.isAlive()) {
                    showCityPicker();
                }
                break;
            // The save sends the trimmed texts shown on screen, including the gender text from
            // sexView rather than the gender field. The address goes as the separate province,
            // city and district fields, not the joined text.
            case R.id.btn_save: //保存
                String nameStr = nameEdit.getText().toString().trim();
                String signatureStr = signatureEdit.getText().toString().trim();
                String birthdayStr = birthdayView.getText().toString().trim();
                String sexStr = sexView.getText().toString().trim();
                loadAppInfo();
                HashMap<String, String> map = new HashMap<>();
                map.put("appid", appId);
                map.put("appsecret", appSecret);
                map.put("timestamp", timestamp);
                map.put("sign", sign);

                map.put("name", nameStr);
                map.put("signature", signatureStr);
                map.put("birthday", birthdayStr);
                // Still the profile's picture unless an upload finished with code "200" first.
                map.put("pic", headImageUrl);
                map.put("sheng", province);
                map.put("shi", city);
                map.put("qu", district);
                map.put("gender", sexStr);
                postRequest(context, "https://app.example/Index/change_users.html", Utils.buildRequestBody(map), new ResponseBean());
                break;
        }
    }

    /**
     * Bottom sheet with two items: position 0 goes to the camera and position 1 to the gallery.
     * Both ask for the camera and write storage permissions. PermissionDialogUtil shows the reason
     * text, and RxPermissions then requests the permissions.
     */
    private void showAvatarDialog() {
            List<String> list = new ArrayList<>();
            list.add("拍照");
            list.add("从相册选择");

            new CircleDialog.Builder()
                    .configDialog(new ConfigDialog() {
                        @Override
                        public void onConfig(DialogParams params) {
                            params.gravity = Gravity.BOTTOM;
                        }
                    })
                    .setItems(list, (parent, view, position, id) -> {
                            final String[] needPermissions = new String[]{CAMERA_PERMISSION, STORAGE_PERMISSION};
                            switch (position) {
                                case 0:
                                    PermissionDialogUtil.runWithPermissions(UserInfoAct.this, needPermissions, "为实现选择图片或拍照上传图片功能，需要申请相机和存储权限", new Runnable() {
                                        @Override
                                        public void run() {
                                            // RxPermissions emits true only when every requested
                                            // permission is granted, so a partial grant does not
                                            // open the camera.
                                            permissions
                                                    .request(needPermissions)
                                                    .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean grant) {
                                                    if (grant) {
                                                        openCamera();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    break;
                                case 1:
                                    PermissionDialogUtil.runWithPermissions(UserInfoAct.this, needPermissions, "为实现选择图片或拍照上传图片功能，需要申请相机和存储权限", new Runnable() {
                                        @Override
                                        public void run() {
                                            permissions.request(needPermissions).subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean grant) {
                                                    if (grant) {
                                                        openGallery();
                                                    }
                                                }
                                            });
                                        }
                                    });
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
     * 显示时间选择器
     */
    private void showBirthdayPicker() {

        //时间选择器

        Calendar startDate = Calendar.getInstance();
        // Sets the earliest date the picker allows; the latest date and the starting date are both
        // the current moment.
        startDate.set(1900, 1, 1);
        Calendar endDate = Calendar.getInstance();
        // Only year, month and day columns are shown, as the boolean mask turns off hours, minutes
        // and seconds. A chosen date goes through getTime into birthdayView.
        BasePickerView birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //返回的点击事件
                birthdayView.setText(getTime(date));

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate)
                .setDate(endDate)
                .isDialog(true)
                .build();
        //修改样式
        final Dialog mDialog = birthdayPicker.getDialog();
        // When shown as a dialog, the picker's container spans the full width at the bottom with
        // no side margins and uses the slide animation.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            birthdayPicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

        birthdayPicker.show();
    }

    //格式化选中的日期
    private String getTime(Date date) {
        // Formats with the default locale. For example, the 5th of March 1990 gives "1990-03-05",
        // which is the text saved as the birthday.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //相册
    private void openGallery() {
        // The system picker returns the chosen image's URI in the result data, which the
        // GALLERY_REQUEST_CODE branch passes to startCrop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 开启Pictures画面Type设定为image
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    //创建图片文件的方法
    private File createImageFile() throws IOException {
        //创建图片文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // The name has the form "JPEG_" plus yyyyMMdd_HHmmss plus "_". createTempFile adds a
        // unique part and ".jpg" in the app-specific Pictures folder, so two photos in the same
        // second still get different files.
        String imgName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imgPicFile = File.createTempFile(imgName, ".jpg", storageDir);
        capturePath = imgPicFile.getAbsolutePath();
        return imgPicFile;
    }

    //读取省市区数据并拆分成三级列表
    private void loadCityData() {
        // Runs on the loader thread. A parse failure yields whatever entries were read before it,
        // and message 2 is still sent afterwards, so the picker can then open with fewer or no
        // entries.
        ArrayList<JsonBean> provinces = parseJsonBeans(new GetJsonDataUtil().readAssetAsString(this, "province.json"));
        options1 = provinces;
        // The lists are built in the same order, which keeps index i of all three levels pointing
        // to the same province.
        for (int i = 0; i < provinces.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {
                cityList.add(provinces.get(i).getCityList().get(c).getName());
                ArrayList<String> cityAreaList = new ArrayList<>();
                cityAreaList.addAll(provinces.get(i).getCityList().get(c).getArea());
                provinceAreaList.add(cityAreaList);
            }
            options2.add(cityList);
            options3.add(provinceAreaList);
        }
        // Sent last, so isLoaded turns true only after options2 and options3 are filled.
        handler.sendEmptyMessage(2);
    }

    /**
     * Only the displayed text changes; the gender field keeps the server value, and a save reads
     * sexView instead.
     */
    private void showGenderPicker() {
        options1Items = new ArrayList<>();
        options1Items.add("男");
        options1Items.add("女");
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int genderIndex, int option2, int option3, View v) {
                sexView.setText(options1Items.get(genderIndex));
            }
        })
                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Three-level picker over the loaded lists. The chosen indexes are turned back into names, the
     * province, city and district fields are updated for the next save, and the joined text is
     * shown.
     */
    private void showCityPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int provinceIndex, int cityIndex, int districtIndex, View v) {
                //返回的分别是三个级别的选中位置
                String addressText = "";
                String ProvincePickerViewText = "";
                // Each level falls back to "" when its list is empty. For example, a province with
                // no cities gives "Name  " with two trailing spaces.
                if (options1.size() > 0) {
                    ProvincePickerViewText = options1.get(provinceIndex).getPickerViewText();
                }

                String CityPickerViewText = "";
                // A city's index is only looked up when the chosen province has cities, so an
                // empty level does not throw.
                if (options2.size() > 0
                        && options2.get(provinceIndex).size() > 0)
                    CityPickerViewText = options2.get(provinceIndex).get(cityIndex);

                String DistrictPickerViewText = "";
                // A district's index is only looked up when the chosen city has a non-empty area
                // list.
                if (options2.size() > 0 && options3.get(provinceIndex).size() > 0
                        && options3.get(provinceIndex).get(cityIndex).size() > 0)
                    DistrictPickerViewText = options3.get(provinceIndex).get(cityIndex).get(districtIndex);

                addressText = ProvincePickerViewText + " " + CityPickerViewText + " " + DistrictPickerViewText;

                province = ProvincePickerViewText;
                city = CityPickerViewText;
                district = DistrictPickerViewText;

                addressView.setText(addressText);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1, options2, options3);//三级选择器
        pvOptions.show();
    }

    private void openCamera() {
        // Returns early on devices with no camera, so no temp file is created.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            //检测是否有相机
            Log.d("UserInfo", "有相机");
        } else {
            Log.d("UserInfo", "没有相机");
            return;
        }

        //启动系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Continues only if some app can handle the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            //保存图片文件
            try {
                tempFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            //如果保存图片成功
            if (tempFile != null) {
                // The camera writes the full-size image into tempFile through this content URI, so
                // the result intent carries no image data and the result handler reads tempFile.
                Uri fileUri = FileProvider.getUriForFile(UserInfoAct.this, "com.wellenia.brother.fileprovider", tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);


            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are skipped, and only the base class call below runs.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                //相机回调方法
                case CAMERA_REQUEST_CODE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri fileUri = FileProvider.getUriForFile(context, "com.wellenia.brother.fileprovider", tempFile);
                        startCrop(fileUri);
                    } else {

                        startCrop(Uri.fromFile(tempFile));
                    }

                    break;
                //从相册回调方法
                case GALLERY_REQUEST_CODE:
                    // A gallery result carries the chosen image's URI in its data.
                    startCrop(data.getData());
                    break;
                case CROP_REQUEST_CODE:

                    //通知相册更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(avatarFile));
                    // A media scan is requested for the cropped file so that it shows up in the
                    // gallery.
                    sendBroadcast(scannerIntent);


                    // Waits 500 ms before reading the crop output. The file is re-encoded, shown
                    // in the avatar view and uploaded, and the upload response reaches the
                    // UpDateImgBean branch of handleResult. Any exception is only printed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The source and target are the same avatar file, so this rewrites
                                // it in place as a JPEG.
                                saveBitmapToAvatar(avatarFile.getAbsolutePath());
                                headImgView.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getAbsolutePath()));
                                uploadFile(context, "https://app.example/Index/up_imgs.html", avatarFile.getAbsoluteFile(),new UpDateImgBean());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                    break;
            }
        }

        // Called for every request code and result, after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses the text as a JSON array and maps each element to a JsonBean with Gson. On any
     * failure it sends message 3 and returns the entries parsed so far, possibly an empty list.
     */
    public ArrayList<JsonBean> parseJsonBeans(String json) { //解析地址数据文件
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }

        return detail;
    }

    //裁剪
    private void startCrop(Uri uri) {
        //创建去裁剪后要保存的图片文件
        avatarFile = new File(photoDir, "avatar.jpg");
        //调用系统裁剪功能
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置要裁剪的图片和类型
        intent.setDataAndType(uri, "image/*");
        //授予读取Uri的权限
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //设置裁剪属性:裁剪框的比例、图片输出大小
        intent.putExtra("crop", "true");

        // Asks the crop app for a square 1:1 frame with a 300 by 300 output. With return-data
        // false the result goes to the EXTRA_OUTPUT file rather than the result intent. That file
        // is always photoDir/avatar.jpg, so each crop overwrites the last one.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //不在Intent中返回图片数据
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //设置将裁剪后的图片保存到指定位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
        //启动裁剪页面
        startActivityForResult(intent, CROP_REQUEST_CODE);

    }

    //保存裁剪图片到指定文件
    public String saveBitmapToAvatar(String fileName) {
        // Returns null without writing when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        // Decodes the image at fileName, writes it to avatarFile at JPEG quality 100 and returns
        // avatarFile's path. The stream is closed on both the success and the IOException path,
        // and an IOException returns null.
        try (FileOutputStream fileOutputStream = new FileOutputStream(avatarFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            return avatarFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
