/*
 * Drives a BLE blood pressure meter through the overridden hooks of BaseBluetoothService. The
 * characteristics h2s, s2h and s3h are assigned from outside. Once they are set, after_contect
 * offers the start button, and send_start and send_stop write the hex commands in code1 and code2
 * to h2s. dataArrived passes every notification to dealWithData, which turns result frames from
 * s2h into the page's display string.
 */
package com.fenlarix.common.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.fenlarix.implement.plate.measure.page.HealthyBpNewMeasurePage;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.util.UUID;

/**
 * 血压计低功耗蓝牙(BLE)连接服务。
 * Commands go to h2s; readings come back as notifications on s2h, are parsed here and handed to
 * page.displayData("pcp&pdp&rate"). Status goes to the page's handler (1 disconnected, 2 ready
 * to measure, 3 progress, 5 error).
 */
public class BpBluetoothService extends BaseBluetoothService {

	/** 血压计服务 */
	public static final UUID UUID_WANKANG_SEVICES = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	/** 主机→血压计: 命令 */
	public static final UUID UUID_HOST2SLAVE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	/** 血压计→主机: 测量结果(通知) */
	public static final UUID UUID_SLAVE2HOST = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	/** 血压计→主机: 设备状态 */
	public static final UUID UUID_SLAVE3HOST = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");

	/** 测量结果帧头: bytes 4-5 systolic (low 15 bits), byte 6 diastolic, byte 7 heart rate */
	private static final String RESULT_HEAD = "FE6A735A";

	/**
	 * These are public and assigned outside this class; write does nothing while h2s is null.
	 */
	public BluetoothGattCharacteristic h2s, s2h, s3h;
	/** 开始测量命令 (hex), set by the page from the user's bp type */
	public String code1;
	/** 停止测量命令 (hex) */
	public String code2;

	private HealthyBpNewMeasurePage page;

	public BpBluetoothService(Context ctx, HealthyBpNewMeasurePage page) {
		super(ctx);
		this.page = page;
	}

	/**
	 * Returns null until the base class holds a gatt connection.
	 */
	public BluetoothGattService getService(UUID uuid) {
		if (bluetoothGatt == null) {
			return null;
		}
		return bluetoothGatt.getService(uuid);
	}

	/**
	 * The services are set up: the page shows its start button.
	 */
	public void after_contect() {
		sendStatus(page.typeName + "已连接，请点击开始测量", 2);
	}

	public void send_start() {
		// The status is sent even when write skipped the command because the gatt, h2s or the code
		// is missing.
		write(code1);
		sendStatus("测量中，请稍后...", 3);
	}

	public void send_stop() {
		write(code2);
		sendStatus("已停止测量", 3);
	}

	private void write(String hex) {
		if (bluetoothGatt == null || h2s == null || hex == null) {
			return;
		}
		h2s.setValue(hexToBytes(hex));
		bluetoothGatt.writeCharacteristic(h2s);
	}

	@Override
	protected String typeName() {
		return page.typeName;
	}

	@Override
	protected void sendStatus(String info, int what) {
		page.contentInfo = info;
		page.handler.sendEmptyMessage(what);
	}

	@Override
	protected void saveInfo(String address) {
		page.saveInfo(address);
	}

	@Override
	protected void onConnected() {
		sendStatus(typeName() + "已连接，正在读取服务...", 3);
	}

	/**
	 * A frame from s2h: a result frame goes to the page as "pcp&pdp&rate", e.g. FE6A735A 0078 50
	 * 48 gives "120&80&72".
	 */
	private void dealWithData(BluetoothGattCharacteristic characteristic) {
		if (!UUID_SLAVE2HOST.equals(characteristic.getUuid())) {
			return;
		}
		byte[] data = characteristic.getValue();
		// Frames shorter than 8 bytes or with another header are ignored, so only complete result
		// frames reach the page.
		if (data == null || data.length < 8 || !JEREHCommStrTools.byteToHexString(data).startsWith(RESULT_HEAD)) {
			return;
		}
		// The top bit of byte 4 is masked off: bytes 0x80 0x78 give 0x8078 & 0x7FFF = 120.
		int pcp = (((data[4] & 0xFF) << 8) | (data[5] & 0xFF)) & 0x7FFF;
		int pdp = data[6] & 0xFF;
		int rate = data[7] & 0xFF;
		sendStatus("测量完毕", 3);
		page.displayData(pcp + "&" + pdp + "&" + rate);
	}

	/** Our own commands on h2s are skipped in dealWithData. */
	@Override
	protected void dataArrived(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// super runs first, so the base class sees every notification before it is parsed here.
		super.dataArrived(gatt, characteristic);
		dealWithData(characteristic);
	}

	private static byte[] hexToBytes(String hex) {
		// Each pair of hex digits becomes one byte, and an odd trailing digit is dropped. A
		// non-hex pair throws NumberFormatException. "FE6A" gives {(byte) 0xFE, 0x6A}, and the
		// first byte is -2 as a Java byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
