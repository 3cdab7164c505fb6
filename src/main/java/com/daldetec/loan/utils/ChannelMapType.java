/*
 * Type token that lets fastjson parse the stored channel JSON into a map of string lists.
 */
package com.daldetec.loan.utils;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;

final class ChannelMapType extends TypeReference<HashMap<String, List<String>>> {
    ChannelMapType() {
    }
}
