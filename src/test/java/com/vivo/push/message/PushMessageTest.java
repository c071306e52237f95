/*
 * Round-trips each push message type through a BundleWrapper: encode into a fresh wrapper, then
 * decode into a new object, or into the same object for the later messages, and check which fields
 * come back. A new wrapper per message keeps one encode's values from reaching the next decode.
 * Most expected values follow from which value each encode puts last.
 */
package com.vivo.push.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.vivo.push.BundleWrapper;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.NotificationJsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static BundleWrapper wrapper() {
        return new BundleWrapper(new Bundle());
    }

    // Every key is the hidden "": each put replaces the one before, and a decode reads that last value wherever its
    // type fits, the default elsewhere.
    @Test
    public void eachMessageEncodesToABundleAndDecodesUnderTheHiddenKey() {
        SettingsMessage settings = new SettingsMessage();
        settings.setText("text");
        settings.setCount(3);
        settings.setFlag(true);
        BundleWrapper w = wrapper();
        settings.encode(w);
        SettingsMessage settingsBack = new SettingsMessage();
        settingsBack.decode(w);
        // Text and count come back as null and 0 while the flag is true: only the boolean, put
        // last, is read back.
        assertNull(settingsBack.getText());
        assertEquals(0, settingsBack.getCount());
        assertTrue(settingsBack.isFlag());

        IntValueMessage value = new IntValueMessage();
        value.setValue(7);
        // w = wrapper() swaps in an empty wrapper inline before encoding. With only one value set,
        // 7 returns unchanged.
        value.encode(w = wrapper());
        IntValueMessage valueBack = new IntValueMessage();
        valueBack.decode(w);
        assertEquals(7, valueBack.getValue());

        InsideNotificationItem item = new InsideNotificationItem("title", "content");
        new NotificationMessage("T", 9L, item).encode(w = wrapper());
        NotificationMessage notificationBack = new NotificationMessage();
        notificationBack.decode(w);
        // The title comes back as the item's JSON instead of "T", and msgId falls back from 9 to
        // -1. The item itself is rebuilt from that JSON, which is why its content survives.
        assertEquals(NotificationJsonUtil.toJson(item), notificationBack.getTitle());
        assertEquals(-1L, notificationBack.getMsgId());
        assertEquals("content", notificationBack.getItem().getContent());

        NotificationContentMessage content = new NotificationContentMessage();
        content.item = item;
        content.encode(w = wrapper());
        NotificationContentMessage contentBack = new NotificationContentMessage();
        contentBack.decode(w);
        assertEquals("content", contentBack.getItem().getContent());
        // The item rebuilt from its JSON keeps its content, but its msgId reads -1.
        assertEquals(-1L, contentBack.getItem().getMsgId());

        PassThroughMessage pass = new PassThroughMessage();
        pass.message = new UnvarnishedMessage("{\"content\":\"hi\"}");
        pass.encode(w = wrapper());
        PassThroughMessage passBack = new PassThroughMessage();
        passBack.decode(w);
        // getJson returns the original JSON with msgId -1 added, while getLabel returns the
        // original text unchanged.
        assertEquals("{\"content\":\"hi\",\"msgId\":-1}", passBack.getJson());
        assertEquals("{\"content\":\"hi\"}", passBack.getLabel());

        MsgIdMessage id = new MsgIdMessage();
        id.encode(w = wrapper());
        MsgIdMessage idBack = new MsgIdMessage();
        idBack.decode(w);
        assertNull(idBack.getMsgIdText());
        // Nothing was set before encoding, so the text decodes to null and the timestamp to -1.
        assertEquals(-1L, idBack.getTimestamp());

        StringListMessage list = new StringListMessage(8);
        list.encode(w = wrapper());
        // The same object is decoded in place from its own bundle, and its list reads back as
        // null.
        list.decode(w);
        assertNull(list.getList());
        AckMessage ack = new AckMessage();
        ack.encode(w = wrapper());
        ack.decode(w);
        assertNull(ack.getLabel());
        HeartbeatMessage heartbeat = new HeartbeatMessage();
        heartbeat.encode(w = wrapper());
        heartbeat.decode(w);
        ReceiptMessage receipt = new ReceiptMessage();
        receipt.encode(w = wrapper());
        receipt.decode(w);
        // Heartbeat and receipt have no field to check. They only need encode and decode to run
        // and isSupported to be true.
        assertTrue(heartbeat.isSupported() && receipt.isSupported());

        // The map goes in first and the time replaces it: decode casts the time to a map and fails.
        MapMessage map = new MapMessage(123L);
        map.setExtras(new HashMap<>());
        // A separate variable is needed because the lambda below can only capture an effectively
        // final local, and w is reassigned.
        BundleWrapper mapBundle = wrapper();
        map.encode(mapBundle);
        assertThrows(ClassCastException.class, () -> new MapMessage().decode(mapBundle));
    }
}
