/*
 * Captures standard out while Logger prints, and checks that each line of a message comes out
 * prefixed with "Unity - " and that a null or empty message prints nothing.
 */
package com.DortaVel.UnityLog;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoggerTest {
	private static String printed(Runnable print) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			print.run();
		} finally {
			System.setOut(out);
		}
		// Carriage returns are dropped, so the check holds whatever line separator println uses.
		return buffer.toString().replace("\r", "");
	}

	@Test
	public void printsEachLineWithUnityPrefixAndNothingForNullOrEmpty() {
		assertEquals("Unity - first\nUnity - second\n", printed(() -> Logger.Print("first\nsecond")));
		assertEquals("Unity - bad\nUnity - news\n", printed(() -> Logger.PrintError("bad\nnews")));
		assertEquals("", printed(() -> { Logger.Print(null); Logger.Print(""); }));
	}
}
