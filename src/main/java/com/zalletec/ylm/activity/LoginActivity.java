/*
 * Shows a phone-and-password login screen, checks the input locally, and posts it with
 * NetworkUtil.postWithRSA to user/login. On success, the two returned tokens go into the app and
 * cps Config classes and into SPUtils, the parsed user goes to GlobalManager, and MainActivity
 * replaces this screen. On error, the message from the listener is shown in tvTips. doOnCreate
 * sets up the top bar and the clear-input icon. The annotated onViewClicked handles the login
 * check, clearing, the password toggle and the forgot-password link.
 */
package com.zalletec.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.account.ForgetPasswordActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.app.GlobalManager;
import com.zalletec.ylm.bean.BaseUserBean;
import com.zalletec.ylm.util.MyJSONObjectRequestListener;
import com.zalletec.ylm.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

  @BindView(R.id.topBar) QMUITopBarLayout topBar;
  @BindView(R.id.btn_register) QMUIRoundButton btnRegister;
  @BindView(R.id.tv_forgetPassword) TextView tvForgetPassword;
  @BindView(R.id.et_phone_number) EditText etPhoneNumber;
  @BindView(R.id.et_password) EditText etPassword;
  @BindView(R.id.iv_clear_input) ImageView ivClearInput;
  @BindView(R.id.iv_show_pwd) ImageView ivShowPwd;
  @BindView(R.id.tv_tips) TextView tvTips;
  /**
   * false means the password is masked; it flips on each tap of iv_show_pwd.
   */
  boolean isShowPWD = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setViewContent() {
    setContentView(R.layout.activity_login);
  }

  @Override
  public void doOnCreate() {
    topBar.addLeftImageButton(R.mipmap.back, R.id.topBar).setOnClickListener(v -> finish());
    topBar.setBackgroundColor(getResources().getColor(R.color.white));
    // The top bar button is given R.id.btn_register, the same id as the bound btnRegister field,
    // and its own click listener opens RegisterActivity.
    Button btnRegister = topBar.addRightTextButton("注册", R.id.btn_register);
    btnRegister.setOnClickListener(v -> {
      Intent intent = new Intent(this, RegisterActivity.class);
      startActivity(intent);
    });
    // 0xFF000000 is opaque black; setTextSize(float) takes sp, so this is 16sp.
    btnRegister.setTextColor(0xFF000000);
    btnRegister.setTextSize(16);
    // Starts hidden because the phone field starts empty; afterTextChanged then shows it only
    // while the field has text.
    ivClearInput.setVisibility(View.INVISIBLE);
    etPhoneNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty is true for both null and zero length, so clearing the field by any
        // means hides the icon.
        if (TextUtils.isEmpty(s)) {
          ivClearInput.setVisibility(View.INVISIBLE);
        } else {
          ivClearInput.setVisibility(View.VISIBLE);
        }
      }
    });
    // Stays hidden until a failed check or a login error writes text into it.
    tvTips.setVisibility(View.INVISIBLE);
  }

  @OnClick({
      R.id.iv_clear_input, R.id.btn_register, R.id.tv_forgetPassword, R.id.iv_show_pwd
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_register:
        // Any earlier tip is hidden first. Each failed check below shows one message and returns,
        // so only the first failing rule is reported. Example: the phone value 1380013 has 7
        // characters, so it stops at the length check with 请输入正确的手机号 even when the password is
        // also empty.
        tvTips.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(etPhoneNumber.getText())) {
          tvTips.setVisibility(View.VISIBLE);
          tvTips.setText("请输入手机号");
          return;
        } else if (etPhoneNumber.getText().length() != 11) {
          tvTips.setVisibility(View.VISIBLE);
          tvTips.setText("请输入正确的手机号");
          return;
        } else if (TextUtils.isEmpty(etPassword.getText())) {
          tvTips.setVisibility(View.VISIBLE);
          tvTips.setText("请输入密码");
          return;
        } else if (etPassword.getText().length() < 6) {
          tvTips.setVisibility(View.VISIBLE);
          tvTips.setText("密码长度需要大于六位");
          return;
        }
        // Both values are sent exactly as typed, with no trimming.
        login(etPhoneNumber.getText().toString(), etPassword.getText().toString());
        break;
      case R.id.iv_clear_input:
        // Setting empty text fires afterTextChanged, which hides this icon again.
        etPhoneNumber.setText("");
        break;
      case R.id.iv_show_pwd:
        // The input class TYPE_CLASS_TEXT is combined with each password variation, because a
        // variation takes effect only together with its class.
        if (isShowPWD){
          Glide.with(this).load(R.mipmap.hide).into(ivShowPwd);
          etPassword.setInputType(
              InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        else {
          Glide.with(this).load(R.mipmap.open).into(ivShowPwd);
          etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Flipped after the branch, so the branch above always acts on the previous state.
        isShowPWD = !isShowPWD;
        break;
      case R.id.tv_forgetPassword:
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
        break;
    }
  }

  private void login(String mobile, String pass) {
    // The keys mobile and pwd are the request fields that postWithRSA sends to user/login.
    HashMap<String, String> map = new HashMap<>();
    map.put("mobile", mobile);
    map.put("pwd", pass);
    NetworkUtil.postWithRSA("user/login", map, new MyJSONObjectRequestListener() {
      @Override
      public void onResponse(int code, String msg, JSONObject dataObj, JSONObject response) {
        // Two Config classes share the simple name, so fully qualified names keep them apart; the
        // plain Config imported above is the app one, used for SP_KEY_TOKEN below.
        com.zalletec.ylm.app.Config.TOKEN = dataObj.optString("token");
        com.zalletec.ylm.cps.app.Config.TOKEN = dataObj.optString("cpsToken");
        // The user arrives as a JSON string inside dataObj and is parsed with Gson into
        // BaseUserBean before being stored in GlobalManager.
        BaseUserBean userBean = GsonUtils.fromJson(dataObj.optString("user"), BaseUserBean.class);
        GlobalManager.getInstance().setYHBUser(userBean);
        // These values are saved in SharedPreferences through SPUtils; any code that reads them
        // back must use the same key strings.
        SPUtils.getInstance().put("SP_KEY_TOKEN", Config.TOKEN);
        SPUtils.getInstance().put("SP_KEY_CPS_TOKEN", com.zalletec.ylm.cps.app.Config.TOKEN);
        SPUtils.getInstance().put("SP_KEY_USER_ID", userBean.getUser().getId());
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        // finish takes login off the back stack, so pressing back in MainActivity does not return
        // here.
        finish();
      }

      @Override
      public void onError(int errorCode, String msg, JSONObject response, ANError anError) {
        // The raw response goes only to the log; the user sees the listener's msg.
        Logger.d(response);
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(msg);
      }

      @Override
      public void onFinish() {
      }
    });
  }
}
