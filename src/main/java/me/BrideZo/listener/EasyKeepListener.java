package me.BrideZo.listener;

import me.BrideZo.EasyKeep;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class EasyKeepListener implements Listener {

    public EasyKeep plugin;
    public EasyKeepListener(EasyKeep plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void Keep(PlayerDeathEvent e) {
        FileConfiguration config = plugin.getConfig();
        if (config.getBoolean(EasyKeepListener.decryptString(new byte[] { 0, 0, 0, 8, 95, -22, 58, 75, 112, 58, -115, 16 }))) {
            if (e.getEntity().hasPermission(EasyKeepListener.decryptString(new byte[] { 0, 0, 0, 18, 95, -22, 58, 75, 112, 58, -115, 16, -74, 75, 125, -62, 73, -115, -64, -97, 17, 90, 66, 115, -46, -54, 33, -86 }))) {
                // Drops are cleared so kept items are not also dropped.
                e.setKeepInventory(true);
                e.getDrops().clear();
            }

            if (e.getEntity().hasPermission(EasyKeepListener.decryptString(new byte[] { 0, 0, 0, 12, 95, -22, 58, 75, 112, 58, -115, 16, 80, 82, 32, -112, 12, 101, 73, 126 }))) {
                // Dropped exp is zeroed so kept levels are not also dropped as orbs.
                e.setKeepLevel(true);
                e.setDroppedExp(0);
            }
        }
    }


    // 32 vong
    private static final int ROUNDS = 32;
    private static final int DELTA = -1640531527;
    private static final int DECRYPT_SUM = -957401312;
    private static int[] xteaKey = null;

// ===================== xteaDecrypt =====================

    /**
     * xteaDecrypt - giai ma kieu TEA
     *
     * - data[0] = do dai (so byte) cua chuoi goc
     * - Bat dau xu ly tu data[1]
     * - Duyet tung cap uints (v0, v1): doc data[i], data[i+1]
     * - Sau khi giai ma xong: ghi lai data[i], data[i+1] tai cho
     * - data[0] khong bi thay doi (chi dung lam do dai ket qua)
     */
    static void xteaDecrypt(int[] data) {
        int i = 1;
        int v0, v1, sum, j;

        // After data[0], the words must come in pairs. An odd count makes data[i + 1] throw.
        while (i < data.length) {
            v0  = data[i];
            v1  = data[i + 1];
            // DECRYPT_SUM must equal DELTA * ROUNDS wrapped to 32 bits (-1640531527 * 32 wraps to
            // -957401312), so changing ROUNDS means recomputing it.
            sum = DECRYPT_SUM;

            j = ROUNDS;
            while (j-- > 0) {
                // This undoes v1 before v0, the reverse of the order in which they were scrambled,
                // so the two lines cannot be swapped.
                v1  -= (((v0 << 4) + xteaKey[2]) ^ v0) + (sum ^ (v0 >>> 5)) + xteaKey[3];
                v0  -= (((v1 << 4) + xteaKey[0]) ^ v1) + (sum ^ (v1 >>> 5)) + xteaKey[1];
                sum -= DELTA;
            }

            data[i++] = v0;
            data[i++] = v1;
        }
    }

// ===================== API PUBLIC =====================

    /**
     * decryptString - ham public.
     * Ket hop: khoi tao key --> byte[] sang int[] --> xteaDecrypt --> bytes goc --> String
     *
     * @param src ciphertext san (bytes)
     * @return String plaintext da giai ma
     */
    public static String decryptString(byte[] src) {
        if (xteaKey == null) initKey();

        // buoc 1: byte[] ---> int[]
        int[] data = new int[src.length / 4];
        bytesToInts(src, data, 0);

        // buoc 2: giai ma, bytes read data[1..end], length in data[0]
        xteaDecrypt(data);

        // buoc 3: doc chieu dai goc tu data[0], chuyen int[] ---> byte[] ---> String
        byte[] raw = intsToBytes(data, 1, data[0]);
        // Decoding uses the platform default charset.
        return new String(raw);
    }

// ===================== KEY =====================

    /** seed 64-bit de tao khoa */
    private static long keySeed() { return 3224252174298243567L; }
    private static byte[] keyBytes() { return longToBytes(keySeed()); }

// ===================== CHUYEN DOI =====================

    /** int[] -- byte[]; big-endian, 1 int --- 4 bytes */
    static byte[] intsToBytes(int[] data, int start, int len) {
        byte[] dst = new byte[len];
        for (int k = 0; k < len; k++) {
            // For example, k = 5 reads data[start + 1] shifted right by 16.
            dst[k] = (byte) (data[start + k / 4] >> (24 - 8 * (k % 4)) & 0xff);
        }
        return dst;
    }

    /** byte[] -- int[]; big-endian, 4 bytes --- 1 int */
    static void bytesToInts(byte[] src, int[] dst, int start) {
        // The word is zeroed first because the loop ORs bytes into it.
        dst[start] = 0;
        for (int i = 0, shift = 24; i < src.length; i++) {
            dst[start] |= (src[i] & 0xff) << shift;
            if (shift == 0) {
                shift = 24;
                start++;
                if (start < dst.length) dst[start] = 0;
            } else {
                shift -= 8;
            }
        }
    }

    /** 64-bit --- 16 bytes */
    public static byte[] longToBytes(long value) {
        // The last 8 bytes repeat the value shifted by four bits, not the low half again.
        return new byte[] {
                    (byte) (value >> 56 & 0xffL), (byte) (value >> 48 & 0xffL),
                    (byte) (value >> 40 & 0xffL), (byte) (value >> 32 & 0xffL),
                    (byte) (value >> 24 & 0xffL), (byte) (value >> 16 & 0xffL),
                    (byte) (value >> 8  & 0xffL), (byte) (value & 0xffL),
                             (byte) (value >> 60 & 0xffL), (byte) (value >> 52 & 0xffL),
                             (byte) (value >> 44 & 0xffL), (byte) (value >> 36 & 0xffL),
                             (byte) (value >> 28 & 0xffL), (byte) (value >> 20 & 0xffL),
                             (byte) (value >> 12 & 0xffL), (byte) (value >> 4  & 0xffL),
            };
    }

    /** byte[] 16 -- xteaKey[4] (little-endian) */
    public static void initKey() {
        byte[] b = keyBytes();
        xteaKey = new int[4];
        int o = 0;
        for (int i = 0; i < 4; i++) {
            // The key words are assembled little-endian, while the data words are big-endian.
            xteaKey[i] =  (b[o++] & 0xff)
                    | ((b[o++] & 0xff) << 8)
                    | ((b[o++] & 0xff) << 16)
                    | ((b[o++] & 0xff) << 24);
        }
    }
}
