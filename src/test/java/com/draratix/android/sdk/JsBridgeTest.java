/*
 * Checks that the ad and browser JavaScript interfaces turn each page call into exactly one named
 * message on JsMessageHandler. It also checks that readText decodes a stream as UTF-8 and closes
 * it. The listener appends name=data to a list, so a call without data shows as name=null.
 */
package com.draratix.android.sdk;

import static org.junit.Assert.*;

import com.draratix.android.sdk.extensions.StreamUtilsKt;
import com.draratix.android.sdk.jsinterface.AdJsInterface;
import com.draratix.android.sdk.jsinterface.BrowserJsInterface;
import com.draratix.android.sdk.webview.JsMessageHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest
{
    private final List<String> messages = new ArrayList<>();
    /**
     * Every message from every interface in a test lands in this one list, in call order.
     */
    private final JsMessageHandler handler = new JsMessageHandler((name, data) -> messages.add(name + "=" + data));

    @Test
    public void adPageCallsBecomeNamedMessages()
    {
        AdJsInterface ad = new AdJsInterface(handler);
        ad.pageReady();
        ad.startOMSession("{\"forVideo\":true}");
        ad.setClosable(false);
        ad.presentDialog("{}");
        ad.closeAd();
        // A boolean argument arrives as its text, so setClosable(false) becomes setClosable=false.
        assertEquals(Arrays.asList("pageReady=null", "startOMSession={\"forVideo\":true}", "setClosable=false",
                "presentDialog={}", "closeAd=null"), messages);
    }

    @Test
    public void browserPageCallsBecomeNamedMessages() throws Exception
    {
        BrowserJsInterface browser = new BrowserJsInterface(handler);
        browser.open("https://example.org");
        browser.useCustomClose(true);
        browser.setOrientationProperties(true, "landscape");
        browser.close();

        // The first two and the last message are compared as text. The orientation message carries
        // JSON, so it is parsed and checked field by field rather than matched as a string.
        assertEquals(Arrays.asList("open=https://example.org", "useCustomClose=true"), messages.subList(0, 2));
        assertEquals("close=null", messages.get(3));
        String orientation = messages.get(2);
        assertTrue(orientation.startsWith("setOrientationProperties="));
        JSONObject json = new JSONObject(orientation.substring("setOrientationProperties=".length()));
        assertEquals("true", json.getString("allowOrientationChange"));
        assertEquals("landscape", json.getString("forceOrientationChange"));
    }

    @Test
    public void readTextReadsUtf8AndCloses()
    {
        // Held in an array so that the anonymous subclass can set the flag from inside close.
        boolean[] closed = {false};
        // The text has a non-ASCII character and a newline, so both a multi-byte UTF-8 sequence
        // and a line break must survive decoding.
        ByteArrayInputStream stream = new ByteArrayInputStream("zoo \u00fc\n2".getBytes(StandardCharsets.UTF_8))
        {
            @Override
            public void close()
            {
                closed[0] = true;
            }
        };
        assertEquals("zoo \u00fc\n2", StreamUtilsKt.readText(stream));
        // readText must close the stream it was given.
        assertTrue(closed[0]);
    }
}
