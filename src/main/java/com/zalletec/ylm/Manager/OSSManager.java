package com.zalletec.ylm.Manager;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.Utils;
import com.zalletec.ylm.app.Config;

/**
 * Uploads files to the app's Aliyun OSS bucket.
 */
public class OSSManager {
    private static final String ENDPOINT = "https://oss.example";
    private static final String BUCKET = "ylm";
    private static OSSManager sOSSManager;
    private OSS mOSS;

    public static OSSManager getInstance() {
        if (sOSSManager == null) {
            sOSSManager = new OSSManager();
        }
        return sOSSManager;
    }

    /**
     * Builds the client; MainActivity runs it off the main thread.
     */
    public static void init(Context context) {
        getInstance().mOSS = new OSSClient(context, Config.url(ENDPOINT),
                new OSSPlainTextAKSKCredentialProvider(Config.OSS_ACCESS_KEY_ID, Config.OSS_ACCESS_KEY_SECRET));
    }

    /**
     * Starts the upload at once; the caller waits on the task and reads its result.
     */
    public OSSAsyncTask<PutObjectResult> uploadFileAsync(String objectKey, String localFilePath) {
        if (mOSS == null) {
            init(Utils.getApp());
        }
        return mOSS.asyncPutObject(new PutObjectRequest(BUCKET, objectKey, localFilePath), null);
    }
}
