/*
 * Makes random codes through the native library GenRandom, which is loaded when the class
 * initialises. Each create method picks a random key, passes it to a native generator and trims
 * the result with getRealBuffer.
 */
package com.tordanor.smart.util;

import java.util.Random;

public class GenRandom {
	static {
		System.loadLibrary("GenRandom");
	}
	
	public static final byte RF315M = 1;
	public static final byte RF433M = 2;
	
	public GenRandom() {
		
	}
	
	public static native byte[] gen001(int key);
	public static native byte[] gen002(int key, byte type);

	public static byte[] createLIVOLOCode() {
		byte[] array = null;
        Random random = new Random();
		// nextInt(0x1FFFFF) yields 0 to 0x1FFFFE, so bits 21 to 23 are already clear.
		int key = random.nextInt(0x1FFFFF);
		// Clears the low three bits and sets bit 20, e.g. 0x0ABCDF becomes 0x0ABCD8 and then
		// 0x1ABCD8.
		key = 0x100000 | (key & ~0xE00007);
		array = gen001(key);
		array = getRealBuffer(array);
		return array;
	}
	
	public static byte[] getRealBuffer(byte [] array) {
		// A null buffer is returned as null. Otherwise it must hold at least 1024 bytes.
		if (array != null) {
			// the native buffer stores the payload length in its last byte
			int len = array[1023];
			// A length of 0 yields an empty array, and only the first len bytes are copied.
			byte[] tmp_array = new byte[len];
			for (int i = 0; i< len; i++) {
				tmp_array[i] = array[i];
			}
			array = tmp_array;
		}
		return array;
	}
	
	public static byte[] createEV1527Code(byte type) {
		int key;
		byte[] array = null;
        Random random = new Random();
		// The bound 0x10000 * 256 equals 0x1000000, so the key is any 24-bit value from 0 to
		// 0xFFFFFF.
		key = random.nextInt(0x10000 * 256);
	
		array = gen002(key, type);
		array = getRealBuffer(array);
		return array;
	}
}
