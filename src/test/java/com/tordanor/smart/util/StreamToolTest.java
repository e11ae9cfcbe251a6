/*
 * StreamTool.readLine is checked to return a header line without its CRLF and to leave the stream
 * just after it, so raw body bytes follow. At end of stream it returns null.
 */
package com.tordanor.smart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.PushbackInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.tordanor.smart.SmartTestRunner;

@RunWith(SmartTestRunner.class)
public class StreamToolTest {

	@Test
	public void readLineStopsAtTheHeaderLinesEnd() throws Exception {
		PushbackInputStream in = new PushbackInputStream(
				new ByteArrayInputStream("Socket-DbFile=4\r\nSQL\n".getBytes("US-ASCII")));
		assertEquals("Socket-DbFile=4", StreamTool.readLine(in));
		// The 4 matches the header's "=4"; the body's trailing "\n" belongs to the data, not to a
		// line.
		byte[] file = new byte[4];
		assertEquals(4, in.read(file));
		assertEquals("SQL\n", new String(file, "US-ASCII"));
		// The four body bytes emptied the stream, so there is no further line.
		assertNull(StreamTool.readLine(in));
	}
}
