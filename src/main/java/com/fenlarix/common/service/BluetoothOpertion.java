/*
 * Drives classic Bluetooth for the measurement page. It registers a broadcast receiver, starts
 * discovery on a worker thread, keeps only found devices with one of three fixed names, and
 * connects to a chosen device on a dedicated thread through BluetoothConnector. Connection state
 * is shared through the static HealthyMeasurePage.connectStatus, which every stage writes using
 * the private status constants. The open socket is kept in the static blueSocket so other code can
 * use or close it, and results reach the caller only through IBluetoothCallBack. The usual order
 * is discovery, then connect on a found device, then disConnect and stopDiscovery to release the
 * socket and unregister the receiver.
 */
package com.fenlarix.common.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.fenlarix.implement.plate.measure.page.HealthyMeasurePage;
import com.fenlarix.implement.plate.measure.tool.IBluetoothCallBack;
import com.fenlarix.platform.tools.JEREHCommNumTools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothOpertion {
	
	/**
	 * 正常状态
	 */
	private static final int BLUETOOTH_STATUS_NORMAL = 0;

	/**
	 * 正在进行搜索
	 */
	private static final int BLUETOOTH_STATUS_DISCOVERING = 1;
	
	/**
	 * 搜索已结束
	 */
	private static final int BLUETOOTH_STATUS_DISCOVERYED = 2;
	
	/**
	 * 正在连接蓝牙
	 */
	private static final int BLUETOOTH_STATUS_CONNECTING = 3;
	
	/**
	 * 已连接蓝牙
	 */
	private static final int BLUETOOTH_STATUS_CONNECTED = 4;
	
	private static final UUID MyUUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private IBluetoothCallBack callBack;
	private Context context;

	private BluetoothAdapter adapter;
	/**
	 * Holds the devices matched in the current scan; it is cleared at the start of each
	 * discovery() and handed to OnDiscoveryCompleted when the scan finishes.
	 */
	private List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	private Thread disTimerTh,mTimeThread;
	private int timerOutCnt =0;
	private boolean timeoutIng = true;
	/**
	 * Keeps registration and unregistration paired; Android throws IllegalArgumentException when
	 * unregistering a receiver that is not registered.
	 */
	private boolean registered = false;
	// Member fields
	private connect mConnectThread;
	/**
	 * Static, so it outlives this instance. The connect thread sets it on success, and disConnect
	 * or connect.cancel clears it.
	 */
	public static BluetoothConnector.NativeBluetoothSocket blueSocket = null;

	/**
	 * The receiver is registered even when the device has no adapter. In that case the caller gets
	 * NOBLUETOOTHADAPTER through OnException, and the adapter-checking methods return false or
	 * null.
	 */
	public BluetoothOpertion(Context context, IBluetoothCallBack _callBack)
			throws NullPointerException {

		if (context == null || _callBack == null) {
			throw new NullPointerException("context or callBack is NULL");
		}

		this.context = context;
		this.callBack = _callBack;

		adapter = BluetoothAdapter.getDefaultAdapter();
		registerReceiver();
		if (adapter == null) {
			callBack.OnException(ExceptionCode.NOBLUETOOTHADAPTER);
		}
	}


	public boolean isOpen() {
		return adapter == null ? false : adapter.isEnabled();
	}


	public boolean open() {
		// Returns true at once when already enabled; otherwise it returns the result of enable(),
		// which only starts switching the adapter on, so it may not be enabled yet.
		return adapter == null ? false : (isOpen() ? true : adapter.enable());
	}


	public boolean close() {
		// An adapter that is already disabled counts as success.
		return adapter == null ? false : (isOpen() ? adapter.disable() : true);
	}


	public Set<BluetoothDevice> getBondedDevices() {
		return adapter != null ? adapter.getBondedDevices() : null;
	}


	/**
	 * 开始扫描蓝牙设备.
	 */
	public void discovery() {
		
		// Resets the shared status before the worker thread sets DISCOVERING, and re-registers the
		// receiver because stopDiscovery unregisters it.
		HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_NORMAL;
		registerReceiver();
		deviceList.clear();
		new Thread(new discovery(),"discoveryThread").start();
		
	}

	/**
	 * 停止扫描蓝牙设备.
	 */
	public void stopDiscovery() {
		// Cancels only when the shared status says a scan is running. The receiver is unregistered
		// in every case, so no found, finished or bond broadcasts arrive until discovery() runs
		// again.
		if (HealthyMeasurePage.connectStatus == BLUETOOTH_STATUS_DISCOVERING) {
			cancelDiscovery();
			HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_NORMAL;
		}
		unRegisterReceiver();
	}


	/**
	 * 销毁蓝牙连接
	 */
	public void distroyThread() {
		// Closes BluetoothConnector's own static socket, not blueSocket; disConnect handles that
		// one.
		if(BluetoothConnector.bluetoothSocket != null) {
			try {
				BluetoothConnector.bluetoothSocket.close();
				BluetoothConnector.bluetoothSocket = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 取消扫描外部设备
	 */
	public void cancelDiscovery() {
		if (adapter != null && adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
	}

	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BluetoothDevice.ACTION_FOUND)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String name = device.getName();
				// Unnamed devices are skipped. Only the three names below, compared
				// case-insensitively, are kept and reported through OnFindDevice, and a device
				// announced twice in one scan is added twice.
				if (name != null) {
					if(name.equalsIgnoreCase("ClinkBlood")
							|| (name.equalsIgnoreCase("PC80B"))
							||(name.equalsIgnoreCase("PC-60NW-1"))
							) {
								deviceList.add(device);
								callBack.OnFindDevice(device);
					}
				}
			} else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
				callBack.OnDiscoveryCompleted(deviceList);
			}else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){    
				BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);    
				switch (btDevice.getBondState()) {    
				case BluetoothDevice.BOND_NONE:    
					Log.d("BlueToothTestActivity", "取消配对");    		        
					break;
				case BluetoothDevice.BOND_BONDING:    
					Log.d("BlueToothTestActivity", "正在配对......");      		        
					break;
				case BluetoothDevice.BOND_BONDED:    
					Log.d("BlueToothTestActivity", "完成配对");
					// On JELLY_BEAN_MR2 or later, the connect thread only bonds an unbonded device
					// without connecting (see run). Reaching BOND_BONDED here therefore starts the
					// actual connection.
					if(JEREHCommNumTools.getFormatInt(Build.VERSION.SDK)>= Build.VERSION_CODES.JELLY_BEAN_MR2){
						try {
							connect(btDevice);						
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}					
					break;
				default:
					break;
				}  
			}
		}
	};

	private void registerReceiver() {
		// The early return stops a second call from registering the same receiver again.
		if (registered) {
			return;
		}
		registered = true;
		IntentFilter bluetoothFilter = new IntentFilter();
		bluetoothFilter.addAction(BluetoothDevice.ACTION_FOUND);
		bluetoothFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);	
		bluetoothFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		context.registerReceiver(bluetoothReceiver, bluetoothFilter);
	}

	private void unRegisterReceiver() {
		if (!registered) {
			return;
		}
		registered = false;
		context.unregisterReceiver(bluetoothReceiver);
	}


	public List<BluetoothDevice> getDeviceList() {
		return deviceList;
	}

	/**
	 * 开始连接设备
	 * 
	 * @param device
	 */
	public void connect(BluetoothDevice device)throws Exception {
		// A second call while connecting is refused through OnConnectFail("connecting") instead of
		// starting another thread. A null device is ignored silently, with the status left
		// unchanged.
		if (HealthyMeasurePage.connectStatus != BLUETOOTH_STATUS_CONNECTING) {
			if (device != null) {
				HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_CONNECTING;
				mConnectThread = new connect(device);
				mConnectThread.start();
			}
		} else {
			callBack.OnConnectFail("connecting");
		}
	}

	/**
	 * 已经连接
	 */
	public void connected() {
		// 连接已建立，只放掉连接线程，不关闭正在使用的 blueSocket
		if (mConnectThread != null) {
			mConnectThread = null;
		}		
	}


	/**
	 * 断开链接
	 */
	public void disConnect(){
			
		// The status is reset before closing, so the page sees NORMAL even if closing throws. The
		// streams are closed before the socket, and blueSocket is cleared only if every close
		// succeeds.
		HealthyMeasurePage.connectStatus= BLUETOOTH_STATUS_NORMAL;
		
		if(blueSocket!=null){			
			try {							
				InputStream is = blueSocket.getInputStream();
				OutputStream os = blueSocket.getOutputStream();
				if(is != null) {
					is.close();
				}
				if(os != null) {
					os.close();
				}
				blueSocket.close();
				blueSocket=null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	 /**
	  * Looks up setDiscoverableTimeout and setScanMode by reflection to make the adapter
	  * connectable and discoverable for timeout seconds; failures are only printed.
	  */
	 private void setDiscoverableTimeout(int timeout) {  
	        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();  
	        try {  
	            Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);  
	            setDiscoverableTimeout.setAccessible(true);  
	            Method setScanMode =BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);   
	            setScanMode.setAccessible(true);  
	  
	            setDiscoverableTimeout.invoke(adapter, timeout);  
	            setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, timeout);  
	        } catch (Exception e) {  
	            e.printStackTrace();  
	        }  
	    } 
	
	
	/**
	 * Starts bonding through the reflected createBond only when the device is not bonded at all; a
	 * device that is bonding or bonded is left alone.
	 */
	private void createBond(BluetoothDevice mDevice){
		try
		 {
			if(mDevice.getBondState() == BluetoothDevice.BOND_NONE) 
			{
			   Method creMethod = BluetoothDevice.class.getMethod("createBond");
			   System.out.println("开始配对");
			   creMethod.invoke(mDevice);
			}
		 }
		catch (Exception e)
		{
		   e.printStackTrace();
		}
	}
	
	/**
	 * pair
	 * 
	 *@param strAddr   address of Bluetooth
	 *@param strPsw    password of Bluetooth
	 *@return          result of paired
	 */
	public boolean pair(String strAddr, String strPsw)
	{   
		// A true result means the pin and bond calls did not throw, not that pairing finished;
		// completion arrives later as ACTION_BOND_STATE_CHANGED.
		boolean result = false;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();    
		if(!bluetoothAdapter.isEnabled()){
			bluetoothAdapter.enable();
		}
		if(!BluetoothAdapter.checkBluetoothAddress(strAddr)){ 
			Log.d("mylog", "devAdd un effient!");
		}
		BluetoothDevice remotedevice = bluetoothAdapter.getRemoteDevice(strAddr); 
		
		 // Unbonded devices get the pin set and then a bond request; bonded ones get bond, pin,
		 // then bond again. In both branches an exception makes the method return false.
		 if (remotedevice.getBondState() != BluetoothDevice.BOND_BONDED)    
		 {    	 
			 try {    
				 Log.d("mylog", "NOT BOND_BONDED");   
				 ClsUtils.setPin(remotedevice.getClass(), remotedevice, strPsw); // 手机和蓝牙采集器配对    
				 ClsUtils.createBond(remotedevice.getClass(), remotedevice);    	 
				 result = true;
			 } catch (Exception e) {   
				 Log.d("mylog", "setPiN failed!");
				 e.printStackTrace();    
				 }      		  
		    }   
		    else      
		    {  
		    	Log.d("mylog", "HAS BOND_BONDED");  
		    	try{  						
		    		ClsUtils.createBond(remotedevice.getClass(), remotedevice);    	            	    	    	 
		    		ClsUtils.setPin(remotedevice.getClass(), remotedevice, strPsw); // 手机和蓝牙采集器配对       
		    		ClsUtils.createBond(remotedevice.getClass(), remotedevice);
		    		result = true;
		    	}  
		    	catch(Exception e)  
		    	{
		    		Log.d("mylog", "setPiN failed!");
		    		e.printStackTrace();
		    	}
		    }
		   return result;
		}

	/**
	 * 使用线程开始蓝牙连接操作
	 * 
	 */
	private class connect extends Thread {

		public volatile boolean stop = false;
		private BluetoothConnector socketConnect;
		private BluetoothDevice mDevice;
		private int version;

		private int number = 0;

		@SuppressLint("NewApi")
		public connect(BluetoothDevice _mDevice) {
			mDevice = _mDevice; 
			version = Integer.parseInt(android.os.Build.VERSION.SDK);
			// Passes true for the second argument only below GINGERBREAD_MR1; what that flag
			// controls is decided inside BluetoothConnector.
			socketConnect = new BluetoothConnector(
					_mDevice,
					(version >= Build.VERSION_CODES.GINGERBREAD_MR1) ? false : true, 
					adapter,
					null
			);
		}

		@Override
		public void run() {
			// Requests -20, the most favourable priority on Android's thread priority scale, for
			// the connection attempt.
			android.os.Process.setThreadPriority(-20);
			setName("Connet thread");
			HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_CONNECTING;
			// On JELLY_BEAN_MR2 or later with an unbonded device, this run only starts pairing
			// with the fixed pin and resets the status to NORMAL; the receiver connects once
			// BOND_BONDED arrives. On older versions, or with an already bonded device, it
			// connects directly.
			if(JEREHCommNumTools.getFormatInt(Build.VERSION.SDK)>= Build.VERSION_CODES.JELLY_BEAN_MR2
					&&mDevice.getBondState() == BluetoothDevice.BOND_NONE){//没有配对，先配对
				pair(mDevice.getAddress(),"1234");
				HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_NORMAL;
			}else{
				try {
					blueSocket = socketConnect.connect();
					if (blueSocket != null) {						
						// OnConnected runs before the status becomes CONNECTED, so the callback
						// still observes CONNECTING.
						callBack.OnConnected(blueSocket);
						HealthyMeasurePage.connectStatus= BLUETOOTH_STATUS_CONNECTED;
					} else {
						HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_NORMAL;
						callBack.OnConnectFail("连接失败");
					}	
				} catch (IOException e) {
					// Setting the status back to NORMAL lets connect() accept a new attempt; only
					// IOException is handled here.
					HealthyMeasurePage.connectStatus= BLUETOOTH_STATUS_NORMAL;
					callBack.OnConnectFail("连接失败");
					e.printStackTrace();
				} finally {
					System.out.println(Thread.currentThread().getName()
							+ " thread is finish");
				}
			}
			
		}

		public void cancel() {
			try {
				if(blueSocket!=null){					
					blueSocket.close();
					blueSocket = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}

	private class discovery implements Runnable {

		@Override
		public void run() {
			// Runs on its own thread. startDiscovery only begins the scan, and results return
			// through the receiver as ACTION_FOUND and ACTION_DISCOVERY_FINISHED. When Bluetooth
			// is off, the callback gets BLUETOOTHNOTOPEN and the status stays NORMAL as set by
			// discovery().
			if (!isOpen()) {
				callBack.OnException(ExceptionCode.BLUETOOTHNOTOPEN);
				return;
			} else {
				HealthyMeasurePage.connectStatus = BLUETOOTH_STATUS_DISCOVERING;
				adapter.startDiscovery();
			}
		}
	}


	/** 蓝牙错误相关代码 */
	public static class ExceptionCode {
		/** 本设备不支持蓝牙技术 */
		public static final int NOBLUETOOTHADAPTER = 2;
		/** 蓝牙没有打开 */
		public static final int BLUETOOTHNOTOPEN = 0;
		/** 寻找设备超时 */
		public static final int DISCOVERYTIMEOUT = 1;
	}
}
