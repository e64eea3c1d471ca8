/*
 * Holds a request label, an integer type and a list of PushTag, and converts them to and from a
 * JsonParcel. Fields are written as label, type, tags, and read back in that same order.
 */
package com.vivo.push.tag.request;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.vivo.push.restructure.request.codec.json.JsonParcel;
import com.vivo.push.restructure.request.codec.json.JsonSerializable;
import com.vivo.push.tag.PushTag;

/**
 * tag请求实体
 */
public final class TagListRequest implements JsonSerializable {

    /**
     * 创建实体
     */
    public static final JsonSerializable.Creator<TagListRequest> CREATOR = new TagListRequestCreator();
    private int type;
    private String label;
    private List<PushTag> tags = new ArrayList<PushTag>();

    /**
     * Reads in the same order writeTo writes; changing either order breaks round-tripping. Tags
     * are appended to the list created at declaration.
     */
    protected TagListRequest(
            JsonParcel reader)
            throws JSONException {
        this.label = reader.readString();
        this.type = reader.readInt();
        reader.readList(PushTag.CREATOR, tags);
    }

    /**
     * @param label 请求标签
     * @param tags  tag列表
     * @param type  请求类型
     */
    public TagListRequest(String label, List<PushTag> tags, int type) {

        this.label = label;
        this.type = type;
        // Keeps the caller's list itself, so the caller's later edits show here; a null list makes
        // getTagNames throw.
        this.tags = tags;
    }

    @Override
    public void writeTo(JsonParcel writer) {
        writer.writeString(this.label);
        writer.writeInt(type);
        writer.writeList(tags);
    }


    /**
     * 获取tag名称列表
     */
    public List<String> getTagNames() {
        // Skips null or empty names, so tags named "a", "" and null give ["a"].
        List<String> strings = new ArrayList<String>();
        for (PushTag tag : tags) {
            String name = tag.getName();
            if (!TextUtils.isEmpty(name)) {
                strings.add(name);
            }
        }
        return strings;
    }
}
