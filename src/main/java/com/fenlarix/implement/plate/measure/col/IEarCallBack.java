package com.fenlarix.implement.plate.measure.col;

/**
 * 耳温蓝牙通讯接口
 */
public interface IEarCallBack {

	//连接中断
	public void OnConnectLose();
	//显示耳温信息
	public void OnGetEarData(String ear);
	//显示用户消息
	public void OnShowInfo(String info);
}
