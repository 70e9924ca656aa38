/*
 * Collects a new shipping address (recipient, phone, region and street detail) and posts it with
 * the app's signed credentials. Tapping the address text opens a bottom region picker that is
 * built once and reused. Its selection callback fills the address text and stores the province,
 * city and district names that submit sends. The radio toggle tracks the default-address flag, and
 * submit checks the four fields in order before posting. handleResult closes the screen on code
 * 200 or shows an error dialog. initData must run before any listener fires, since setupListeners
 * reads the views it assigns.
 */
package com.wellenia.brother.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;
import com.smarttop.library.db.manager.AddressDictManager;
import com.smarttop.library.widget.AddressSelector;
import com.smarttop.library.widget.BottomDialog;
import com.smarttop.library.widget.OnAddressSelectedListener;
import com.wellenia.brother.R;
import com.wellenia.brother._base.BaseAct;
import com.wellenia.brother.bean.ResponseBean;
import com.wellenia.brother.bean.UpdateAddressBean;
import com.wellenia.brother.view.GlobalValue;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.Utils;
import com.wellenia.brother.view.ZZ_util;

import java.util.HashMap;

public class AddAddressActivity extends BaseAct implements View.OnClickListener, OnAddressSelectedListener, AddressSelector.OnDialogCloseListener {
    public ImageView backButton;
    public TextView submitText;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText detailInput;
    public RadioButton defaultRadio;
    public BottomDialog bottomDialog;
    public AddressDictManager addressDictManager;
    public TextView addressText;
    public String streetCode;
    public String provinceCode, cityCode, countyCode;
    /**
     * Stays 0 until the radio is tapped, then becomes 1 or 2 as set in the radio handler; it is
     * sent as the "isindex" value.
     */
    public int defaultFlag = 0;
    public GlobalValue globalValue;
    public JHT_Dialog messageDialog;
    public ZZ_util phoneValidator;
    public LinearLayout titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void initData() {
        backButton = findViewById(R.id.iv_channel);
        submitText = findViewById(R.id.tv_add);
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_phone);
        addressText = findViewById(R.id.et_address);
        detailInput = findViewById(R.id.et_place);
        defaultRadio = findViewById(R.id.rb);
        titleBar = findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this, titleBar);

        globalValue = new GlobalValue();
        messageDialog = new JHT_Dialog();
        phoneValidator = new ZZ_util();
        setupListeners();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void releaseResources() {

    }

    /**
     * Called from initData once all views are looked up; each handler below reads those fields.
     */
    public void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The picker shown to the user is bottomDialog, built in onClick. From this selector only
        // its AddressDictManager is kept in a field.
        AddressSelector addressSelector = new AddressSelector(this);
        addressText.setOnClickListener(this);
        addressDictManager = addressSelector.getAddressDictManager();

        addressSelector.setTextSize(13.0F);
        addressSelector.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
        addressSelector.setTextSelectedColor(android.R.color.holo_orange_light);
        addressSelector.setTextUnSelectedColor(android.R.color.holo_blue_light);

        addressSelector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                String address = (province == null ? "" : province.name) + (city == null ? "" : city.name) + (county == null ? "" : county.name) + (street == null ? "" : street.name);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(address);
            }
        });

        defaultRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state lives in globalValue, not in the radio. When it reports
                // enabled, the tap unchecks the radio and sets flag 2; otherwise it checks the
                // radio and sets flag 1, and the state is then flipped. Example: a tap with the
                // state off checks the radio and yields isindex "1"; the next tap unchecks it and
                // yields "2".
                boolean enabled = globalValue.isEnabled();
                if (enabled) {
                    if (v == defaultRadio) {
                        defaultRadio.setChecked(false);
                        defaultFlag = 2;
                    }
                } else {
                    if (v == defaultRadio) {
                        defaultRadio.setChecked(true);
                        defaultFlag = 1; // 切换为默认收货地址
                    }
                }
                globalValue.setEnabled(!enabled);
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String address = addressText.getText().toString();
                String detail = detailInput.getText().toString();

                // Checks run in form order and stop at the first failure, so only one error dialog
                // shows per tap. For example, an empty name is reported even when the phone is
                // also wrong.
                if (name.equals("")) {
                    messageDialog.showErrorDialog("请输入收货人", AddAddressActivity.this);
                    return;
                }

                // Phone format is judged by ZZ_util.isPhoneNumber.
                if (!phoneValidator.isPhoneNumber(phone)) {
                    messageDialog.showErrorDialog("手机号格式错误", AddAddressActivity.this);
                    return;
                }

                if (address.equals("")) {
                    messageDialog.showErrorDialog("请选择地址", AddAddressActivity.this);
                    return;
                }

                if (detail.equals("")) {
                    messageDialog.showErrorDialog("请填写具体位置", AddAddressActivity.this);
                    return;
                }
                // loadAppInfo runs before the credential fields are read, so the map gets the
                // appId, appSecret, timestamp and sign it has just set.
                loadAppInfo();
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", appId);
                params.put("appsecret", appSecret);
                params.put("timestamp", timestamp);
                params.put("sign", sign);
                params.put("tel", phone);
                // These three names are set only in onAddressSelected(), when a region is chosen in the dialog.
                params.put("sheng", provinceName);
                params.put("shi", cityName);
                params.put("qu", districtName);
                params.put("address", detail);
                params.put("youbian", name);
                params.put("name", name);
                // defaultFlag is sent as text: "0", "1" or "2".
                String flag = String.valueOf(defaultFlag);
                params.put("isindex", flag);
                postRequest(context, "https://api.example/Index/add_addresss.html", Utils.buildRequestBody(params), new UpdateAddressBean());
            }
        });
    }

    /**
     * Only addressText registers this activity as its click listener, so a call here means the
     * region field was tapped. The dialog is built on the first tap, with this activity as both
     * selection and close listener. Later taps show the same instance again.
     */
    @Override
    public void onClick(View v) {
        if (bottomDialog != null) {
            bottomDialog.show();
        } else {
            bottomDialog = new BottomDialog(this);
            bottomDialog.setOnAddressSelectedListener(this);
            bottomDialog.setDialogDismisListener(this);

            bottomDialog.setTextSize(14.0F);
            bottomDialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
            bottomDialog.setTextSelectedColor(android.R.color.holo_orange_light);
            bottomDialog.setTextUnSelectedColor(android.R.color.holo_blue_light);

            bottomDialog.show();
        }
    }

    /**
     * These stay null until the first selection in the dialog; submit sends whatever they hold.
     */
    public String provinceName, cityName, districtName;

    @Override
    public void handleResult(Object bean) {
        if (bean instanceof UpdateAddressBean) {
            UpdateAddressBean addressBean = (UpdateAddressBean) bean;
            // A code of 200 closes the screen. Any other code shows "保存失败" (save failed) and
            // leaves the form filled for another try.
            if (addressBean.getCode().equals(200)) {
                finish();
            } else {
                messageDialog.showErrorDialog("保存失败", this);
            }
        }
    }

    @Override
    public void handleError(Throwable ex) {

    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Each level the picker passes as null becomes an empty string, so none of these codes or
        // the names below is null after a selection.
        provinceCode = (province == null ? "" : province.code);
        cityCode = (city == null ? "" : city.code);
        countyCode = (county == null ? "" : county.code);
        streetCode = (street == null ? "" : street.code);

        // Parts are joined by single spaces for display, while the names are stored separately for
        // the request. Example: province "A", city "B", with no county or street, gives "A B  "
        // with two trailing spaces.
        String address = (province == null ? "" : province.name) + " " + (city == null ? "" : city.name) + " " + (county == null ? "" : county.name) + " " + (street == null ? "" : street.name);
        addressText.setText(address);

        // The picker is hidden once a selection arrives; the null check guards against
        // bottomDialog not yet being built.
        if (bottomDialog != null) {
            bottomDialog.dismiss();

        }
        provinceName = (province == null ? "" : province.name);
        cityName = (city == null ? "" : city.name);
        districtName = (county == null ? "" : county.name);
    }

    @Override
    public void dialogclose() {
        // Called through OnDialogCloseListener. It only hides the dialog and keeps the instance
        // for reuse on the next tap.
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }
}
