/*
 * Invokes BluetoothDevice's createBond and setPin by name through reflection and returns their
 * boolean results. Reflection failures propagate to the caller as exceptions.
 */
package com.fenlarix.common.service;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 蓝牙配对工具: calls BluetoothDevice's pairing methods by reflection, as older SDKs hide them.
 */
public class ClsUtils {

	/**
	 * Starts pairing with the device; true when the request was accepted.
	 */
	public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		// btClass must declare a public createBond with no parameters; otherwise getMethod throws
		// NoSuchMethodException.
		Method createBondMethod = btClass.getMethod("createBond");
		Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
		return returnValue.booleanValue();
	}

	/**
	 * Sets the PIN used by the next pairing, e.g. "1234".
	 */
	public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String str) throws Exception {
		Method setPinMethod = btClass.getMethod("setPin", byte[].class);
		// The PIN bytes come from String.getBytes with the platform charset and are passed as the
		// method's single byte[] argument.
		Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[] { str.getBytes() });
		return returnValue.booleanValue();
	}
}
