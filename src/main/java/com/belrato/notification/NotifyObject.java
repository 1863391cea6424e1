/*
 * Describes a notification (icon, texts, target activity class, times, type and param) and turns
 * it into a string that can travel in an intent extra. to() Java-serializes the object and decodes
 * the bytes as ISO-8859-1, which maps each of the 256 byte values to exactly one char. from()
 * encodes the string back to the same bytes and deserializes them, so the round trip loses
 * nothing. toBytes() returns the raw serialized bytes.
 */
package com.belrato.notification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class NotifyObject implements Serializable {
    public int icon;
    public String title;
    public String content;
    public String subText;
    public Class<? extends AppActivity> activityClass;
    /**
     * Starts as an empty list, so it is not null unless someone assigns null to it.
     */
    public List<Long> times = new ArrayList<>();
    public Long firstTime;
    public Integer type;
    public String param;

    public static NotifyObject from(String base) throws IOException, ClassNotFoundException {
        // The input must be a string produced by to(); any other text fails in ObjectInputStream
        // or in the cast.
        ByteArrayInputStream bais = new ByteArrayInputStream(base.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        NotifyObject obj = (NotifyObject) ois.readObject();
        ois.close();
        bais.close();
        return obj;
    }

    public static String to(NotifyObject obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        // Closing the stream flushes its buffered block data, so it must come before toByteArray
        // or the output would be cut short.
        oos.close();
        byte []bs = baos.toByteArray();
        String s = new String(bs,"ISO-8859-1");
        baos.close();
        return s;
    }

    public static byte[] toBytes(NotifyObject obj) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        byte []bs = baos.toByteArray();
        baos.close();
        return bs;
    }
}
