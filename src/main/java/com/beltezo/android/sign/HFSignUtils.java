package com.beltezo.android.sign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beltezo.android.util.NFCUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signature: the MD5 (upper-case hex) of the request's fields other than sign, as JSON with
 * the keys sorted at every level. The same fields give the same sign, any changed field another.
 */
public class HFSignUtils {

    public static String getSign(Object request) {
        JSONObject fields = (JSONObject) JSON.toJSON(request);
        fields.remove("sign");
        String text = JSON.toJSONString(fields, SerializerFeature.MapSortField, SerializerFeature.SortField);
        try {
            return NFCUtil.ByteArrayToHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
