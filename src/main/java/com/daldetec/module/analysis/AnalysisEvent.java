package com.daldetec.module.analysis;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计事件：事件 ID、标签、名称和属性。由 create/builder 生成，链式设置属性，build() 结束。
 */
public class AnalysisEvent {
    private final String eventId;
    private final String[] tags;
    private final String name;
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    private AnalysisEvent(String eventId, String[] tags, String name) {
        this.eventId = eventId;
        this.tags = tags == null ? new String[0] : tags;
        this.name = name;
    }

    public static AnalysisEvent create(String eventId, String name) {
        return new AnalysisEvent(eventId, null, name);
    }

    public static AnalysisEvent create(String eventId, String[] tags, String name) {
        return new AnalysisEvent(eventId, tags, name);
    }

    public static AnalysisEvent createTagged(String eventId, String[] tags, String name) {
        return create(eventId, tags, name);
    }

    public static AnalysisEvent builder(String eventId, String[] tags, String name) {
        return create(eventId, tags, name);
    }

    public AnalysisEvent build() {
        return this;
    }

    private AnalysisEvent put(String key, String value) {
        properties.put(key, value);
        return this;
    }

    public AnalysisEvent code(String code) {
        return put("code", code);
    }

    public AnalysisEvent setCode(String code) {
        return code(code);
    }

    public AnalysisEvent withCode(String code) {
        return code(code);
    }

    public AnalysisEvent setDesc(String desc) {
        return put("desc", desc);
    }

    public AnalysisEvent setDescription(String desc) {
        return setDesc(desc);
    }

    public AnalysisEvent detail(String detail) {
        return put("detail", detail);
    }

    public AnalysisEvent setDetail(String detail) {
        return detail(detail);
    }

    public AnalysisEvent setTitle(String title) {
        return put("title", title);
    }

    public AnalysisEvent status(String status) {
        return put("status", status);
    }

    public AnalysisEvent setStatus(String status) {
        return status(status);
    }

    public AnalysisEvent value(String value) {
        return put("value", value);
    }

    public AnalysisEvent setValue(String value) {
        return value(value);
    }

    public AnalysisEvent withValue(String value) {
        return value(value);
    }

    public AnalysisEvent setExtra(String extra) {
        return put("extra", extra);
    }

    public AnalysisEvent setId(String id) {
        return put("id", id);
    }

    public AnalysisEvent setMobile(String mobile) {
        return put("mobile", mobile);
    }

    public AnalysisEvent message(String message) {
        return put("message", message);
    }

    public AnalysisEvent remark(String remark) {
        return put("remark", remark);
    }

    public AnalysisEvent result(String result) {
        return put("result", result);
    }

    public AnalysisEvent withResult(String result) {
        return result(result);
    }

    public AnalysisEvent duration(String duration) {
        return put("duration", duration);
    }

    public AnalysisEvent mode(String mode) {
        return put("mode", mode);
    }

    public String[] getTags() {
        return tags.clone();
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return eventId + " [" + TextUtils.join(".", tags) + "] " + name + " " + properties;
    }

    /**
     * 事件标签的组合
     */
    public static class AnalysisTagHelper {

        public static String[] of(String... tags) {
            return tags == null ? new String[0] : tags.clone();
        }

        public static String[] tags(String... tags) {
            return of(tags);
        }

        public static String[] action(String... tags) {
            return withCategory("action", tags);
        }

        public static String[] withTags(String... tags) {
            return of(tags);
        }

        public static String[] join(String... tags) {
            return of(tags);
        }

        public static String[] withCategory(String category, String... tags) {
            List<String> list = new ArrayList<String>();
            list.add(category);
            if (tags != null) {
                list.addAll(Arrays.asList(tags));
            }
            return list.toArray(new String[list.size()]);
        }

        public static String[] prefixedTags(String prefix, String... tags) {
            return withCategory(prefix, tags);
        }

        public static String[] enter() {
            return of("enter");
        }

        public static String[] exit() {
            return of("exit");
        }

        public static String[] enterTags() {
            return enter();
        }

        public static String[] exitTags() {
            return exit();
        }

        public static String[] pageEnter() {
            return withCategory("page", "enter");
        }

        public static String[] pageExit() {
            return withCategory("page", "exit");
        }

        public static String[] forEnter() {
            return enter();
        }

        public static String[] forExit() {
            return exit();
        }
    }

    /** 同 {@link AnalysisTagHelper} */
    public static class TagHelper extends AnalysisTagHelper {
    }
}
