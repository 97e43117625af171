/*
 * Reads 8-byte frames from a device stream in the same way as EarDevice, but with its own prefix
 * and conversion, and reports to an IGluCallBack. Frames starting with the prompt prefix produce a
 * message, and other frames with the device prefix produce a reading. When the stream ends or
 * throws, connection loss is reported. start runs analyse on the calling thread.
 */
package com.fenlarix.common.service;

import com.fenlarix.implement.plate.measure.col.IGluCallBack;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.EOFException;
import java.io.InputStream;
import java.math.BigDecimal;

public class GluDevice
{
    private InputStream mmInStream;
    private IGluCallBack callBack;

    /**
     * @param inStream 设备输入流
     * @param _callBack 数据回调接口
     */
    public GluDevice(InputStream inStream, IGluCallBack _callBack)
    {
	mmInStream = inStream;
	callBack = _callBack;
    }

    /**
     * Loops until the stream ends or throws; either is reported through OnConnectLose.
     */
    public void analyse()
    {
	byte[] buffer = new byte[8];
	try
	{
	    while (true)
	    {
		if (mmInStream.read(buffer) < 0)
		    throw new EOFException();
		String hexadecimalStr = JEREHCommStrTools.byteToHexString(buffer);
		System.out.println("......十六进制码 = " + hexadecimalStr + ".........count = ");

		if (hexadecimalStr == null || hexadecimalStr.startsWith("00000000"))
		    continue;

		// The shorter prefix already covers the longer one, so any frame whose fifth byte is 0x55
		// is treated only as a prompt.
		if (hexadecimalStr.startsWith("FE6A755A55AABBCC") || hexadecimalStr.startsWith("FE6A755A55"))
		{
		    callBack.OnShowInfo("请滴血进行测量...");
		    continue;
		}

		byte[] valueBuf = new byte[2];

		// Bytes 4 and 5 form a big-endian value, divided by 18 and rounded half-up to one decimal,
		// with no upper limit. For example, 0x00 0x5A gives 90, and so 5.0.
		if (hexadecimalStr.startsWith("FE6A755A"))
		{
		    valueBuf[0] = buffer[4];
		    valueBuf[1] = buffer[5];
		    int retvalue = Integer.parseInt(JEREHCommStrTools.byteToHexString(valueBuf), 16);
		    float value = new BigDecimal(retvalue / 18.0F).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue(); // 取一位小数
		    callBack.OnGetGluData(JEREHCommStrTools.getFormatStr(value));// 血糖

		}

	    }
	}
	catch (Exception e)
	{
	    callBack.OnConnectLose();
	    e.printStackTrace();
	}

    }

    public void start()
    {
	analyse();
    }
}
