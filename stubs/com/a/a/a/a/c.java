/*
 * Stand-in for the licence library's checker and the store's licence server behind it, which can't
 * be had here (see README). It always refuses: no key, setting, date or test switch makes it allow.
 */
package com.a.a.a.a;

public final class c {
	// not licensed; 291 would mean "try again"
	static final int NOT_LICENSED = 561;

	public void a(m callback) {
		callback.a(NOT_LICENSED);
	}
}
