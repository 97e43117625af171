/*
 * Callbacks for Bluetooth scanning and connecting: each found device, the full list when discovery
 * ends, the connected socket, a failure message, or an integer exception code.
 */
package com.fenlarix.implement.plate.measure.tool;

import android.bluetooth.BluetoothDevice;

import com.fenlarix.common.service.BluetoothConnector;

import java.util.List;

public interface IBluetoothCallBack {
	/**
	 * 扫描蓝牙的回调动作
	 */
	public void OnFindDevice(BluetoothDevice mDevice);
	public void OnDiscoveryCompleted(List<BluetoothDevice> deviceList);
	public void OnConnected(BluetoothConnector.NativeBluetoothSocket mbluetoothSocket);
	public void OnConnectFail(String msg);
	public void OnException(int exceptionType);
}
