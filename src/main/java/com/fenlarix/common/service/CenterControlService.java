/*
 * Wraps three server requests: user scores, a paged keyword search, and recording a browsed item.
 * Each method asks the base class for a request object filled from the stored Context, adds its
 * own values, and sends it through execute with a pair of integer codes. It then copies the
 * reply's code, message and payload into a DataControlResult. Any exception on the way replaces
 * the code with the server-error value and the message with the localized failure text. The nested
 * classes only hold integer category codes, and nothing in this class reads them.
 */
package com.fenlarix.common.service;

import android.content.Context;

import com.fenlarix.common.entity.BbsMemberOpLogs;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

import java.sql.Timestamp;

public class CenterControlService extends BaseControlService
{
    /**
     * Every method here reads this Context, both to build the request and to load the failure
     * string, so the constructor must receive a non-null one.
     */
    private Context ctx;

    public CenterControlService(Context ctx)
    {
	this.ctx = ctx;
    }

    /**
     * 获取用户分数
     * @return DataControlResult
     */
    public DataControlResult getuserScores()
    {

	DataControlResult dcr = null;

	try
	{
	    SerializableValueObject resultValue = this.getSerializableValueObject(this.ctx);
	    // Starts as a failure with the localized failure text, and the three setters below
	    // overwrite all of it with the server's reply. So after a normal return the code and
	    // message are always the server's own.
	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, this.ctx.getString(R.string.control_failure));

	    // The pair (26, 11) is handed to execute as given. search uses the same first code with 10
	    // as the second, so the second code alone separates the two requests.
	    SerializableResultObject resultObject = execute(26, 11, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    // The payload is stored exactly as execute returned it; no type check or conversion
	    // happens here.
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    // Reached for an exception from building the request, from execute, or from reading its
	    // reply. If it happens after some setters ran, the payload set by then stays in the
	    // result.
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(this.ctx.getString(R.string.control_failure));
	}
	return dcr;

    }

    /**
     * 获取我的 列表
     * @param pageIndex 页码
     * @param pageSize 每页记录数量
     * @param keyword 关键字
     * @param lastdate 最后日期
     * @return DataControlResult
     */
    public DataControlResult search(int pageIndex, int pageSize, String keyword, Timestamp lastdate)
    {

	DataControlResult dcr = null;

	try
	{
	    // Page index, page size and last date go to the base-class builder. The keyword is set
	    // afterwards on the built object, so a null keyword is passed on unchanged.
	    SerializableValueObject resultValue = this.getSerializableValueObject(this.ctx, pageIndex, pageSize, lastdate);
	    resultValue.setKeyWord(keyword);
	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, this.ctx.getString(R.string.control_failure));

	    // Same handling as getuserScores apart from the codes (26, 10) and the paging fields
	    // carried in the request.
	    SerializableResultObject resultObject = execute(26, 10, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(this.ctx.getString(R.string.control_failure));
	}
	return dcr;

    }

    /**
     * 最近浏览新增
     */
    public DataControlResult SetLogs(int dataPkid, String infoCatalogNo, String opCatalogNo)
    {

	DataControlResult dcr = null;

	try
	{
	    // The log entity carries the item's id as its parent id plus the two catalog codes from
	    // the caller. None are checked here, so null codes go out as they are.
	    BbsMemberOpLogs logs = new BbsMemberOpLogs();
	    logs.setParentId(dataPkid);
	    logs.setInfoCatalogNo(infoCatalogNo);
	    logs.setOpCatalogNo(opCatalogNo);

	    SerializableValueObject resultValue = this.getSerializableValueObject(this.ctx);
	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, this.ctx.getString(R.string.control_failure));
	    // Set after the default result is made, so a failure while building the base request
	    // leaves the entity unsent.
	    resultValue.setSerialObject(logs);

	    // (2, 1) is the only code pair in this class with a first code other than 26.
	    SerializableResultObject resultObject = execute(2, 1, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(this.ctx.getString(R.string.control_failure));
	}
	return dcr;

    }

    // 搜索分类
    public static class SalesCatalogNo
    {
	/**
	 * Listed in SalesCatalogNo, ProjectCatalogNo and JobCatalogNo, 0 sits next to the category
	 * values 1, 2 and so on.
	 */
	public final static int All = 0;
	public final static int ZJ = 1;// 重机
	public final static int PARTS = 2;// 配件
    }

    // 信息类型

    public static class NearByCatalogNo
    {
	public final static int Sales = 1;// 营销
	public final static int Bidding = 2;// 招投标
	public final static int Customer = 3;// 合作商家
	public final static int Dealer = 4;// 经销商
	public final static int Ex = 5;// 展会
	public final static int Job = 6;// 招聘/交易
	public final static int Machine = 7;// 整机
	public final static int Project = 8;// 施工
	public final static int Trade = 9;// 交易
	public final static int SaleOutlets = 10;// 销售点
	public final static int Part = 11;// 配件
    }

