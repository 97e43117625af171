/*
 * Connects to a BLE meter through the base class and routes everything to a HealthyMeasureOldPage.
 * Status text and codes go through sendStatus and the device address through saveInfo.
 * readCharacteristic subscribes to and reads the characteristic the page chooses.
 */
package com.fenlarix.common.service;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.fenlarix.implement.plate.measure.page.HealthyMeasureOldPage;

/**
 * 低功耗蓝牙(BLE)连接服务，用于血糖仪和耳温计。
 * The device's notifications reach the page through OnDataAvailableListener.onCharacteristicWrite;
 * connection status goes to the page's handler (1 disconnected, 2 connected, 5 error).
 */
public class BluetoothService extends BaseBluetoothService {

	private HealthyMeasureOldPage page;

	public BluetoothService(Context ctx, HealthyMeasureOldPage page) {
		super(ctx);
		this.page = page;
	}

	/**
	 * Turns on the characteristic's notifications, so the device's frames keep arriving, and
	 * reads its current value.
	 */
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		// Without a gatt connection nothing is subscribed or read.
		if (bluetoothGatt == null) {
			return;
		}
		setCharacteristicNotification(characteristic, true);
		bluetoothGatt.readCharacteristic(characteristic);
	}

	@Override
	protected String typeName() {
		return page.typeName;
	}

	@Override
	protected void sendStatus(String info, int what) {
		// The text is stored before the message is sent, so the handler finds the new text when it
		// handles the code.
		page.contentInfo = info;
		page.handler.sendEmptyMessage(what);
	}

	@Override
	protected void saveInfo(String address) {
		page.saveInfo(address);
	}

	@Override
	protected void onConnected() {
		sendStatus(typeName() + "已连接", 2);
	}
}
