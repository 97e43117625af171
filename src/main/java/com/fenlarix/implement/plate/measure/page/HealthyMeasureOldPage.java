/*
 * Runs a Bluetooth LE measurement session and turns each received frame into a saved measurement
 * record. connectDevice creates a BluetoothService, switches the adapter on and registers two
 * listeners; when services are discovered, displayGattServices schedules a read of one
 * characteristic, and every value delivered through onCharacteristicWrite goes to dealWidthData.
 * That method hex-encodes the frame, picks a branch by type (1, 2 or 3) and frame prefix, fills
 * the reading fields, posts a message code to handler and calls save. save builds a JkMeasure
 * through initEntity, checks the reading and hands the record to the control service, while the
 * static inserted flag gates repeated result frames.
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
import com.fenlarix.common.service.BluetoothService;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Title:HealthyMeasureOldPage
 * </p>
 * <p>
 * Description:健康管家界面
 * </p>
 */
public abstract class HealthyMeasureOldPage extends BasePage {

	/**
	 * Matched with case-sensitive equals against the characteristic UUID string in
	 * displayGattServices.
	 */
	private static final String UUID_KEY_DATA = "0000fca2-0000-1000-8000-00805f9b34fb";

	public MessageHandler handler;
	private HealthyMeasureControlService controlService;
	public String typeName;
	public static int connectStatus = -1;
	private Handler mHandler;

	/**
	 * In milliseconds: scanLeDevice(true) stops the scan 10 s after starting it.
	 */
	private static final long SCAN_PERIOD = 10000;

	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	public BluetoothService bluetoothService;
	

	public int result;
	protected int type;
	boolean first = true;
	/** 提示的信息 **/
	public String contentInfo;
	
	/** 血压信息 **/
	public String pcp;
	public String pdp;
	public String heartRate;
	/**耳温**/
	public String ear;
	public String pi;
	public String hb;
	public String maiRate;
	/** 血糖 **/
	public String glu;
	
	/** 返回的数据帧 **/
	public String data;

	/**
	 * handler is not created here and must be assigned before connectBluetooth or dealWidthData
	 * run, since both post messages through it at once.
	 */
	public HealthyMeasureOldPage(Context ctx, int type) {
		super();
		this.ctx = ctx;
		this.type = type;
		this.alert = new UIAlertNormal(ctx);
		this.mHandler = new Handler();
		this.controlService = new HealthyMeasureControlService(ctx);
	}

	/**
	 * 蓝牙连接
	 */
	protected void connectBluetooth() {
		this.typeName = HealthyMeasureControlService.getDeviceNameByType(this.type);
		this.contentInfo = "请连接" + typeName;
		this.handler.sendEmptyMessage(0);
		// 加载蓝牙工具类
		connectDevice();
	}

	/**
	 *<p> Title: connectDevice</p> 
	 *<p> Description:连接设备</p> 
	 */
	public void connectDevice() {
		// Each call makes a fresh service with this page passed in; on failed initialize, ctx is
		// cast to Activity and finished, and no listeners are registered.
		bluetoothService = new BluetoothService(ctx,this);
		if (!bluetoothService.initialize()) {
			System.out.println("Unable to initialize Bluetooth");
			((Activity) ctx).finish();
			return;
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) ctx
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// The adapter is only enabled when it exists and is currently off.
		if (mBluetoothAdapter != null) {
			if (!mBluetoothAdapter.isEnabled()) {
				mBluetoothAdapter.enable();
			}
		}
		// Without these two registrations, discovered services and incoming values never reach
		// this page.
		bluetoothService.setOnServiceDiscoverListener(mOnServiceDiscover);
		bluetoothService.setOnDataAvailableListener(mOnDataAvailable);
	}

	private BluetoothService.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothService.OnServiceDiscoverListener() {
		@Override
		public void onServiceDiscover(BluetoothGatt gatt) {
			displayGattServices(bluetoothService.getSupportedGattServices());
		}
	};

	/**数据回调**/
	
