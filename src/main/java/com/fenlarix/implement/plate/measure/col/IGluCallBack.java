package com.fenlarix.implement.plate.measure.col;

/**
 * 血糖蓝牙通讯接口
 */
public interface IGluCallBack {

	//连接中断
	public void OnConnectLose();
	//显示血糖信息
	public void OnGetGluData(String glu);
	//显示用户消息
	public void OnShowInfo(String info);
}
