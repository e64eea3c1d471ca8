// Stand-in for vivo push's PushTag (the SDK is not served here): a tag holding its name, written to and read from a JsonParcel.
package com.vivo.push.tag;

import com.vivo.push.restructure.request.codec.json.JsonParcel;
import com.vivo.push.restructure.request.codec.json.JsonSerializable;

public class PushTag implements JsonSerializable {
    public static final JsonSerializable.Creator<PushTag> CREATOR = reader -> new PushTag(reader.readString());

    private final String name;

    public PushTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeTo(JsonParcel writer) {
        writer.writeString(name);
    }
}
