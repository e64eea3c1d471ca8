/*
 * Checks that TagListRequest writes to a JsonParcel in the order label, type, then tag list. It
 * also checks that CREATOR reads this back into a request that writes the same text again, and
 * that getTagNames drops null and empty names.
 */
package com.vivo.push.tag.request;

import static org.junit.Assert.assertEquals;

import com.vivo.push.restructure.request.codec.json.JsonParcel;
import com.vivo.push.tag.PushTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// org.json is only a stub jar on a plain JVM, so this runs under Robolectric.
@RunWith(RobolectricTestRunner.class)
public class TagListRequestTest {

  @Test
  public void writtenRequestReadsBackWithLabelTypeAndTags() throws Exception {
    JsonParcel written = new JsonParcel();
    new TagListRequest("label", Arrays.asList(new PushTag("a"), new PushTag("b")), 3).writeTo(written);

    // Fields must be read in the order written: the label string, the int 3, then the list.
    JsonParcel reader = new JsonParcel(written.toString());
    assertEquals("label", reader.readString());
    assertEquals(3, reader.readInt());
    List<PushTag> tags = new ArrayList<>();
    reader.readList(PushTag.CREATOR, tags);
    assertEquals(2, tags.size());

    // A fresh parcel is needed because the reader above has already consumed every field.
    TagListRequest back = TagListRequest.CREATOR.createFromParcel(new JsonParcel(written.toString()));
    JsonParcel rewritten = new JsonParcel();
    back.writeTo(rewritten);
    assertEquals(written.toString(), rewritten.toString());
    assertEquals(Arrays.asList("a", "b"), back.getTagNames());
  }

  @Test
  public void tagNamesSkipNullAndEmpty() {
    TagListRequest request = new TagListRequest("label",
        Arrays.asList(new PushTag("a"), new PushTag(null), new PushTag(""), new PushTag("b")), 0);
    assertEquals(Arrays.asList("a", "b"), request.getTagNames());
  }
}
