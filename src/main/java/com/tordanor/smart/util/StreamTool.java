package com.tordanor.smart.util;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * Reads the text header lines that come before the raw file bytes of a database share.
 */
public class StreamTool {

	/**
	 * Reads one line, byte by byte, and returns it without its end. A line ends at "\r\n", "\n" or
	 * a lone "\r"; after a lone "\r" the following byte is pushed back, so nothing past the line is
	 * consumed. Returns null at the end of the stream when nothing was read.
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while (true) {
			c = in.read();
			if (c == -1 || c == '\n')
				break;
			if (c == '\r') {
				int next = in.read();
				if (next != '\n' && next != -1)
					in.unread(next);
				break;
			}
			line.append((char) c);
		}
		if (c == -1 && line.length() == 0)
			return null;
		return line.toString();
	}
}
