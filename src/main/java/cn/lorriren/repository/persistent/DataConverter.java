/*
 * Converts values to and from storage forms. Static methods turn lists, arrays and sets into JSON
 * strings and parse them back, using TypeToken to keep generic element types. Instance methods
 * pack float, int and char arrays into raw bytes through ByteBuffer views and unpack them again,
 * each pair forming a round trip in big-endian order.
 */
package cn.lorriren.repository.persistent;

import cn.lorriren.domain.core.entity.Change;
import cn.lorriren.domain.people.entity.ClusterCenter;

import app.util3.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.List;

public class DataConverter implements Serializable {
    /**
     * One Gson instance reused by every static method except saveClusterCenterList, which goes
     * through JsonUtils instead.
     */
    public static final Gson gson = new Gson();
    /**
     * Cached because long[] is not generic; the list methods build an anonymous TypeToken per call
     * so Gson sees the element type that erasure would otherwise hide.
     */
    public static final Type typeLongArray = new TypeToken<long[]>() {}.getType();

    public static String saveList(List<String> objStr) {
        return gson.toJson(objStr);
    }

    public static List<String> restoreList(String resultStr) {
        // Returns null when resultStr is null, as Gson does for null input; the other restore
        // methods behave the same way.
        return gson.fromJson(resultStr, new TypeToken<List<String>>() {}.getType());
    }

    public static String saveIntList(List<Integer> objStr) {
        return gson.toJson(objStr);
    }

    public static List<Integer> restoreIntList(String resultStr) {
        return gson.fromJson(resultStr, new TypeToken<List<Integer>>() {}.getType());
    }

    public static String saveLongList(List<Long> objStr) {
        return gson.toJson(objStr);
    }

    public static List<Long> restoreLongList(String resultStr) {
        return gson.fromJson(resultStr, new TypeToken<List<Long>>() {}.getType());
    }

    public static String saveLongArrayList(long[] objStr) {
        return gson.toJson(objStr);
    }

    public static long[] restoreLongArray(String resultStr) {
        return gson.fromJson(resultStr, typeLongArray);
    }

    public static String saveFloatArrayList(List<float[]> objStr) {
        return gson.toJson(objStr);
    }

    public static List<float[]> restoreFloatArrayList(String resultStr) {
        return gson.fromJson(resultStr, new TypeToken<List<float[]>>() {}.getType());
    }

    public float[] byteArrayToFloatArray(final byte[] buffer) {
        // wrap uses big-endian order; the float view holds length / 4 elements and ignores
        // leftover bytes, so 10 bytes give 2 floats.
        final FloatBuffer floatBuffer = ByteBuffer.wrap(buffer).asFloatBuffer();
        final float[] floatArray = new float[floatBuffer.limit()];
        floatBuffer.get(floatArray);
        return floatArray;
    }

    public byte[] floatArrayToByteArray(final float[] floatArray) {
        // Four bytes per float, so 3 floats fill 12 bytes; put writes through the view straight
        // into byteArray.
        final byte[] byteArray = new byte[floatArray.length * 4];
        ByteBuffer.wrap(byteArray).asFloatBuffer().put(floatArray);
        return byteArray;
    }

    public byte[] intArrayToByteArray(final int[] array) {
        final byte[] byteArray = new byte[array.length * 4];
        ByteBuffer.wrap(byteArray).asIntBuffer().put(array);
        return byteArray;
    }

    public int[] byteArrayToIntArray(final byte[] buffer) {
        final IntBuffer intBuffer = ByteBuffer.wrap(buffer).asIntBuffer();
        final int[] intArray = new int[intBuffer.limit()];
        intBuffer.get(intArray);

        return intArray;
    }

    /**
     * Float.SIZE 32 over Byte.SIZE 8 gives 4 bytes per float.
     */
    public static final int FLOAT_TO_BYTE = (Float.SIZE / Byte.SIZE);

    /**
     * Character.SIZE 16 over 8 gives 2 bytes per char, the multiplier charArrayToByteArray uses.
     */
    public static final int CHAR_TO_BYTE = (Character.SIZE / Byte.SIZE);

    public char[] byteArrayToCharArray(final byte[] buffer) {
        // Each char takes two big-endian bytes, so a 5-byte buffer yields 2 chars and drops the
        // last byte.
        final CharBuffer charBuffer = ByteBuffer.wrap(buffer).asCharBuffer();
        final char[] charArray = new char[charBuffer.limit()];
        charBuffer.get(charArray);
        return charArray;
    }

    public byte[] charArrayToByteArray(final char[] charArray) {
        final byte[] byteArray = new byte[charArray.length * CHAR_TO_BYTE];
        ByteBuffer.wrap(byteArray).asCharBuffer().put(charArray);
        return byteArray;
    }

    public static String saveClusterCenterList(List<ClusterCenter> objStr) {
        return JsonUtils.toJson(objStr);
    }

    public static List<ClusterCenter> restoreClusterCenterList(String resultStr) {
        return gson.fromJson(resultStr, new TypeToken<List<ClusterCenter>>() {}.getType());
    }

    public static String toString(HashSet<String> set) {
        return gson.toJson(set);
    }

    /**
     * Parsing into a HashSet collapses duplicate strings in the JSON array and loses their order.
     */
    public static HashSet<String> toStringsHashSet(String json) {
        Type listType = new TypeToken<HashSet<String>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    public static String toString(List<Change> objStr) {
        return gson.toJson(objStr);
    }
}
