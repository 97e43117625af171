/*
 * Wraps one Android BLE GATT connection for measuring devices. initialize must run first to get
 * the adapter, and connect then opens or reuses a link whose events all go through one callback.
 * On connection the subclass hooks run and service discovery starts; a successful discovery
 * reaches the service listener, after which setCharacteristicNotification can switch notifications
 * on. Every incoming frame, write or notification, goes through dataArrived to the data listener,
 * and close ends the link.
 */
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

import java.util.List;
import java.util.UUID;

/**
 * 低功耗蓝牙(BLE)连接服务的公共部分: connection, GATT callback and notifications.
 * The subclass tells the page: the device name, the status shown (1 disconnected, 2 connected,
 * 3 progress, 5 error) and the device to remember.
 */
public abstract class BaseBluetoothService {

	/** 通知开关描述符(Client Characteristic Configuration) */
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private Context ctx;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Protected so subclasses can use the open connection directly; it is null before connect and
	 * after close.
	 */
	protected BluetoothGatt bluetoothGatt;
	/**
	 * The last address passed to connect; it decides whether connect reuses the current
	 * connection.
	 */
	private String bluetoothDeviceAddress;

	private OnServiceDiscoverListener onServiceDiscoverListener;
	private OnDataAvailableListener onDataAvailableListener;

	public interface OnServiceDiscoverListener {
		public void onServiceDiscover(BluetoothGatt gatt);
	}

	/**
	 * onCharacteristicWrite receives every frame routed through dataArrived, notifications
	 * included, not just writes.
	 */
	public interface OnDataAvailableListener {
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
	}

	protected BaseBluetoothService(Context ctx) {
		this.ctx = ctx;
	}

	/** 页面上的设备名称 */
	protected abstract String typeName();

	/** Shows info on the page and sends what to the page's handler. */
	protected abstract void sendStatus(String info, int what);

	/** 记下连接上的设备(Jk_Device) */
	protected abstract void saveInfo(String address);

	/** The status shown once the device is connected, before its services are read. */
	protected abstract void onConnected();

	/**
	 * Only one listener is held, so a new call replaces the old one, and null stops delivery.
	 */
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
	 * Connects to the device at address; the result arrives in the GATT callback. Reconnects the
	 * existing connection when the address is the same.
	 */
	public boolean connect(String address) {
		// Without a prior successful initialize the adapter is null, and nothing is attempted.
		if (bluetoothAdapter == null || address == null) {
			return false;
		}
		// With the same address and an open GATT object, this reconnects it instead of creating a
		// second one.
		if (bluetoothGatt != null && address.equals(bluetoothDeviceAddress)) {
			return bluetoothGatt.connect();
		}
		// getRemoteDevice throws IllegalArgumentException for an address that is not a valid
		// Bluetooth address.
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		// autoConnect false makes a direct connection attempt, and its outcome arrives later in
		// onConnectionStateChange.
		bluetoothGatt = device.connectGatt(ctx, false, gattCallback);
		// The address is stored even when connectGatt returns null; since bluetoothGatt is then
		// null, the next connect to the same address still creates a new connection.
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

	/**
	 * Turns the characteristic's notifications on or off, locally and on the device.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothGatt == null || characteristic == null) {
			return;
		}
		// This only makes the phone deliver notifications; the descriptor write below asks the
		// device to send them.
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// A characteristic without the configuration descriptor gets only the local switch.
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			// The write is asynchronous, so the method returns before the device applies it.
			bluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/** A frame from the device, handed to the data listener. */
	protected void dataArrived(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (onDataAvailableListener != null) {
			onDataAvailableListener.onCharacteristicWrite(gatt, characteristic);
		}
	}

	/**
	 * One callback instance serves every connection this object makes. Android calls it on a
	 * Binder thread, not the main thread, so the subclass hooks run there too.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// The status is shown and the device saved before discovery starts, and the
				// discovery result comes later in onServicesDiscovered.
				onConnected();
				saveInfo(gatt.getDevice().getAddress());
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// This shows status 1. The status argument is not checked, so an attempt that ends
				// in the disconnected state shows the same message.
				sendStatus(typeName() + "连接已断开", 1);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (onServiceDiscoverListener != null) {
					onServiceDiscoverListener.onServiceDiscover(gatt);
				}
			} else {
				// This shows status 5, and the service listener is not called.
				sendStatus("获取" + typeName() + "服务失败", 5);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (onDataAvailableListener != null) {
				onDataAvailableListener.onCharacteristicRead(gatt, characteristic, status);
			}
		}

		/** A frame written to the phone by the device. */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Handed on like a notification, and the status argument is not used.
			dataArrived(gatt, characteristic);
		}

		/** A notification before Android 13. */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Takes the same route as writes, so the listener cannot tell a notification from a
			// write.
			dataArrived(gatt, characteristic);
		}

		/** A notification from Android 13 on; the value is no longer set on the characteristic. */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			// Storing the value on the characteristic lets listeners read it from the
			// characteristic on every Android version.
			characteristic.setValue(value);
			dataArrived(gatt, characteristic);
		}
	};
}
