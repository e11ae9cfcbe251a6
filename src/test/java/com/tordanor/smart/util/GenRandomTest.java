package com.tordanor.smart.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.tordanor.smart.SmartTestRunner;

/** The native RF codes: a send-RF frame FF EE | D3 band 00 00 lenH lenL pulses | sum | EF FE. */
@RunWith(SmartTestRunner.class)
public class GenRandomTest {

	@Test
	public void ev1527CodeIsASendRfFrameOfItsKeyOnItsBand() {
		byte[] code = GenRandom.getRealBuffer(GenRandom.gen002(0xa5f00f, GenRandom.RF433M));
		assertFrame(code, 0x10, 24);
		assertEquals(0xa5f00f, key(code, 24));
		assertFrame(GenRandom.createEV1527Code(GenRandom.RF315M), 0x00, 24);
	}

	@Test
	public void livoloCodeHasBit20SetAndItsLowBitsClear() {
		byte[] code = GenRandom.createLIVOLOCode();
		assertFrame(code, 0x10, 21);
		assertEquals(0x100000, key(code, 21) & 0x100007);
	}

	private static void assertFrame(byte[] code, int band, int bits) {
		int len = 4 * (bits + 1);
		assertEquals(8 + len + 3, code.length);
		assertEquals(0xff, code[0] & 0xff);
		assertEquals(0xee, code[1] & 0xff);
		assertEquals(0xd3, code[2] & 0xff);
		assertEquals(band, code[3]);
		assertEquals(len, ((code[6] & 0xff) << 8) | (code[7] & 0xff));
		int sum = 0;
		for (int i = 2; i < code.length - 3; i++) {
			sum += code[i] & 0xff;
		}
		assertEquals((byte) sum, code[code.length - 3]);
		assertEquals(0xef, code[code.length - 2] & 0xff);
		assertEquals(0xfe, code[code.length - 1] & 0xff);
	}

	/** After the sync pair, a bit's high pulse is longer than its low pulse for a one. */
	private static int key(byte[] code, int bits) {
		int key = 0;
		for (int i = 0; i < bits; i++) {
			int at = 12 + 4 * i;
			int high = ((code[at] & 0xff) << 8) | (code[at + 1] & 0xff);
			int low = ((code[at + 2] & 0xff) << 8) | (code[at + 3] & 0xff);
			key = (key << 1) | (high > low ? 1 : 0);
		}
		return key;
	}
}
