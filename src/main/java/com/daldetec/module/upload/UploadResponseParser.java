package com.daldetec.module.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * 上传结果按响应头的字符集解码为字符串
 */
public class UploadResponseParser implements ResponseParser<String> {

    @Override
    public String parse(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }
}
