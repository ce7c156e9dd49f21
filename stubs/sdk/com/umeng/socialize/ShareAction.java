// Stand-in for Umeng share's ShareAction (not served): hands the image to the platform's app with a SEND intent
// and reports onStart, then onResult, or onError when no such app takes it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private UMImage media;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        try {
            activity.startActivity(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(platform.packageName)
                    .putExtra(Intent.EXTRA_STREAM, media.uri));
        } catch (RuntimeException e) {
            callback.onError(platform, e);
            return;
        }
        callback.onResult(platform);
    }
}
