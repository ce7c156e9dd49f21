// Stand-in for Baidu OCR's Word (not served): one recognized field.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class Word {
    private final String words;

    Word(String words) {
        this.words = words;
    }

    /**
     * The field's Word, or null when the recognized fields lack it.
     */
    static Word of(JSONObject fields, String name) {
        return fields.has(name) ? new Word(fields.optString(name)) : null;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
