/*
 * Stand-in for the licence library's callback interface, which can't be had here (see README).
 * ScanCallbackAdapter implements it: a() allowed, a(int) refused with a code (291: try again), b() error.
 */
package com.a.a.a.a;

public interface m {
	void a();

	void a(int code);

	void b();
}
