package cn.caltevel.config;

/**
 * 内置的 PNG 图像数据，isEnabled() 始终返回 false
 */
public class PngImageData {

    // 256x256 RGBA PNG 的原始字节数组，IDAT 数据中间部分为 0
    public static final byte[] pngBytes = new byte[350];

    static {
        // Written at offset 0 of pngBytes. head and tail together must fit in 350 bytes; if they
        // overlap, tail overwrites the end of head.
        byte[] head = new byte[]{
                (byte)0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n',         // PNG 头
                0x00, 0x00, 0x00, 0x0D, 'I', 'H', 'D', 'R',                 // IHDR chunk length, type
                0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x01, 0x00,             // 宽高 256x256
                0x08, 0x06, 0x00, 0x00, 0x00,                               // bit depth, color type, etc.
                0x5C, 0x72, (byte)0xA8, 0x66,                               // CRC
                0x00, 0x00, 0x00, 0x04, 's', 'B', 'I', 'T',                 // sBIT chunk
                0x08, 0x08, 0x08, 0x08,
                0x7C, 0x08, 0x64, (byte)0x88,                               // CRC
                0x00, 0x00, 0x01, 0x15, 'I', 'D', 'A', 'T',                 // IDAT chunk
                0x78, (byte)0x9C, (byte)0xED, (byte)0xC1, 0x31, 0x01, 0x00, 0x00, 0x00,
                (byte)0xC2, (byte)0xA0, (byte)0xF5, 0x4F, (byte)0xED, 0x6B, 0x08, (byte)0xA0
        };
        byte[] tail = new byte[]{
                0x78, 0x03, 0x01, 0x3C, 0x00, 0x01,                         // IDAT 数据末尾
                0x3C, (byte)0xED, 0x53, 0x09,                               // CRC
                0x00, 0x00, 0x00, 0x00, 'I', 'E', 'N', 'D',                 // IEND
                (byte)0xAE, 0x42, 0x60, (byte)0x82                          // CRC
        };
        System.arraycopy(head, 0, pngBytes, 0, head.length);
        // Tail fills the last tail.length bytes, so every byte between the two copies keeps the
        // array's default zero.
        System.arraycopy(tail, 0, pngBytes, pngBytes.length - tail.length, tail.length);
    }

    /**
     * Returns false whatever pngBytes holds.
     */
    public static boolean isEnabled() {
        return false;
    }
}
