/*
 * Lets the user enter a new shipping address or edit an existing one (name, 11-character phone,
 * province/city/district, detail line and default flag) and saves it to the server. On start,
 * doOnCreate reads an area JSON asset on a background thread and then parses it on the UI thread
 * into three parallel option lists that feed a three-level picker. Picking an entry writes the
 * province, city and district fields and the area label. If an AddressBean arrives in the intent
 * under BUNDLE_KEY_BEAN, its values prefill the form and its id turns the save into a modify
 * request. Saving validates the form, posts to "address/add" or "address/modify", and on success
 * updates AddressManager and closes.
 */
package com.zalletec.ylm.activity.shop;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.Manager.AddressManager;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.bean.AddressBean;
import com.zalletec.ylm.bean.AreaBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    /**
     * Intent extra key under which a caller passes the AddressBean to edit; if it is absent, the
     * screen runs in add mode.
     */
    public static final String BUNDLE_KEY_BEAN = "BUNDLE_KEY_BEAN";
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_area)
    ImageView ivArea;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.cb_default)
    MaterialCheckBox cbDefault;
    @BindView(R.id.btn_save_address)
    QMUIRoundButton btnSaveAddress;
    /**
     * Picker data shares indices across three lists: options1Items holds the parsed provinces,
     * options2Items[p] holds the city names of province p, and options3Items[p][c] holds the
     * district names of city c in province p.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Stays null until initJsonData runs after the background read, so every use must check it
     * first.
     */
    OptionsPickerView pvOptions;

    /**
     * Current area selection, empty at first and filled from the edited bean or from the picker;
     * these three values are what the save request sends, not the label text.
     */
    String province = "";
    String city = "";
    String district = "";
    /**
     * Id of the address being edited; null or empty means add mode, and addOrModifyAddress uses it
     * to choose the endpoint.
     */
    private String mModifyAddressID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void doOnCreate() {
        // Only starts the asynchronous load, so the picker may not be ready when the user first
        // taps the area field.
        initPickView();
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());
        AddressBean bean = (AddressBean) getIntent().getSerializableExtra(BUNDLE_KEY_BEAN);
        cbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The state set {0} matches every state, so the box shows one tint for all
                    // states: the accent colour when checked, gray otherwise.
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[1]}, new int[]{getResources().getColor(R.color.colorAccent)});
                    buttonView.setButtonTintList(colorStateList);
                } else {
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[1]}, new int[]{Color.GRAY});
                    buttonView.setButtonTintList(colorStateList);
                }
            }
        });
        // Edit mode: copy the passed address into the form and keep its id so the save becomes a
        // modify request.
        if (bean != null) {
            mModifyAddressID = bean.getId();
            etName.setText(bean.getName());
            etPhone.setText(bean.getMobile());
            // The label joins the names with no separator, the same form the picker writes.
            tvArea.setText(bean.getProvince() + bean.getCity() + bean.getDistrict());
            province = bean.getProvince();
            city = bean.getCity();
            district = bean.getDistrict();
            tvAddress.setText(bean.getAddress());
            // The check listener is registered above, so this call also applies the matching tint.
            cbDefault.setChecked(bean.getIsDefault());
            topBar.setTitle("编辑地址");
            btnSaveAddress.setText("保存地址");
        } else {
            topBar.setTitle("添加地址");
        }

    }

    @OnClick({R.id.iv_area, R.id.tv_area, R.id.btn_save_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save_address:
                if (TextUtils.isEmpty(etName.getText())) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                // The phone only has to be non-empty and exactly 11 characters long; its content
                // is not checked here.
                if (TextUtils.isEmpty(etPhone.getText()) || etPhone.getText().length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(tvAddress.getText())) {
                    ToastUtils.showShort("请输入详细地址");
                    return;
                }
                // Checks run in order and the first failure shows a toast and stops, so at most
                // one message appears per tap.
                if (TextUtils.isEmpty(tvArea.getText())) {
                    ToastUtils.showShort("请选择地址");
                    return;
                }
                AddressBean bean = new AddressBean();
                bean.setName(etName.getText().toString());
                bean.setMobile(etPhone.getText().toString());
                bean.setAddress(tvAddress.getText().toString());
                bean.setProvince(province);
                bean.setCity(city);
                bean.setDistrict(district);
                // The default flag is stored as 1 or 0.
                bean.setIsDefault(cbDefault.isChecked() ? 1 : 0);
                // An empty id marks a new address; the request itself only sends an id in modify
                // mode.
                if (!TextUtils.isEmpty(mModifyAddressID)) {
                    bean.setId(mModifyAddressID);
                } else {
                    bean.setId("");
                }
                addOrModifyAddress(bean);
                break;
            case R.id.iv_area:
            case R.id.tv_area:
                // The picker exists only once the background parse has built it.
                if (pvOptions == null) {
                    break;
                }
                // Hides the soft keyboard before showing the picker.
                if (KeyboardUtils.isSoftInputVisible(AddAddressActivity.this)) {
                    KeyboardUtils.hideSoftInput(AddAddressActivity.this);
                }
                // Preselects the current area by searching for matching names, e.g. province at
                // index 2, city at 0, district at 5 gives setSelectOptions(2, 0, 5); if nothing
                // matches, the picker keeps its previous position.
                for (int i = 0; i < options1Items.size(); i++) {
                    if (options1Items.get(i).getName().equals(province))
                        for (int j = 0; j < options1Items.get(i).getCityList().size(); j++) {
                            if (options1Items.get(i).getCityList().get(j).getName().equals(city))
                                for (int k = 0; k < options1Items.get(i).getCityList().get(j).getArea().size(); k++) {
                                    if (options1Items.get(i).getCityList().get(j).getArea().get(k).equals(district)) {
                                        pvOptions.setSelectOptions(i, j, k);
                                        break;
                                    }
                                }
                        }
                }
                pvOptions.show();
                break;
        }
    }

    /**
     * Chooses add or modify from mModifyAddressID, builds the form parameters (the id is sent only
     * when modifying), and posts them with a signature.
     */
    private void addOrModifyAddress(AddressBean bean) {
        boolean isAdd = TextUtils.isEmpty(mModifyAddressID);
        HashMap<String, String> param = new HashMap<>();
        param.put("name", bean.getName());
        param.put("mobile", bean.getMobile());
        param.put("province", bean.getProvince());
        param.put("city", bean.getCity());
        param.put("district", bean.getDistrict());
        param.put("address", bean.getAddress());
        param.put("isDefault", bean.getIsDefault()?"1":"0");
        if (!isAdd) {
            param.put("id", bean.getId());
        }
        // For example, add mode posts to "address/add".
        NetworkUtil.postWithSignature("address/" + (isAdd ? "add" : "modify"), param, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int code, String message, JSONObject data, JSONObject response) {
                // A new address takes its id from the response data, so the cached copy carries
                // the server id.
                if (isAdd) {
                    bean.setId(data.optString("id"));
                }
                // Updates the local address cache before showing the toast and closing the screen.
                AddressManager.getInstance().addOrModifyAddress(bean);
                ToastUtils.showShort("保存成功");
                finish();
            }

            @Override
            public void onError(int code, String message, JSONObject response, ANError anError) {
                // On failure the error is logged and the user is told to retry; the form stays
                // open with its input.
                Logger.d(code + " message" + message + " response=" + response);
                ToastUtils.showShort("保存失败，请重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //解析数据
    private void initPickView() {
        //子线程中解析省市区数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The asset is read off the main thread, but parsing, the option lists and the
                // picker are built on the UI thread, so the fields are only touched there.
                String JsonData = ToolUtils.getJson(AddAddressActivity.this, "province.json");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initJsonData(JsonData);
                    }
                });
            }
        }).start();
    }

    /**
     * Turns the parsed area data into the picker's three parallel lists and builds the picker. A
     * city whose area list is null or empty gets one "" entry, so every city has at least one
     * third-level item and the selected district comes out as "".
     */
    private void initJsonData(String JsonData) {
        ArrayList<AreaBean> jsonBean = ToolUtils.parseAreaBeanData(JsonData);
        // options1Items is replaced, but options2Items and options3Items are appended to, so this
        // must run only once for the indices to stay aligned.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);
                ArrayList<String> city_AreaList = new ArrayList<>();
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }

        pvOptions = new OptionsPickerBuilder(AddAddressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Maps the three selected indices back to names through the parallel lists,
                // falling back to "" where a level is empty.
                province = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";
                //返回的分别是三个级别的选中位置
                city = (options2Items.size() > 0
                        && options2Items.get(options1).size() > 0) ?
                        options2Items.get(options1).get(options2) : "";

                district = (options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0) ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                // For example, province "A", city "B" and district "" give the label "AB".
                String tx = province + city + district;
                tvArea.setText(tx);
            }
        })

                .setTitleText("选择城市")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Loads the three parallel lists as the picker's linked columns.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
    }
}
