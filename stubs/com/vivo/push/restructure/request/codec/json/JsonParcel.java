// Stand-in for vivo push's JsonParcel (the SDK is not served here): values are written in order into a JSON array and read back in the same order.
package com.vivo.push.restructure.request.codec.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsonParcel {
    private final JSONArray values;
    private int position;

    /** An empty parcel to write into. */
    public JsonParcel() {
        this(new JSONArray());
    }

    /** A parcel that reads what {@link #toString()} of a written parcel gave. */
    public JsonParcel(String json) throws JSONException {
        this(new JSONArray(json));
    }

    private JsonParcel(JSONArray values) {
        this.values = values;
    }

    public void writeString(String value) {
        values.put(value == null ? JSONObject.NULL : value);
    }

    public void writeInt(int value) {
        values.put(value);
    }

    /** Each item goes into a nested array of its own; a null list reads back as no items. */
    public void writeList(List<? extends JsonSerializable> list) {
        if (list == null) {
            values.put(JSONObject.NULL);
            return;
        }
        JSONArray items = new JSONArray();
        for (JsonSerializable item : list) {
            JsonParcel parcel = new JsonParcel();
            item.writeTo(parcel);
            items.put(parcel.values);
        }
        values.put(items);
    }

    public String readString() throws JSONException {
        Object value = values.get(position++);
        return value == JSONObject.NULL ? null : value.toString();
    }

    public int readInt() throws JSONException {
        return values.getInt(position++);
    }

    /** Appends the items read by the creator to the given list. */
    public <T> void readList(JsonSerializable.Creator<T> creator, List<T> list) throws JSONException {
        if (values.get(position) == JSONObject.NULL) {
            position++;
            return;
        }
        JSONArray items = values.getJSONArray(position++);
        for (int i = 0; i < items.length(); i++) {
            list.add(creator.createFromParcel(new JsonParcel(items.getJSONArray(i))));
        }
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
