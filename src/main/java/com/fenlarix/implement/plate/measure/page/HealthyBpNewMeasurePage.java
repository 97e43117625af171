/*
 * Base for the measuring pages; it owns the Bluetooth LE link to the meter, the parsed reading
 * fields and the saving of readings. connectBpBluetooth posts code 0 and calls connectDevice,
 * which builds the service, enables the adapter and registers listeners. When scanLeDevice finds a
 * device named ClinkBlood it connects, and service discovery leads to displayGattServices wiring
 * up the characteristics. displayData splits an incoming reading, posts code 4 through the
 * subclass handler and saves it. Subclasses must assign handler before connectBpBluetooth runs,
 * and ctx must be an Activity because of finish and runOnUiThread.
 */
package com.fenlarix.implement.plate.measure.page;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkDevice;
import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.common.service.BpBluetoothService;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.List;

/**
 * 健康自测的血压页面
 * 
 */
public abstract class HealthyBpNewMeasurePage extends BasePage {
	public MessageHandler handler;
	public String contentInfo;
	public String typeName;
	protected int type;
	/**
	 * Static, so one value is shared by every page instance.
	 */
	public static int connectStatus = -1;
	private BluetoothAdapter mBluetoothAdapter;
	private static final String UUID_KEY_DATA = "0000fca2-0000-1000-8000-00805f9b34fb";
	private boolean mScanning;
	// Stops scanning after 10 seconds.
	private static final long SCAN_PERIOD = 10000;
	/**
	 * Bound to the looper of the thread that ran the constructor; it posts the scan timeout.
	 */
	private Handler mHandler;
	public static boolean inserted = true;

	// 接收到的收缩压，舒张压，脉率
	public String pcp, pdp, heartRate;
	public String ear;
	public String glu;
	public String hb;
	public String maiRate;
	public String pi;

	public HealthyBpNewMeasurePage(Context ctx, int type) {
		this.ctx = ctx;
		this.type = type;
		alert = new UIAlertNormal(ctx);
		mHandler = new Handler();
		controlService = new HealthyMeasureControlService(ctx);
	}

	private HealthyMeasureControlService controlService;

	protected void connectBpBluetooth() {
		typeName = HealthyMeasureControlService.getDeviceNameByType(type);
		contentInfo = "请连接" + typeName;
		// Code 0 shows this connect prompt in red in the subclass handlers.
		handler.sendEmptyMessage(0);
		connectDevice();
	}

	public BpBluetoothService bluetoothService;
	public int result;
	public String data;

	public void connectDevice() {
		bluetoothService = new BpBluetoothService(ctx, this);
		// If initialization fails, the hosting Activity is closed and no adapter or listener setup
		// happens.
		if (!bluetoothService.initialize()) {
			System.out.println("Unable to initialize Bluetooth");
			((Activity) ctx).finish();
			return;
		}
		// 开启蓝牙
		final BluetoothManager bluetoothManager = (BluetoothManager) ctx.getSystemService(
				Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter != null) {
			// enable() only asks the system to turn Bluetooth on and returns before the adapter is
			// actually on.
			if (mBluetoothAdapter.isEnabled() == false) {
				mBluetoothAdapter.enable();
			}
		}
		// Discovery results are routed to displayGattServices through this listener.
		bluetoothService.setOnServiceDiscoverListener(mOnServiceDiscover);
		bluetoothService.setOnDataAvailableListener(mOnDataAvailable);
	}

	/**
	 * 服务连接时的监听事件
	 */
	private BpBluetoothService.OnServiceDiscoverListener mOnServiceDiscover = new BpBluetoothService.OnServiceDiscoverListener() {

		public void onServiceDiscover(BluetoothGatt gatt) {
			displayGattServices(bluetoothService.getSupportedGattServices());
		}
	};

