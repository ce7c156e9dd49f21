// Stand-in for Umeng share's UMImage (not served): an image to share, from a resource or a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UMImage {
    public final Uri uri;

    public UMImage(Context context, int resId) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }

    public UMImage(Context context, File file) {
        uri = Uri.fromFile(file);
    }

    // The SEND intent carries the image alone; the thumbnail is for the platforms' own SDKs.
    public void setThumb(UMImage thumb) {
    }
}
