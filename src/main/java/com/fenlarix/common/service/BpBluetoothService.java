package com.fenlarix.common.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.fenlarix.implement.plate.measure.page.HealthyBpNewMeasurePage;

import java.util.List;
import java.util.UUID;

/**
 * 血压计低功耗蓝牙(BLE)连接服务。
 * Commands go to h2s; readings come back as notifications on s2h, are parsed here and handed to
 * page.displayData("pcp&pdp&rate"). Status goes to the page's handler (1 disconnected, 2 ready
 * to measure, 3 progress, 5 error).
 */
public class BpBluetoothService {

	/** 血压计服务 */
	public static final UUID UUID_WANKANG_SEVICES = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	/** 主机→血压计: 命令 */
	public static final UUID UUID_HOST2SLAVE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	/** 血压计→主机: 测量结果(通知) */
	public static final UUID UUID_SLAVE2HOST = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	/** 血压计→主机: 设备状态 */
	public static final UUID UUID_SLAVE3HOST = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");

	/** 通知开关描述符(Client Characteristic Configuration) */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** 测量结果帧头: bytes 4-5 systolic (low 15 bits), byte 6 diastolic, byte 7 heart rate */
	private static final String RESULT_HEAD = "FE6A735A";

	public BluetoothGattCharacteristic h2s, s2h, s3h;
	/** 开始测量命令 (hex), set by the page from the user's bp type */
	public String code1;
	/** 停止测量命令 (hex) */
	public String code2;

	private Context ctx;
	private HealthyBpNewMeasurePage page;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	private String bluetoothDeviceAddress;

	private OnServiceDiscoverListener onServiceDiscoverListener;
	private OnDataAvailableListener onDataAvailableListener;

	public interface OnServiceDiscoverListener {
		public void onServiceDiscover(BluetoothGatt gatt);
	}

	public interface OnDataAvailableListener {
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	}

	public BpBluetoothService(Context ctx, HealthyBpNewMeasurePage page) {
		this.ctx = ctx;
		this.page = page;
	}

	public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
		onServiceDiscoverListener = l;
	}

	public void setOnDataAvailableListener(OnDataAvailableListener l) {
		onDataAvailableListener = l;
	}

	/**
	 * false when the phone has no Bluetooth.
	 */
	public boolean initialize() {
		bluetoothManager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager == null) {
			return false;
		}
		bluetoothAdapter = bluetoothManager.getAdapter();
		return bluetoothAdapter != null;
	}

	/**
	 * Connects to the device at address; the result arrives in the GATT callback.
	 */
	public boolean connect(String address) {
		if (bluetoothAdapter == null || address == null) {
			return false;
		}
		if (bluetoothGatt != null && address.equals(bluetoothDeviceAddress)) {
			return bluetoothGatt.connect();
		}
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		bluetoothGatt = device.connectGatt(ctx, false, gattCallback);
		bluetoothDeviceAddress = address;
		return bluetoothGatt != null;
	}

	/**
	 * Releases the connection when the measuring screen closes.
	 */
	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		if (bluetoothGatt == null) {
			return null;
		}
		return bluetoothGatt.getServices();
	}

	public BluetoothGattService getService(UUID uuid) {
		if (bluetoothGatt == null) {
			return null;
		}
		return bluetoothGatt.getService(uuid);
	}

	/**
	 * Turns the characteristic's notifications on or off, locally and on the device.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothGatt == null || characteristic == null) {
			return;
		}
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * The services are set up: the page shows its start button.
	 */
	public void after_contect() {
		sendStatus(page.typeName + "已连接，请点击开始测量", 2);
	}

	public void send_start() {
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

	private void sendStatus(String info, int what) {
		page.contentInfo = info;
		page.handler.sendEmptyMessage(what);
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
		if (data == null || data.length < 8 || !bytesToHexString(data).startsWith(RESULT_HEAD)) {
			return;
		}
		int pcp = (((data[4] & 0xFF) << 8) | (data[5] & 0xFF)) & 0x7FFF;
		int pdp = data[6] & 0xFF;
		int rate = data[7] & 0xFF;
		sendStatus("测量完毕", 3);
		page.displayData(pcp + "&" + pdp + "&" + rate);
	}

	private void dataArrived(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (onDataAvailableListener != null) {
			onDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
		}
		dealWithData(characteristic);
	}

	private static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	private static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		for (byte b : src) {
			String hv = Integer.toHexString(b & 0xFF).toUpperCase();
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendStatus(page.typeName + "已连接，正在读取服务...", 3);
				// 记下连接上的设备(Jk_Device)
				page.saveInfo(gatt.getDevice().getAddress());
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendStatus(page.typeName + "连接已断开", 1);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (onServiceDiscoverListener != null) {
					onServiceDiscoverListener.onServiceDiscover(gatt);
				}
			} else {
				sendStatus("获取" + page.typeName + "服务失败", 5);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (onDataAvailableListener != null) {
				onDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
			}
		}

		/** A frame written to the phone by the device; our own commands on h2s are skipped in dealWithData. */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			dataArrived(gatt, characteristic);
		}

		/** A notification before Android 13. */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			dataArrived(gatt, characteristic);
		}

		/** A notification from Android 13 on; the value is no longer set on the characteristic. */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			characteristic.setValue(value);
			dataArrived(gatt, characteristic);
		}
	};
}
