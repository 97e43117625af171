/*
 * Base for pages that connect to a Bluetooth device through BluetoothOpertion and keep per-type
 * connection status and prompt text in DeviceContants for types 5 and 6. initPage builds the
 * control service, device name and entity, then either reuses a type-6 connection already marked
 * Touched or starts discovery. The callback chain goes from a name match in OnFindDevice to
 * connect, then OnConnected stores the socket in a static field and starts ReadThread, which opens
 * the streams and calls the readdata hook. A search that ends without a match starts a new one.
 */
package com.fenlarix.implement.plate.measure.page;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.common.service.BluetoothConnector;
import com.fenlarix.common.service.BluetoothOpertion;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.measure.col.DeviceContants;
import com.fenlarix.implement.plate.measure.col.HealthyMeasureControl.ContactInfo;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.implement.plate.measure.tool.IBluetoothCallBack;
import com.fenlarix.platform.ui.UITextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class HealthyMeasurePage extends BasePage {

	protected HealthyMeasureControlService controlService;
	protected Handler uiHandler;
	// -----------------------------------------------------------
	public static int connectStatus = -1;
	/**
	 * finish is true when no search is running; find records that the current search already
	 * matched a device.
	 */
	private boolean find = false;
	private boolean finish = true;
	protected BluetoothOpertion bluetoothOper;
	// -----------------------------------------------------------
	protected UITextView leftBtn;
	protected UITextView contactInfo;
	// -----------------------------------------------------------
	protected int type;
	protected String deviceName = "";
	// -----------------------------------------------------------
	protected JkMeasure jkMeasure;
	// -----------------------------------------------------------

	public HealthyMeasurePage(Context ctx, int type) {
		super();
		this.ctx = ctx;
		this.type = type;
	}

	/**
	 * 初始化页面
	 */
	protected void initPage() {
		// uiHandler is not assigned in this class and is used below, so it must be set before
		// initPage.
		this.controlService = new HealthyMeasureControlService(ctx);
		this.deviceName = HealthyMeasureControlService.getDeviceNameByType(type);
		this.jkMeasure = this.controlService.initEntity();
		// 连接已开启，直接使用
		if (this.getStatusByType(type) == ContactInfo.Touched && type == 6) {
			this.setContactByType(type, deviceName + "已连接，请测量");
			uiHandler.sendEmptyMessage(1);
		} else {
			bluetoothOper = new BluetoothOpertion(ctx, new myBluetoothCallBack());
			this.deviceDiscovery();
		}
	}

	/**
	 * 搜索设备
	 */
	protected void deviceDiscovery() {
		// Calls made while a search is running are ignored, so at most one search runs at a time.
		if (finish) {
			find = false;
			finish = false;
			// 修改数据
			this.setContactByType(type, deviceName + "搜索中...");
			uiHandler.sendEmptyMessage(1);
			// 开始搜索
			bluetoothOper.discovery();
		}
	}

	/**
	 * 废止连接，释放资源……
	 */
	public void cancelDiscovery() {
		// 解除搜索
		if (bluetoothOper != null) {
			bluetoothOper.stopDiscovery();
		}
		// For type 6 the whole process is ended instead of disconnecting.
		if (type == 6) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			bluetoothOper.disConnect();
		}
	}

	/**
	 * 连接失败处理
	 */
	protected void connectLost() {
		bluetoothOper.disConnect();
		// Marking TouchLost keeps initPage from treating the connection as reusable.
		this.setStatusByType(type, ContactInfo.TouchLost);
		// 修改数据
		this.setContactByType(type, deviceName + "未连接，请重新连接");
		uiHandler.sendEmptyMessage(1);
	}

	private class myBluetoothCallBack implements IBluetoothCallBack {
		@Override
		public void OnFindDevice(BluetoothDevice device) {
			if (device != null) {
				System.out.println(device.getName() + "\n");
				// The name is compared case-insensitively with the fixed name for the type from
				// getDeviceName.
				if (device != null
						&& device.getName() != null
						&& device.getName().equalsIgnoreCase(getDeviceName(type))) {
					// Guard per search: the first matching device sets find and later matches
					// return, so only one connect is attempted.
					if (!find) {
						connectStatus = 0;
					} else {
						return;
					}
					// 能找到指定设备
					find = true;
					// Discovery is cancelled before connecting, after the shared static
					// connectStatus was set to 0.
					bluetoothOper.cancelDiscovery();
					System.out.println("搜索到设备:" + device.getAddress());
					// 修改数据
					setStatusByType(type, ContactInfo.Touching);
					setContactByType(type, "已搜索到" + deviceName + ",连接中...");
					uiHandler.sendEmptyMessage(1);
					try {
						bluetoothOper.connect(device);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void OnDiscoveryCompleted(List<BluetoothDevice> devices) {
			// Setting finish first lets deviceDiscovery start again; without a match, searches
			// repeat after each one ends.
			finish = true;
			System.out.println("搜索完成");
			if (!find) {
				deviceDiscovery();// 未搜索到指定设备，尝试继续搜索
			}
		}

		@Override
		public void OnConnected(BluetoothConnector.NativeBluetoothSocket socket) {
			// Stored in a static field so ReadThread can open the streams from it.
			BluetoothOpertion.blueSocket = socket;
			setStatusByType(type, ContactInfo.Touched);
			// 修改数据
			setContactByType(type, deviceName + "已连接，请测量");
			uiHandler.sendEmptyMessage(1);
			System.out.println("连接成功");
			ReadThread rt = new ReadThread();
			rt.start();
		}

		@Override
		public void OnConnectFail(String err) {
			connectLost();
		}

		@Override
		public void OnException(int info) {
			System.out.println("产生异常 " + info);
		}
	}

	protected InputStream mmInStream;
	protected OutputStream mmOutStream;

	private class ReadThread extends Thread {
		@Override
		public void run() {
			try {
				// Streams are assigned before readdata runs; any exception, including one thrown
				// by readdata, ends in connectLost.
				mmInStream = BluetoothOpertion.blueSocket.getInputStream();
				mmOutStream = BluetoothOpertion.blueSocket.getOutputStream();
				readdata();
			} catch (Exception e) {
				e.printStackTrace();
				connectLost();
			}
		}
	}

	/**
	 * Empty hook that subclasses override to read from mmInStream and write to mmOutStream.
	 */
	protected void readdata() {

	}

	// -----------------------------------------------------------
	protected int getStatusByType(int type) {
		// Types other than 5 and 6 report status 0.
		int connetStatus = 0;
		switch (type) {
		case 5:
			connetStatus = DeviceContants.getOxiStatus();
			break;
		case 6:
			connetStatus = DeviceContants.getEcgStatus();
			break;
		default:
			break;
		}
		return connetStatus;
	}

	/**
	 * Types other than 5 and 6 are ignored here and in setContactByType.
	 */
	protected void setStatusByType(int type, int status) {
		switch (type) {
		case 5:
			DeviceContants.setOxiStatus(status);
			break;
		case 6:
			DeviceContants.setEcgStatus(status);
			break;
		default:
			break;
		}
	}

	protected void setContactByType(int type, String info) {
		switch (type) {
		case 5:
			DeviceContants.setOxiContactInfo(info);
			break;
		case 6:
			DeviceContants.setEcgContactInfo(info);
			break;
		default:
			break;
		}
	}

	/**
	 * Any type other than 5 falls back to the type-6 name.
	 */
	protected String getDeviceName(int type) {
		String name = "";
		switch (type) {
		case 5:
			name = "PC-60NW-1";
			break;
		case 6:
			name = "PC80B";
			break;
		default:
			name = "PC80B";
		}
		return name;
	}

}
