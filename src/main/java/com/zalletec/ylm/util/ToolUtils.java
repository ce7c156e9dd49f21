package com.zalletec.ylm.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalletec.ylm.bean.AreaBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ToolUtils {

    /**
     * The text of an assets file, "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Parses the province tree of assets/province.json: [{"name":..,"city":[{"name":..,"area":[..]}]}].
     */
    public static ArrayList<AreaBean> parseAreaBeanData(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AreaBean>>() {
        }.getType());
    }
}
