// Stand-in for vivo push's JsonSerializable (the SDK is not served here): an object that writes itself into a JsonParcel and is read back by its Creator.
package com.vivo.push.restructure.request.codec.json;

import org.json.JSONException;

public interface JsonSerializable {
    void writeTo(JsonParcel writer);

    interface Creator<T> {
        T createFromParcel(JsonParcel reader) throws JSONException;
    }
}
