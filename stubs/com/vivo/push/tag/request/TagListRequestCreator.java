// Stand-in for vivo push's TagListRequestCreator (the SDK is not served here): rebuilds a TagListRequest from a JsonParcel through its parcel constructor.
package com.vivo.push.tag.request;

import com.vivo.push.restructure.request.codec.json.JsonParcel;
import com.vivo.push.restructure.request.codec.json.JsonSerializable;

import org.json.JSONException;

public class TagListRequestCreator implements JsonSerializable.Creator<TagListRequest> {
    @Override
    public TagListRequest createFromParcel(JsonParcel reader) throws JSONException {
        return new TagListRequest(reader);
    }
}
