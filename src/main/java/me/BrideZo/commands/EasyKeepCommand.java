/*
 * Handles the plugin's command for players: with no arguments it sends a help line, and with a
 * matching first argument it reloads and saves the config if the sender has the needed permission,
 * replying either way. Console senders get a reply built from the same kind of config lookup.
 * Every command name, argument, permission and config key is held as an enciphered byte array and
 * turned into text by XTEA helpers copied from the main class, whose static key here is built
 * separately on first use.
 */
package me.BrideZo.commands;

import me.BrideZo.EasyKeep;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EasyKeepCommand implements CommandExecutor {
	/**
	 * Kept so replies read the plugin's live config, including values loaded by the reload branch.
	 */
	public EasyKeep plugin;
    public EasyKeepCommand(EasyKeep plugin) {
		this.plugin = plugin;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		byte[] b = new byte[] {0, 0, 0, 8, 95, -22, 58, 75, 112, 58, -115, 16};
	    	// This compares the command name, so an alias or the plugin-prefixed form is handled
	    	// too. Non-players skip this branch.
	    	if (command.getName().equalsIgnoreCase(decrypt(b)) && sender instanceof Player) {
			    // args[0] is only read after this check, so an empty argument list cannot index
			    // out of bounds.
			    if(args.length < 1) {
					//Help

	    			byte[] b1 = new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94};
					byte[] b2 = new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7};
					byte[] b3 = new byte[] {0, 0, 0, 16, 115, -90, 124, -7, 12, -82, -99, 3, 41, 93, -8, -54, 58, 100, -79, -75};
			        // Each reply joins a config value, a deciphered literal and a second config
			        // value, then turns '&' codes into colours; a missing key makes getString
			        // return null, which concatenation prints as the text null.
			        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ( plugin.getConfig().getString(decrypt(b1)) + decrypt(b2)) + plugin.getConfig().getString(decrypt(b3))));
			        return true;
				}
			    else if(args[0].equalsIgnoreCase(decrypt(new byte[] {0, 0, 0, 6, -76, 43, -46, 52, 97, -60, 19, 95})))
			    {
			    	byte[] b1 = new byte[] {0, 0, 0, 12, 95, -22, 58, 75, 112, 58, -115, 16, -64, -59, -41, -23, 0, 5, 51, -34};
					// Without the permission the config is left untouched and a different config
					// message is sent.
					if(sender.hasPermission(decrypt(b1))) {
			    		//=========================//
			    		// Reload config			 //
			    		//=========================//
			
			    		plugin.reloadConfig();
				        // Saving right after the reload writes the just-loaded values back to the
				        // file.
				        plugin.saveConfig();
			    	
			    		//=========================//
			    		// Send message to player //
			    		//=========================//
			    		
			    		byte[] b2 = new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94};
						byte[] b3 = new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7};
						byte[] b4 = new byte[] {0, 0, 0, 15, 115, -90, 124, -7, 12, -82, -99, 3, -50, -90, 59, 0, -68, 69, 103, -78};
				        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ( plugin.getConfig().getString(decrypt(b2)) + decrypt(b3)) + plugin.getConfig().getString(decrypt(b4))));
			    	}
			    	else{
			    		//=========================//
			    		// 	Send message to player //
			    		//=========================//

			    		byte[] b2 = new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94};
						byte[] b3 = new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7};
						byte[] b4 = new byte[] {0, 0, 0, 19, 115, -90, 124, -7, 12, -82, -99, 3, 61, -24, -115, 111, -98, 14, 22, 77, 67, 68, 61, 86, -48, -53, -106, 80};
				        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ( plugin.getConfig().getString(decrypt(b2)) + decrypt(b3)) + plugin.getConfig().getString(decrypt(b4))));
			    	}
			    	return true;
			    }
		    }
		// Reached by every non-player sender, whatever the command name or arguments, since the
		// branch above requires a Player.
		if (!(sender instanceof Player)) {
			
			//  Send message to Console 
			byte[] b2 = new byte[] {0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94};
			byte[] b3 = new byte[] {0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7};
			byte[] b4 = new byte[] {0, 0, 0, 16, 115, -90, 124, -7, 12, -82, -99, 3, -43, 26, -45, 20, -34, 82, 4, -70};
	        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', ( plugin.getConfig().getString(decrypt(b2)) + decrypt(b3)) + plugin.getConfig().getString(decrypt(b4))));
	        return true;
		}
		// A player path ends here only when the first argument matches no branch.
		// Returning false makes Bukkit also send the command's usage text.
		return false;
	}
	/**
	 * This class keeps its own key field, so the key is derived again on the first decrypt here,
	 * apart from the main class.
	 */
	private static final int decryptSum = 0xC6EF3720;
    private static int[] key;
    private static final int rounds = 32;

    /** Deciphers a buffer in place, two ints at a time, starting at index 1.
     * @param buf The buffer to decipher.
     */
    static void xteaDecrypt(int[] buf) {
        // Ints i and i+1 form one 64-bit block; index 0, the length, is left as is.
        for (int i = 1; i < buf.length; i += 2) {
            int v0 = buf[i], v1 = buf[i+1], sum = decryptSum;
            for (int j = 0; j < rounds; j++) {
                // Each round undoes encryption in reverse: v1 first with key words 2 and 3, then
                // v0 with words 0 and 1, then sum steps back by delta.
                v1 -= (((v0 << 4) + key[2]) ^ v0) + (sum ^ (v0 >>> 5)) + key[3];
                v0 -= (((v1 << 4) + key[0]) ^ v1) + (sum ^ (v1 >>> 5)) + key[1];
                sum -= delta;
            }
            buf[i] = v0;
            buf[i+1] = v1;
        }
    }

    /**
     * The plain bytes are turned into text with the platform default charset.
     */
    public static String decrypt(byte[] buf) {
        if ( key == null ) {
        	initKey();
        }
    	// A 20-byte input gives 5 ints: the length and two blocks, room for up to 16 text bytes.
    	int[] intBuf = new int[buf.length/4];
    	bytesToInts(buf, intBuf, 0);
    	xteaDecrypt(intBuf);
    	// the first int holds the plain text length
    	return new String(intsToBytes(intBuf, 1, intBuf[0]));
    		
    }
    

	static void bytesToInts(byte[] bytes, int[] ints, int intOff) {
	    int intCount = 0;
	    int shift = 24;
	    // intOff must lie inside ints or this first clear throws.
	    ints[intOff + intCount] = 0;
	    for (int i = 0; i < bytes.length; i++) {
	        ints[intOff+intCount] |= ((bytes[i] & 0xFF) << shift);

	        if (shift == 0) {
	            shift = 24; 
	            intCount += 1;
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
	    // Sixteen bytes are filled so initKey can build four ints from them.
	    byte[] bytes = new byte[16];
	    int bytesToShift = 0;
	    for(int i = 0; i < 8; i++) {
	        bytesToShift = 8-i-1; 
	        bytes[i] = (byte)(value >> 8*bytesToShift & 0xFF);
	    }
	    for(int i = 0; i < 8; i++) {
	        bytesToShift = 8-i-1; 
	        // Shifting 4 bits further than the first loop makes each byte straddle a nibble
	        // boundary, e.g. i = 7 shifts by 4 and keeps bits 4 to 11.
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
	    // len may end partway through an int; that int's remaining low bytes are ignored.
	    for(int i = 0; i < len; i++) {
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
            // Bytes are consumed four per word in order, so all 16 from longToBytes are used
            // exactly once.
            key[i] = bytes[count++] & 0xFF | (bytes[count++] & 0xFF)<< 8 | (bytes[count++] & 0xFF)<< 16 | (bytes[count++] & 0xFF)<< 24;
        }
	}
	private static byte[] getKeyBytes() {
		return longToBytes(getKeySeed());
	}
    /**
     * XTEA's round constant; 32 subtractions of it take sum from decryptSum down to zero.
     */
    private static final int delta = 0x9E3779B9;
}
