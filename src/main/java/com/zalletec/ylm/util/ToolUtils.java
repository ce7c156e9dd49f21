package com.zalletec.ylm.util;

import android.content.Context;

import com.blankj.utilcode.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalletec.ylm.bean.AreaBean;

import java.util.ArrayList;

public class ToolUtils {

    /**
     * The text of an assets file, "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        return ResourceUtils.readAssets2String(fileName, "UTF-8");
    }

    /**
     * Parses the province tree of assets/province.json: [{"name":..,"city":[{"name":..,"area":[..]}]}].
     */
    public static ArrayList<AreaBean> parseAreaBeanData(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AreaBean>>() {
        }.getType());
    }
}