	private BluetoothService.OnDataAvailableListener mOnDataAvailable = new BluetoothService.OnDataAvailableListener() {

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Values arriving through this write callback are the ones parsed; the read callback
			// ignores its data.
			dealWidthData(characteristic.getValue());
				
		}
	};
	/**
	 * 分析处理数据
	 **/
	public void dealWidthData(byte[] data) {
		System.out.println("......字节码 = " + Arrays.toString(data));
		// Frames that are empty or start with four zero bytes ("00000000") are dropped before any
		// branch runs.
		String info = bytesToHexString(data);
		if (!JEREHCommStrTools.checkNotEmpty(info)
				|| info.startsWith("00000000")) {
			return;
		}
		System.out.println("......十六进制码 = " + info + ".........count = ");
		// Prefixes are tested longest first, because "FE6A755A55AABBCC" also starts with
		// "FE6A755A55" and "FE6A755A"; both prompt frames set inserted to true, which arms the
		// next result frame.
		if (type == 2) {
			if (info.startsWith("FE6A755A55AABBCC")) {
				inserted = true;
				this.contentInfo = "请滴血进行测量...";
				handler.sendEmptyMessage(3);
			} else if (info.startsWith("FE6A755A55")) {
				inserted = true;
				this.contentInfo = "请滴血进行测量...";
				handler.sendEmptyMessage(3);
			} else if (info.startsWith("FE6A755A") && data.length >= 6) {
				// Clearing inserted makes repeated result frames a no-op until a prompt frame or a
				// rejected value sets it again.
				if (inserted) {// 为了过滤重复的数据
					inserted = false;
					byte[] result = new byte[] { data[4], data[5] };
					// Bytes 4 and 5 form an unsigned big-endian value divided by 18, rounded
					// half-up to one decimal: 0x00 0x5A gives 90/18 = 5.0, and 100 gives 5.555… →
					// 5.6.
					BigDecimal bd = new BigDecimal(
							Integer.parseInt(bytesToHexString(result), 16) / 18f);
					bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);

					this.glu = JEREHCommStrTools.getFormatStr(bd.floatValue());
					this.contentInfo = "测量完毕";
					handler.sendEmptyMessage(4);
					// A non-positive value is not saved and re-arms inserted so a later result
					// frame is accepted.
					if (JEREHCommNumTools.getFormatDouble(glu) > 0) {
						save();
					} else {
						inserted = true;
					}
				}
			}
		} else if (type == 1) {
			if (info.startsWith("FE6A735A")) {
				inserted = false;
				// pcp takes bytes 4–5 with the top bit masked off (0x80 0x78 → 0x8078 & 0x7FFF =
				// 120); pdp and heartRate are single unsigned bytes 6 and 7.
				byte[] pcp = new byte[] { data[4], data[5] };
				byte[] pdp = new byte[] { data[6] };
				byte[] heartRate = new byte[] { data[7] };
				this.pcp = JEREHCommStrTools
						.getFormatStr(Integer
								.parseInt(bytesToHexString(pcp), 16) & 0x7FFF);
				this.pdp = JEREHCommStrTools
						.getFormatStr(Integer
								.parseInt(bytesToHexString(pdp), 16));
				this.heartRate = JEREHCommStrTools
						.getFormatStr(Integer
								.parseInt(bytesToHexString(heartRate), 16));
				handler.sendEmptyMessage(4);
				save();
			} else {
				// Any other frame while type is 1 only shows the finished prompt.
				this.contentInfo = "血压测量完毕，谢谢使用...";
				handler.sendEmptyMessage(3);
			}
		} else if (type == 3) {
			// The three prompt prefixes are tested before the shorter "FE6A725A", which all of
			// them also match.
			if (info.startsWith("FE6A725A55AABB")) {
				this.contentInfo = "请按键测量...";
				handler.sendEmptyMessage(3);
			} else if (info.startsWith("FE6A725A55BBBB")) {
				this.contentInfo = "请按键测量...";
				handler.sendEmptyMessage(3);
			} else if (info.startsWith("FE6A725A55CCBB")) {
				this.contentInfo = "测量中，请稍后...";
				handler.sendEmptyMessage(3);
			} else if (info.startsWith("FE6A725A") && data.length >= 6) {
				inserted = false;
				byte[] result = new byte[] { data[4], data[5] };
				// Bytes 4–5 divided by 100 and truncated to one decimal: 0x0E 0x6A → 3690 → 36.9;
				// results above 100 are dropped with inserted set to true.
				BigDecimal bd = BigDecimal.valueOf(
						Integer.parseInt(bytesToHexString(result), 16) / 100d);
				bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
				if(bd.floatValue() > 100){
					inserted = true;
					return;
				}
				this.ear = JEREHCommStrTools.getFormatStr(bd.floatValue());
				handler.sendEmptyMessage(4);
				save();
			}
		}
	}

	/**
	 * Static, so the flag is shared by every page instance; it starts armed.
	 */
	public static boolean inserted = true;

	/**
	 * Matching runs on the UI thread: the device name is compared case-insensitively with two
	 * fixed names, a running scan is stopped, then the service connects by address.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (JEREHCommStrTools.checkNotEmpty(device.getName())
							&& (device.getName()
									.equalsIgnoreCase(
											"ClinkBlood")
									|| device
											.getName()
											.equalsIgnoreCase(
													"Bluetooth BP"))) {
						contentInfo = "已搜索到"
								+ HealthyMeasureControlService
										.getDeviceNameByType(type)
								+ ",连接中...";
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
	 * A null list returns at once; for the one service UUID, a characteristic whose UUID equals
	 * UUID_KEY_DATA gets a read posted 500 ms later on mHandler.
	 */
	private void displayGattServices(List<BluetoothGattService> gattServices) {
		if (gattServices == null)
			return;
		for (BluetoothGattService gattService : gattServices) {
			if (gattService.getUuid().toString()
					.equalsIgnoreCase("0000fc00-0000-1000-8000-00805f9b34fb")) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					int property = gattCharacteristic.getProperties();
					if ((property | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
						if (gattCharacteristic.getUuid().toString()
								.equals(UUID_KEY_DATA)) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									bluetoothService.readCharacteristic(gattCharacteristic);
								}
							}, 500);
						}
					}
				}
			}
		}
	}

	/**
	 * Needs mBluetoothAdapter, which is set only in connectDevice, so that must run first; enable
	 * true posts a stop after SCAN_PERIOD and then starts scanning.
	 */
	public void scanLeDevice(final boolean enable) {
		if (enable) {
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
	 * Each byte is masked to 0–255 and written as two uppercase hex digits with a leading zero
	 * when needed, e.g. 0x0A → "0A" and -1 → "FF".
	 */
	protected String bytesToHexString(byte[] src) {
		StringBuffer stringBuilder = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv.toUpperCase());
		}
		return stringBuilder.toString();
	}

	/**
	 * 得到遮罩View
	 */
	public View getView() {
		return view;
	}

	/**
	 * 设置遮罩View
	 * 
	 * @param view
	 */
	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * The device record uses type as its id, so each measurement type has one stored device name.
	 */
	public void saveInfo(String deviceName) {
		JkDevice jd  = new JkDevice(); 
		jd.setId(type);
		jd.setDevice(deviceName);
		JEREHDBService.saveOrUpdate(ctx, jd);
	}

	/**
	 * Fills the current user, location, current timestamp and type; the reading itself is added by
	 * save.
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

	/**
	 * Synchronized on this page; type 3 accepts ear only in (33, 42], so 36.9 is submitted and
	 * 33.0 is not, type 2 needs glu > 0, and a rejected reading re-arms inserted and returns
	 * without submitting.
	 */
	public  synchronized void save() {
		
		JkMeasure jkMeasure = initEntity();
		if (type == 1) {
			jkMeasure.setPcp(this.pcp);
			jkMeasure.setPdp(this.pdp);
			jkMeasure.setHeartRate(this.heartRate);
			jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisBpByDoctor(ctx,
					JEREHCommNumTools.getFormatInt(pcp), JEREHCommNumTools.getFormatInt(pdp)));
		}else if (type == 3) {
			if(JEREHCommNumTools.getFormatFloat(ear)<=33 || JEREHCommNumTools.getFormatFloat(ear)>42){
				inserted = true;
				return;
			}
			jkMeasure.setEar(this.ear);
			jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisEarByDoctor(ctx, JEREHCommNumTools.getFormatDouble(ear)));
		}else  if (type == 2) {
			if(JEREHCommNumTools.getFormatFloat(glu)<=0){
				inserted = true;
				return;
			}
			jkMeasure.setGlu(this.glu);
			jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisGluByDoctor(ctx,
					JEREHCommNumTools.getFormatDouble(glu)));
		}
		// Types 1, 2 and 3 reach here with their reading set; any other type is submitted with
		// only the initEntity fields.
		this.controlService.newThreadToSub(jkMeasure);
	}
	
}
