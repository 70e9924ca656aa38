/*
 * Edits or deletes one saved delivery address. initView fills the form from intent extras (name,
 * telephone, add_name, address, status, address_id). onPageResumed wires the back, default-toggle,
 * submit and delete handlers, and handleData closes the screen when the server answers 200. The
 * region text comes from a lazily built BottomDialog whose selection callback is this activity's
 * onAddressSelected, while the status field and the GlobalValue flag together track whether the
 * address is the default. Submit and delete both post through postQueryWithTokenByAddressUtils,
 * passing a bean whose type lets handleData tell the two replies apart.
 */
package com.wellenia.brother.activity;

import android.content.Intent;
import android.util.Log;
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
import com.wellenia.brother.base.BaseActivity;
import com.wellenia.brother.bean.DeleteAddressBean;
import com.wellenia.brother.bean.UpdateAddressBean;
import com.wellenia.brother.view.GlobalValue;
import com.wellenia.brother.view.JHT_Dialog;
import com.wellenia.brother.view.TranslucentStatusUtil;
import com.wellenia.brother.view.ZZ_util;

import java.util.HashMap;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener, AddressSelector.OnDialogCloseListener {
    private ImageView iv_back;
    private EditText et_name, et_mobile, et_place;
    private TextView tv_submit,tv_delete,et_address;
    /**
     * Region picker, created on the first tap of et_address and reused afterwards; it stays null
     * until then, which is why onClick and both dismiss paths check it.
     */
    private BottomDialog dialog;
    private AddressDictManager addressDictManager;
    /**
     * Region codes captured in onAddressSelected; each becomes an empty string when that level was
     * not chosen.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String streetCode;
    /**
     * Mirrors the default checkbox: its enabled flag, not the RadioButton's own state, decides
     * what the next click on rb does.
     */
    private GlobalValue globalValue;
    private RadioButton rb;
    private LinearLayout ll_title_bar;
    /**
     * Identifies the edited record; it is sent with both the update and the delete request.
     */
    private String address_id;
    /**
     * Sent to the server as the status parameter through status+"", so the request carries "1" or
     * "0".
     */
    private int status=0;//默认地址选中状态
    private JHT_Dialog tipDialog;
    private ZZ_util validatorUtil;
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_address;
    }

    @Override
    public void initView() {
        // View ids differ from the field names: the back arrow is iv_channel, submit is tv_add and
        // the mobile field is et_phone.
        iv_back = findViewById(R.id.iv_channel);
        tv_submit = findViewById(R.id.tv_add);
        et_name = findViewById(R.id.et_name);
        et_mobile = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_place=findViewById(R.id.et_place);
        rb=findViewById(R.id.rb);
        tv_delete=findViewById(R.id.tv_delete);
        ll_title_bar=findViewById(R.id.ll_title_bar);
        TranslucentStatusUtil.setTranslucentStatus(this,ll_title_bar);
        globalValue=new GlobalValue();
        tipDialog=new JHT_Dialog();
        validatorUtil=new ZZ_util();
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String telephone = intent.getStringExtra("telephone");
        String address = intent.getStringExtra("address");
        String add_name = intent.getStringExtra("add_name");
        String status = intent.getStringExtra("status");
        // The caller must pass status as a numeric string, because Integer.valueOf throws
        // NumberFormatException on a missing or non-numeric extra.
        Integer statusValue = Integer.valueOf(status);
        Log.i("status",status);
        address_id = intent.getStringExtra("address_id");
        et_name.setText(name);
        et_mobile.setText(telephone);
        // add_name is the region text shown in et_address, while address is the detailed location
        // in et_place; submit sends both back under the same two keys.
        et_address.setText(add_name);
        et_place.setText(address);
        if (statusValue.equals(1)){
            rb.setChecked(true);
            // 默认地址: 提交时保留默认, 第一次点击取消选中
            this.status = 1;
            globalValue.setEnabled(true);

        }else {
            // For any other status the box starts unchecked and this.status keeps its initial 0.
            rb.setChecked(false);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageResumed() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AddressSelector selector=new AddressSelector(this);//对地址进行三级联动选择的选择器
        // Tapping the region text goes to this activity's onClick, which opens the BottomDialog.
        et_address.setOnClickListener(this);
        addressDictManager = selector.getAddressDictManager();
        selector.setTextSize(13.0F);
        selector.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
        selector.setTextSelectedColor(android.R.color.holo_orange_light);
        selector.setTextUnSelectedColor(android.R.color.holo_blue_light);
        selector.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                String address = "";
                address += province == null ? "" : province.name;
                address += city == null ? "" : city.name;
                address += county == null ? "" : county.name;
                address += street == null ? "" : street.name;
                et_address.setVisibility(View.VISIBLE);
                et_address.setText(address);
            }
        });
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the flag true, a click unchecks the box and sets status 0; otherwise it
                // checks the box and sets status 1; then the flag is inverted. Example: an address
                // loaded with status 1 starts with the flag true, so the first click gives status
                // 0 and the second restores 1.
                boolean enabled = globalValue.isEnabled();
                if (enabled != false) {
                    if (v == rb) {
                        rb.setChecked(false);
                        status = 0;
                    }

                } else {
                    if (v == rb) {
                        rb.setChecked(true);
                        status = 1;
                    }
                }
                globalValue.setEnabled(!enabled);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 提交地址修改
                 */
                String name = et_name.getText().toString();
                String phone = et_mobile.getText().toString();
                String address_name = et_address.getText().toString();
                String address = et_place.getText().toString();
                // Checks run in order and stop at the first failure: empty receiver name, phone
                // rejected by isPhoneNumber, empty region, then empty detail. The request is built
                // only when all four pass.
                if (name.equals("")){
                    tipDialog.showErrorDialog("请输入收货人",UpdateAddressActivity.this);
                }else if (validatorUtil.isPhoneNumber(phone)==false){
                tipDialog.showErrorDialog("手机号格式错误",UpdateAddressActivity.this);
                }else if (address_name.equals("")){
                tipDialog.showErrorDialog("请选择地址",UpdateAddressActivity.this);
                }else if (address.equals("")){
                    tipDialog.showErrorDialog("请填写具体位置",UpdateAddressActivity.this);
            }else {
                    UpdateAddressBean updateAddressBean = new UpdateAddressBean();
                    // Keys mirror the extras read in initView; status carries the current toggle
                    // value and address_id selects the record to update.
                    HashMap hashMap = new HashMap<String,String>();
                    hashMap.put("telephone",phone);
                    hashMap.put("address",address);
                    hashMap.put("city_id","1");
                    hashMap.put("country_id","1");
                    hashMap.put("province_id","1");
                    hashMap.put("status",status+"");
                    hashMap.put("address_id",address_id);
                    hashMap.put("add_name",address_name);
                    hashMap.put("name",name);
                    Log.i("map",hashMap+"");
                    // The reply comes back through handleData, where the UpdateAddressBean
                    // argument marks it as the update result.
                    postQueryWithTokenByAddressUtils(UpdateAddressActivity.this, "/index/Menber/updateAddress",hashMap,updateAddressBean);
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 根据address_id删除地址
                 */
                DeleteAddressBean deleteAddressBean = new DeleteAddressBean();
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("address_id",address_id);
                // Sends only address_id; the reply reaches handleData as a DeleteAddressBean.
                postQueryWithTokenByAddressUtils(UpdateAddressActivity.this,"/index/Menber/delAddress",hashMap,deleteAddressBean);
            }
        });
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void handleData(Object response) {
        // Both branches treat code 200 as success and close the screen; any other code keeps the
        // form open and shows a save or delete failure message. getCode() must be non-null, since
        // equals is called on it.
        if (response instanceof UpdateAddressBean) {
            Integer code = ((UpdateAddressBean) response).getCode();
            if (code.equals(200)){
                finish();
            }else {
                tipDialog.showErrorDialog("保存失败",UpdateAddressActivity.this);
            }
        }

        if (response instanceof DeleteAddressBean) {
            Integer code = ((DeleteAddressBean) response).getCode();
            if (code.equals(200)){
                finish();
            }else {
                tipDialog.showErrorDialog("删除失败",UpdateAddressActivity.this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only et_address uses this listener. The dialog is built once with this activity as its
        // selection and close listener, and later taps just show it again.
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(this);
            dialog.setDialogDismisListener(this);
            dialog.setTextSize(14.0F);
            dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
            dialog.setTextSelectedColor(android.R.color.holo_orange_light);
            dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
            dialog.show();
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        /**
         * 处理地址选择后的数据
         */
        provinceCode = province == null ? "" : province.code;
        // Each level's code is stored in its field, or as an empty string when that level is null.
        cityCode = city == null ? "" : city.code;
        countyCode = county == null ? "" : county.code;
        streetCode = street == null ? "" : street.code;
        // A space follows each of the first three levels even when a level is missing. For
        // example, province A and city B with no county or street give "A B  ". The text replaces
        // et_address and the dialog is dismissed.
        String address = "";
        address += (province == null ? "" : province.name) + " ";
        address += (city == null ? "" : city.name) + " ";
        address += (county == null ? "" : county.name) + " ";
        address += street == null ? "" : street.name;
        et_address.setText(address);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void dialogclose() {
        // Runs when the selector asks to close; it only dismisses, leaving et_address and the
        // stored codes unchanged.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
