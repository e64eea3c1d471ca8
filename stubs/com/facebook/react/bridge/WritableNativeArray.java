// Stand-in for React Native's WritableNativeArray (react-android is not served here): keeps what is pushed, in order, and reads it back.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {

    private final List<Object> mValues = new ArrayList<>();

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mValues.add(map);
    }

    /** The array as JSON text. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (Object value : mValues) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(WritableNativeMap.json(value));
        }
        return out.append(']').toString();
    }
}
