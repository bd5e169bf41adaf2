/*
 * Holds four page margins, each set to .25 by the constructor.
 */
package com.mirevo.awt.ps;

class Margin {
	double top, left, bottom, right;

	Margin() {
		top    =
		left   =
		bottom =
		right  = .25;
	}
}