	/**
	 * 读取数据监听事件
	 */
	private BpBluetoothService.OnDataAvailableListener mOnDataAvailable = new BpBluetoothService.OnDataAvailableListener() {

		// Both callbacks are empty, so read and write completions are not acted on here.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
				int status) {

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

		}
	};

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a device whose name equals ClinkBlood, ignoring case, is taken, and
					// nameless devices are skipped before the compare. Scanning is stopped only
					// while mScanning says it runs, and then the service connects by address.
					if (JEREHCommStrTools.checkNotEmpty(device.getName())
							&& device.getName().equalsIgnoreCase("ClinkBlood")) {
						System.out.print("血压计名" + device.getName());
						// 如果和血压计名称相等 则发送 连接吗为3
						contentInfo = "已搜索到" + HealthyMeasureControlService.getDeviceNameByType(type) + ",连接中...";
						handler.sendEmptyMessage(3);
						if (mScanning) {
							mBluetoothAdapter.stopLeScan(mLeScanCallback);
							mScanning = false;
						}
						bluetoothService.connect(device.getAddress());
					}
				}
			});
		}
	};

	/**
	 * 服务连接时
	 * 
	 * @param gattServices
	 */
	public void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		// Takes the service with the fixed UUID and its host-to-slave and slave-to-host
		// characteristics; notification on s2h is switched on before after_contect runs.
		BluetoothGattService gattService = bluetoothService.getService(BpBluetoothService.UUID_WANKANG_SEVICES);
		bluetoothService.h2s = gattService.getCharacteristic(BpBluetoothService.UUID_HOST2SLAVE);
		bluetoothService.s2h = gattService.getCharacteristic(BpBluetoothService.UUID_SLAVE2HOST);
		bluetoothService.setCharacteristicNotification(bluetoothService.s2h, true);
		bluetoothService.s3h = gattService.getCharacteristic(BpBluetoothService.UUID_SLAVE3HOST);
		bluetoothService.after_contect();
		// Users whose bpType is PG get codes 1A and A1; any other value gets 01 and 00.
		if (UserContants.getUserInfo(ctx).getBpType().equals("PG")) {
			bluetoothService.code1 = "1A";
			bluetoothService.code2 = "A1";
		} else {
			bluetoothService.code1 = "01";
			bluetoothService.code2 = "00";
		}
	}

	// 扫描蓝牙设备
	public void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * Uses type as the record id, with the device address as the stored value.
	 */
	public void saveInfo(String address) {
		JkDevice jkDevice = new JkDevice();
		jkDevice.setId(type);
		jkDevice.setDevice(address);
		JEREHDBService.saveOrUpdate(ctx, jkDevice);
	}

	/**
	 * Fills the fields every reading shares: user name and id, location text and coordinates from
	 * LocationService, the current timestamp and type.
	 */
	public JkMeasure initEntity() {
		JkMeasure jkMeasure = new JkMeasure();
		jkMeasure.setAddUser(UserContants.getUserInfo(ctx).getName());
		jkMeasure.setUserId(UserContants.getUserInfo(ctx).getId());
		jkMeasure.setCatAddress(LocationService.getBaiduLocation(ctx));
		jkMeasure.setCatDate(JEREHCommDateTools.getCurrentTimestampDate());
		jkMeasure.setLatitude(LocationService.getBaiduLatitude(ctx));
		jkMeasure.setLongitude(LocationService.getBaiduLongitude(ctx));
		jkMeasure.setType(type);
		return jkMeasure;
	}

	// 保存到本地
	public synchronized void save() {
		JkMeasure jkMeasure = initEntity();
		if (type == 1) {
			jkMeasure.setPcp(pcp);
			jkMeasure.setPdp(pdp);
			jkMeasure.setHeartRate(heartRate);
			jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisBpByDoctor(ctx,
					JEREHCommNumTools.getFormatInt(pcp), JEREHCommNumTools.getFormatInt(pdp)));
		} else if (type == 3) {
			jkMeasure.setEar(ear);
			jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisEarByDoctor(ctx,
					JEREHCommNumTools.getFormatDouble(ear)));
		} else if (type == 2) {
			jkMeasure.setGlu(glu);
			jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisGluByDoctor(ctx,
					JEREHCommNumTools.getFormatDouble(glu)));
		}
		controlService.newThreadToSub(jkMeasure);
	}

	boolean first = true;

	/**
	 * 显示数据
	 */
	public void displayData(String data) {
		if (JEREHCommStrTools.checkNotEmpty(data)) {
			// Expects at least three &-separated fields in the order systolic, diastolic, rate, so
			// "120&80&72" gives pcp "120", pdp "80" and heartRate "72". Empty data is ignored.
			// Code 4 is only posted, so the screen updates later on the handler's looper, while
			// save runs at once.
			String[] stringArr = data.split("&");
			pcp = stringArr[0];
			pdp = stringArr[1];
			heartRate = stringArr[2];
			handler.sendEmptyMessage(4);
			save();
		}
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
