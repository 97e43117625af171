/*
 * Reads 8-byte frames from a device stream, turns each frame into a hex string and reports to an
 * IEarCallBack. Frames with known status prefixes produce prompt text, and other frames with the
 * device prefix produce a numeric reading. When the stream ends or throws, the loop stops and
 * reports connection loss. start only calls analyse, so whichever thread calls it is blocked for
 * the whole session.
 */
package com.fenlarix.common.service;

import com.fenlarix.implement.plate.measure.col.IEarCallBack;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.EOFException;
import java.io.InputStream;
import java.math.BigDecimal;

public class EarDevice
{
    private InputStream mmInStream;
    private IEarCallBack callBack;

    /**
     * @param inStream 设备输入流
     * @param _callBack 数据回调接口
     */
    public EarDevice(InputStream inStream, IEarCallBack _callBack)
    {
	mmInStream = inStream;
	callBack = _callBack;
    }

    /**
     * Blocks on the stream in a loop. Only the end of the stream or an exception ends it, reported
     * through OnConnectLose, and start() runs it on the calling thread.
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

		// A failed conversion or a frame beginning with four zero bytes is dropped without any
		// callback.
		if (hexadecimalStr == null || hexadecimalStr.startsWith("00000000"))
		    continue;

		// The status frames share the device prefix, so these checks must run before the reading
		// branch, or they would be parsed as readings.
		if (hexadecimalStr.startsWith("FE6A725A55AABB") || hexadecimalStr.startsWith("FE6A725A55BBBB"))
		{
		    callBack.OnShowInfo("请按键测量...");
		    continue;
		}

		if (hexadecimalStr.startsWith("FE6A725A55CCBB"))
		{
		    callBack.OnShowInfo("测量中，请稍后...");
		    continue;
		}

		byte[] valueBuf = new byte[2];

		// Bytes 4 and 5 form a big-endian value, divided by 100 and truncated to one decimal. For
		// example, 0x0E 0x10 gives 3600, and so 36.0. Results above 100 are dropped.
		if (hexadecimalStr.startsWith("FE6A725A"))
		{
		    valueBuf[0] = buffer[4];
		    valueBuf[1] = buffer[5];
		    int retvalue = Integer.parseInt(JEREHCommStrTools.byteToHexString(valueBuf), 16);
		    float value = new BigDecimal(retvalue / 100.0).setScale(1, BigDecimal.ROUND_DOWN).floatValue(); // 取一位小数
		    if (value <= 100)
		    {
			callBack.OnGetEarData(JEREHCommStrTools.getFormatStr(value));
		    }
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
