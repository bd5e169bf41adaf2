/*
 * Checked registration error that carries a message or a numbered error code.
 */
package com.mirevo.reg;

class RegisterException extends Exception {
	RegisterException(String msg) {
		super(msg);
	}

	RegisterException(int traceId) {
		super("RegisterException, error #" + traceId);
	}
}
