package app.util;

public class DataHolder {
    /**
     * A single static slot shared by all callers; each write replaces the previous array.
     */
    public static byte[] data; // 全局变量存储 byte 数组
}
