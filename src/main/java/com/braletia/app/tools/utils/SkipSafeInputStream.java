package com.braletia.app.tools.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class SkipSafeInputStream extends FilterInputStream {
	/*
	 * Wrapper whose skip() keeps going until the requested length is skipped,
	 * falling back to reading single bytes when the wrapped stream's skip()
	 * makes no progress.
	 */
	public SkipSafeInputStream(InputStream inputStream) {
		super(inputStream);
	}

	@Override
	public long skip(long amount) throws IOException {
		long toSkip = amount;
		while (toSkip > 0) {
			// A zero return from skip does not mean end of stream, so a single-byte read decides.
			long skipped = in.skip(toSkip);
			if (skipped == 0) {
				// no bytes were skipped. Best chance fallback is to read from
				// the stream..
				int res = read();
				if (res < 0)
					// nothing left
					return amount - toSkip;
				else
					skipped = 1;
			}
			toSkip -= skipped;
		}
		return amount - toSkip;
	}
}
