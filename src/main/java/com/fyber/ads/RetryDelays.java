package com.fyber.ads;

/**
 * Increasing retry delays, doubling at each step.
 */
public final class RetryDelays {
	/**
	 * Six steps, 10 ms up to 320 ms, adding up to 630 ms.
	 */
	public static final long[] delaysMs = new long[]{10, 20, 40, 80, 160, 320};
}
