package com.fenlarix.implement.plate.measure.col;

/**
 * 血压蓝牙通讯接口
 */
public interface IBpCallBack {

	//连接中断
	public void OnConnectLose();
	//显示血压信息
	public void OnGetBpData(String sp, String dp, String pr);
	//显示用户消息
	public void OnShowInfo(String info);
}
