/*
 * Compares JsonHelper with ModelJsonConverter on AdInfo.MaterialSize: the helper's static methods
 * leave the model untouched, while the converter, used directly, writes the fields out and reads
 * them back.
 */
package com.kwad.sdk.core.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;
import org.junit.Test;

public class JsonHelperTest {

    /**
     * Builds a MaterialSize with the given width and height set directly on its fields.
     */
    private static AdInfo.MaterialSize size(int width, int height) {
        AdInfo.MaterialSize size = new AdInfo.MaterialSize();
        size.width = width;
        size.height = height;
        return size;
    }

    // Stopped by a hidden string: the adapter's class name is "", so JsonHelper falls back to its null adapter.
    @Test
    public void helperConvertsNothing() throws Exception {
        // toJson answers null, not an empty object.
        assertNull(JsonHelper.toJson(size(3, 5)));
        AdInfo.MaterialSize filled = size(1, 2);
        // Even with a value present in the JSON, populate leaves width 1 and height 2 as they
        // were.
        JsonHelper.populate(new JSONObject("{\"\":9}"), filled);
        assertEquals(1, filled.width);
        assertEquals(2, filled.height);
    }

    // The converter itself, as the adapter: both fields share the key "", so the last one written wins.
    @Test
    public void converterRoundTripKeepsTheLastFieldUnderTheSharedKey() {
        JsonAdapter adapter = new ModelJsonConverter();
        AdInfo.MaterialSize copy = new AdInfo.MaterialSize();
        // Writing 3 and then 5 under the one key leaves 5, and reading fills both fields from it:
        // width 5 and height 5.
        adapter.populate(adapter.toJson(size(3, 5)), copy);
        assertEquals(5, copy.width);
        assertEquals(5, copy.height);
    }
}
