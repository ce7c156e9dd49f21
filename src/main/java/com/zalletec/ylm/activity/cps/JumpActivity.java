/*
 * Routes an incoming link and then closes itself. The link comes from the "scheme" string extra
 * or, if that is empty, from the intent's data URI. With no link it opens SplashActivity when
 * Config.TOKEN is empty and MainActivity otherwise. With a link and no token it stores the link in
 * Config.tempJumpScheme and opens SplashActivity; with a token it passes the link to
 * JumpDelegate.jumpTo.
 */
package com.zalletec.ylm.activity.cps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;
import com.zalletec.ylm.activity.MainActivity;
import com.zalletec.ylm.activity.SplashActivity;
import com.zalletec.ylm.app.Config;
import com.zalletec.ylm.util.JumpDelegate;

public class JumpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_jump);
    }

    @Override
    public void doOnCreate() {
        // The extra takes priority; a null or empty extra counts as absent, and then the data URI
        // is used.
        String scheme = getIntent().getStringExtra("scheme");
        if (TextUtils.isEmpty(scheme)) {
            Uri data = getIntent().getData();
            if (data != null) {
                scheme = data.toString();
            }
        }
        if (TextUtils.isEmpty(scheme)) {
            if (TextUtils.isEmpty(Config.TOKEN)) {
                Intent intent = new Intent(this, SplashActivity.class);
                // CLEAR_TOP clears any activities that sit above an existing SplashActivity in the
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            if (TextUtils.isEmpty(Config.TOKEN)) {
                // The link is kept in a static field; this activity does not read it back.
                Config.tempJumpScheme = scheme;
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                JumpDelegate.jumpTo(this, scheme);
            }
        }
        // Reached on every branch, so this screen never stays on the back stack.
        finish();
    }
}
