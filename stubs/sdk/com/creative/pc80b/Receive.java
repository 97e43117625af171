package com.creative.pc80b;

import java.util.Vector;

/**
 * Stand-in for the PC80B ECG SDK's receive buffer (com.creative.pc80b.Receive).
 * ECG appends every real-time sample it reads to originalData; the app resets it per page.
 */
public class Receive {
	public static Vector<Integer> originalData = new Vector<Integer>();
}