    // 经销商
    public static class DealerCatalogNo
    {

	public final static int Dealer = 1;// 经销商
	public final static int Parts = 2;// 配件店
	public final static int Vender = 3;// 供应商
	public final static int Pit = 4;// 采石场
    }

    // 施工项目
    public static class ProjectCatalogNo
    {

	public final static int All = 0;
	public final static int ISCOMMENCED = 1;// 正在进行
	public final static int UNCOMMENCED = 2;// 未进行
	public final static int ISFINISH = 3;// 已结束
    }

    // 招聘/交易
    public static class JobCatalogNo
    {

	public final static int All = 0; // 全部
	public final static int Qiuzhi = 1; // 求职
	public final static int Zhaopin = 2; // 招聘
	/**
	 * DRIVER and XUETU reuse the values 1 and 2 of Qiuzhi and Zhaopin. An int alone cannot tell
	 * which meaning it carries; that depends on the field it is compared with.
	 */
	public final static int DRIVER = 1;// 司机
	public final static int XUETU = 2;// 学徒
	public final static int SM = 3;// 纯销售
	public final static int QT = 4;// 其他
    }

    // 产品品牌
    public static final class ProductCatalogNo
    {
	public final static int YUCHAI = 1;
	public final static int ATLS = 2;
	public final static int DOOSAN = 3;
	public final static int LOVOL = 4;
	public final static int CAT = 7;
	public final static int LSD = 8;
	public final static int HAIER = 9;
	public final static int LG = 10;
	public final static int PPJQC = 11;
	public final static int RILI = 12;
	public final static int SANYI = 13;
	public final static int XG = 14;
	public final static int SHZN = 16;
	public final static int SZJJ = 17;
	public final static int SG = 18;
	public final static int VOLOV = 19;
	public final static int XD = 20;
	public final static int XS = 22;
	/**
	 * Declarations are not in numeric order; SDLG sits between 22 and 24. Values also skip numbers
	 * and jump to 1000–1007, so a simple range check cannot validate a brand code.
	 */
	public final static int SDLG = 15;
	public final static int YM = 24;
	public final static int ZYDL = 25;
	public final static int ZLZK = 26;
	public final static int ZZZJ = 27;
	public final static int LONGGONG = 28;
	public final static int XUGONG = 29;
	public final static int KS = 30;
	public final static int JBT = 31;
	public final static int JT = 32;
	public final static int ZN = 33;
	public final static int SCD = 34;
	public final static int RSJX = 35;
	public final static int ZYJJ = 36;
	public final static int HPZG = 37;
	public final static int DAXIANG = 46;
	public final static int CG = 1002;
	public final static int SHANMAO = 1001;
	public final static int SHANFGONG = 1007;
	public final static int QLM = 1000;
	public final static int OTHERS = 38;// 其它

    }

    // 设备类别主表
    public static final class ProductType
    {
	/**
	 * Two standalone values rather than a range; nothing in this class relates them to
	 * MachineCatalogNo.
	 */
	public static final int PRODUCTTYPE = 37;
	public static final int SECONDTYPE = 7;
    }

    // 二级目录
    public static final class MachineCatalogNo
    {
	public final static int ALL = 0;// 全部
	public final static int WJJ = 1;// 挖掘机
	public final static int ZZJ = 2;// 装载机
	public final static int XWZ = 3;// 旋挖钻
	public final static int TTJ = 4;// 推土机
	public final static int QZJ = 5;// 起重机
	public final static int YLJ = 6;// 压路机
	public final static int PDJ = 7;// 平地机
	public final static int ZLJX = 8;
	public final static int HNT = 9;// 混凝土设备
	public final static int PSJ = 10;
	public final static int CC = 11;
	public final static int QT = 12;// 其他
	public final static int ZXKC = 13;
	/**
	 * BC jumps to 22 after 13, so the codes in this class are not contiguous.
	 */
	public final static int BC = 22;
    }

    // 配件类别
    public static final class PartsCatalogNo
    {
	/**
	 * Declared out of numeric order, with gaps at 7–9 and 14; look values up by name, not by
	 * position.
	 */
	public final static int DIPAN = 13;// 底盘
	public final static int DIANQI = 10;// 电器配件
	public final static int Douchi = 1;// 斗齿
	public final static int FaDong = 2;// 发动机配件
	public final static int LvXin = 3;// 滤芯
	public final static int PuTong = 4;// 普通配件
	public final static int YeYa = 5;// 液压件
	public final static int YouYe = 6;// 油液
	public final static int XIANGJIAO = 11;// 橡胶件
	public final static int YISUN = 12; // 易损件
	public final static int WADOU = 15;// 挖斗、属具
	public final static int QITA = 16;// 其他配件
    }

    // 订单类型
    public static final class OrderCatalogNo
    {
	public final static int QIUGOU = 1; // 求购
	public final static int CHUSHOU = 2; // 出售
	public final static int QIUZU = 3; // 求租
	public final static int CHUZU = 4; // 出租
    }

}
