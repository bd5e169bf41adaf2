package com.mirevo.reg.util;

/**
 * Reads what a registration code holds. The vendor's code format is not known, so no code is
 * read: no machine number, no extension, no ISV matches, and every code is refused.
 */
public class RegAlgorithm {

	/** The machine number a code is made for; -1, none, for every code. */
	public static int getMacNum(String regCode) {
		// These results are fixed: the code argument is never read, so every value, null too,
		// gives the same answer.
		return -1;
	}

	/** The number of grace period extensions a code gives; 0 for every code. */
	public static int getExtNum(String regCode) {
		return 0;
	}

	/** Whether a code is made for the ISV; false for every code. */
	public static boolean checkISV(String regCode, String isv) {
		return false;
	}
}
