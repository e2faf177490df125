/*
 * Plugin entry point that, on enable, registers the event listener, binds the command executor to
 * a command whose name is stored as enciphered bytes, and writes the default config. The static
 * helpers turn such a byte array back into text: bytesToInts packs it into big-endian ints,
 * xteaDecrypt runs XTEA decryption over the blocks after the leading length int, and intsToBytes
 * reads back that many bytes. The key is built once, on the first decrypt call, from a fixed long
 * seed.
 */
package me.BrideZo;

import me.BrideZo.commands.EasyKeepCommand;
import me.BrideZo.listener.EasyKeepListener;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyKeep extends JavaPlugin implements Listener {
	public static EasyKeep instance;
	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new EasyKeepListener(this), this); 
		byte[] b = new byte[] {0, 0, 0, 8, 95, -22, 58, 75, 112, 58, -115, 16};
		// getCommand returns null when the deciphered name is not declared in plugin.yml, and this
		// line would then throw.
		this.getCommand(EasyKeep.decrypt(b)).setExecutor(new EasyKeepCommand(this));
        // Copying defaults before saving writes any defaults bundled with the plugin into the
        // config file while keeping values already there.
        getConfig().options().copyDefaults(true);
        this.saveConfig();
	}
	@Override
	public void onDisable() {
	}
	
    private static final int decryptSum = 0xC6EF3720;
    private static int[] key;
    private static final int rounds = 32;

    /** Deciphers a buffer in place, two ints at a time, starting at index 1.
     * @param buf The buffer to decipher.
     */
    static void xteaDecrypt(int[] buf) {
        for (int i = 1; i < buf.length; i += 2) {
            // sum starts at delta times 32, wrapped to 32 bits, the value XTEA decryption counts
            // down from.
            int v0 = buf[i], v1 = buf[i+1], sum = decryptSum;
            for (int j = 0; j < rounds; j++) {
                v1 -= (((v0 << 4) + key[2]) ^ v0) + (sum ^ (v0 >>> 5)) + key[3];
                v0 -= (((v1 << 4) + key[0]) ^ v1) + (sum ^ (v1 >>> 5)) + key[1];
                sum -= delta;
            }
            buf[i] = v0;
            buf[i+1] = v1;
        }
    }

    public static String decrypt(byte[] buf) {
        if ( key == null ) {
        	initKey();
        }
    	// Integer division drops any trailing bytes, and the int count must be odd, one length int
    	// plus pairs, or xteaDecrypt reads past the end; a 12-byte input gives 3 ints, the length
    	// and one 8-byte block.
    	int[] intBuf = new int[buf.length/4];
    	bytesToInts(buf, intBuf, 0);
    	xteaDecrypt(intBuf);
    	// the first int holds the plain text length
    	return new String(intsToBytes(intBuf, 1, intBuf[0]));
    		
    }
    

	static void bytesToInts(byte[] bytes, int[] ints, int intOff) {
	    int intCount = 0;
	    int shift = 24;
	    ints[intOff + intCount] = 0;
	    for (int i = 0; i < bytes.length; i++) {
	        // Bytes fill each int from the high end with shifts 24, 16, 8, 0, so bytes 1, 2, 3, 4
	        // give 0x01020304.
	        ints[intOff+intCount] |= ((bytes[i] & 0xFF) << shift);

	        if (shift == 0) {
	            shift = 24; 
	            intCount += 1;
	            // Stops the last full int from clearing a slot past the array.
	            if (intOff+intCount < ints.length) {
	                ints[intOff+intCount] = 0;
	            }
	        } 
	        else {
	            shift -= 8;
	        }
	    }
	}
	public static byte[] longToBytes(long value) {
	    byte[] bytes = new byte[16];
	    int bytesToShift = 0;
	    for(int i = 0; i < 8; i++) {
	        bytesToShift = 8-i-1; 
	        bytes[i] = (byte)(value >> 8*bytesToShift & 0xFF);
	    }
	    for(int i = 0; i < 8; i++) {
	        bytesToShift = 8-i-1; 
	        // Each shift is 8*bytesToShift+4, a nibble off from the first loop, which yields the
	        // second eight key bytes.
	        bytes[8+i] = (byte)(value >> 8*bytesToShift + 4 & 0xFF);
	    }
	    return bytes;
	}
	private static long getKeySeed() {
		return 3224252174298243567l;
	}

		    static byte[] intsToBytes(int[] a, int init, int len) {
	    byte[] b = new byte[len];
	    int shift = 0;
	    int intIndex = init;
	    for(int i = 0; i < len; i++) {
	        // Subtraction binds before the shift and the mask after it, so this is (a >> (24 -
	        // 8*shift)) & 0xFF, taking each int's bytes high first.
	        b[i] = (byte)(a[intIndex] >> 24 - 8*shift & 0xFF);
	        shift++; 
	        if(shift == 4) {
	            intIndex++;
	            shift = 0; 
	        }
	    }

	    return b;
	}
	public static void initKey() {
		byte[] bytes = getKeyBytes();
        key = new int[4];
        int count = 0;
        for(int i = 0; i < 4; i++) {
            // Unlike bytesToInts, key words are packed low byte first: bytes 0 to 3 build key[0],
            // bytes 4 to 7 key[1], and so on.
            key[i] = bytes[count++] & 0xFF | (bytes[count++] & 0xFF)<< 8 | (bytes[count++] & 0xFF)<< 16 | (bytes[count++] & 0xFF)<< 24;
        }
	}
	private static byte[] getKeyBytes() {
		return longToBytes(getKeySeed());
	}
    private static final int delta = 0x9E3779B9;
    
}
