package com.zalletec.ylm.activity.leshua;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.ScanQRCodeActivity;
import com.zalletec.ylm.activity.TipsActivity;
import com.zalletec.ylm.bean.PosBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;
import com.zalletec.ylm.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：添加pos
 */
public class AddPosActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fragment)
    RelativeLayout fragment;
    @BindView(R.id.et_pos_number)
    EditText etPosNumber;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_pos)
    TextView tvPos;
    @BindView(R.id.btn_register)
    QMUIRoundButton btnRegister;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Both collections are rebuilt together in getPosList: posList holds brand names in server
     * order for the picker, and posMaps finds the PosBean for the name shown in tvPos.
     */
    HashMap<String, PosBean> posMaps = new HashMap<>();
    ArrayList<String> posList = new ArrayList<>();

    OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_add_pos);
    }

    @Override
    public void doOnCreate() {
        topBar.setTitle("商户拓展");
        topBar.addLeftImageButton(R.mipmap.back, R.id.left_back)
                .setOnClickListener(v -> finish());

        tvTips.setText("");
        getPosList();

        // posList may still be empty when the picker is built; the tv_pos click checks its size
        // before showing the picker.
        pvOptions = new OptionsPickerBuilder(AddPosActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is an index into posList, and the chosen name becomes the key that
                // bindPos looks up in posMaps.
                tvPos.setText(posList.get(options1));
            }
        }).build();
        pvOptions.setPicker(posList, null, null);
        pvOptions.setTitleText("选择POS机品牌");

        etPosNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the number clears the server error shown in tvTips by bindPos.
                tvTips.setText("");
            }
        });


    }

    @OnClick({R.id.tv_pos, R.id.iv_scan, R.id.btn_register})
    public void onViewClicked(View view) {
        if (!UIUtils.canClick(view)) return;
        switch (view.getId()) {
            case R.id.tv_pos:
                if (KeyboardUtils.isSoftInputVisible(AddPosActivity.this))
                    KeyboardUtils.hideSoftInput(AddPosActivity.this);

                // An empty list means the brand fetch has not filled anything yet, so it is
                // retried here instead of opening an empty picker.
                if (posList.size() == 0) {
                    getPosList();
                    ToastUtils.showShort("正在加载品牌列表，请稍后");
                } else {
                    pvOptions.show();
                }

                break;
            case R.id.iv_scan:
                Intent intent = new Intent(AddPosActivity.this, ScanQRCodeActivity.class);
                intent.putExtra(ScanQRCodeActivity.BUNDLE_FROM_TYPE, ScanQRCodeActivity.FROM_BIND_POS);
                // Request code 1001 must match the check in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
            case R.id.btn_register:
                if (TextUtils.isEmpty(etPosNumber.getText())) {
                    ToastUtils.showShort("请输入机具编号");
                } else if (TextUtils.isEmpty(tvPos.getText())) {
                    ToastUtils.showShort("请选择品牌");
                } else {
                    tvTips.setText("");
                    bindPos();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty scan leaves the typed number unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("BUNDLE_RESULT");
            if (!TextUtils.isEmpty(result))
                etPosNumber.setText(result);
        }
    }

    private void getPosList() {
        NetworkUtil.get("pos/list", true, new MyJSONObjectRequestListener() {

            @Override
            public void onResponse(int errcode, String errmsg, JSONObject data, JSONObject response) {
                JSONArray fuckingList = data.optJSONArray("fuckingList");

                // A missing or empty array returns early, so the brands loaded earlier stay in
                // place.
                if (fuckingList == null || fuckingList.length() == 0) return;


                // Both are cleared before refilling so that repeated calls do not add duplicate
                // picker rows.
                posMaps.clear();
                posList.clear();

                for (int i = 0; i < fuckingList.length(); i++) {
                    PosBean posBean = GsonUtils.fromJson(fuckingList.optJSONObject(i).toString(), PosBean.class);

                    //map存入品牌信息
                    String name = posBean.getName();
                    // If two brands share a name, the later bean replaces the earlier one here
                    // while posList keeps both rows, so both rows map to the last bean.
                    posMaps.put(name, posBean);

                    posList.add(name);
                }
            }

            @Override
            public void onError(int errcode, String errmsg, JSONObject response, ANError anError) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void bindPos() {
        // The button is disabled to stop repeat submissions while the request is pending; onFinish
        // enables it again.
        btnRegister.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", etPosNumber.getText().toString());
        map.put("channelId", posMaps.get(tvPos.getText().toString()).getId());

        NetworkUtil.postWithRSA("pos/bound", map, new MyJSONObjectRequestListener() {
            @Override
            public void onResponse(int errcode, String errmsg, JSONObject data, JSONObject response) {
                Intent intent = new Intent(AddPosActivity.this, TipsActivity.class);
                intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_POS_BIND_SUCCESS);
                intent.putExtra("BUNDLE_KEY_POS_DOWNLOAD", posMaps.get(tvPos.getText().toString()).getDownloadPage());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int errcode, String errmsg, JSONObject response, ANError anError) {
                // Error code -10200 also leaves for TipsActivity, but with tips type 5 instead of
                // 4, and it still passes the brand's download page. Any other error shows errmsg
                // inline and keeps the screen open.
                if (errcode == -10200) {
                    Intent intent = new Intent(AddPosActivity.this, TipsActivity.class);
                    intent.putExtra("BUNDLE_KEY_TIPS_TYPE", TipsActivity.TYPE_POS_BIND_FAIL);
                    intent.putExtra("BUNDLE_KEY_POS_DOWNLOAD", posMaps.get(tvPos.getText().toString()).getDownloadPage());
                    startActivity(intent);
                    finish();
                } else {
                    tvTips.setText(errmsg);
                }
            }

            @Override
            public void onFinish() {
                btnRegister.setEnabled(true);
            }
        });
    }
}
