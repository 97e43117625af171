/*
 * Reads one kind of health record for a user and draws it as a scrollable line chart. onCreate
 * reads the intent extras, shows a loading text and runs loadData on a worker thread, which fills
 * the shared labels and values lists. A Handler made on the UI thread then posts showLine, which
 * sizes and adds a LineView that draws from those same lists. type picks the entity class, the
 * local query, the line names and the title, so the switch statements must agree.
 */
package com.fenlarix.implement.plate.line.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlarix.common.entity.JkBong;
import com.fenlarix.common.entity.JkBp;
import com.fenlarix.common.entity.JkEar;
import com.fenlarix.common.entity.JkGlu;
import com.fenlarix.common.entity.JkOximeter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.socket.object.DataControlResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 健康趋势图: a line of the latest records of one kind ("type" 1 血压, 2 血糖, 3 耳温, 4 手环,
 * 5 血氧) of the user "userId", from the last three months, oldest on the left. The rows come from
 * the server like the record lists, or from the local records without a connection.
 */
public class HealthyDrawLineActivity extends JEREHBaseActivity {

	/** 最多显示的记录数 */
	private static final int MAX_COUNT = 30;

	/**
	 * deviceType is used only in the server query.
	 */
	private int userId;
	private int type;
	private int deviceType;
	private HealthyControlService controlService;

	private RelativeLayout contentView;
	private TextView infoText;

	/** 各点的日期 */
	private List<String> labels = new ArrayList<String>();
	/** 各条线的数值, one list per line */
	private List<List<Float>> values = new ArrayList<List<Float>>();
	/**
	 * Set in loadData only when rows exist; showLine reads it only when labels is non-empty, which
	 * implies it was set.
	 */
	private String[] lineNames;
	private static final int[] LINE_COLORS = { Color.RED, Color.BLUE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("userId"));
		type = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("type"));
		deviceType = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("deviceType"));
		controlService = new HealthyControlService(this);

		setContentView(R.layout.ecg_show_content);
		contentView = (RelativeLayout) findViewById(R.id.contentView);
		infoText = (TextView) findViewById(R.id.nAnalysis);
		UITextView leftBtn = (UITextView) findViewById(R.id.leftBtn);
		leftBtn.setText(getTypeName() + "趋势");
		JEREHCommBasicTools.setPageTitle(this, leftBtn, 2);
		infoText.setText("正在加载...");

		// Loaded on a worker thread; the chart is added on the UI thread afterwards.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				try {
					loadData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					public void run() {
						showLine();
					}
				});
			}
		}.start();
	}

	/**
	 * Any other type gives an empty name, so the title reads just 趋势.
	 */
	private String getTypeName() {
		switch (type) {
		case 1:
			return "血压";
		case 2:
			return "血糖";
		case 3:
			return "耳温";
		case 4:
			return "手环";
		case 5:
			return "血氧";
		}
		return "";
	}

	/**
	 * The newest MAX_COUNT rows of the last three months, from the server, or from the local
	 * records when the request fails (an empty answer stays empty).
	 */
	private void loadData() {
		String endDate = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", JEREHCommDateTools.getCurrentTimestampDate());
		String startDate = JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		Class<?> cls = getEntityClass();
		List<?> rows = null;
		DataControlResult result = controlService.getHealthyListByNet(this, 1, MAX_COUNT, type, startDate, endDate,
				userId, deviceType);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS) && result.getResultObject() != null) {
			rows = JEREHCommStrTools.getListByJson(result.getResultObject(), cls);
		} else {
			// The local records are used whenever the server call fails or returns no object.
			JEREHPageUtils page = getListByDB(startDate, endDate);
			if (page != null) {
				rows = page.getItem();
			}
		}
		if (rows == null) {
			return;
		}
		// The rows come newest first; the line runs oldest to newest.
		List<Object> list = new ArrayList<Object>(rows);
		Collections.reverse(list);
		lineNames = getLineNames();
		// One value list per line is made before any row is added, so addRow can index 0 and, for
		// two-line kinds, 1.
		for (int i = 0; i < lineNames.length; i++) {
			values.add(new ArrayList<Float>());
		}
		for (Object row : list) {
			addRow(row);
		}
	}

	private Class<?> getEntityClass() {
		// Any type outside 1 to 4 is read as oximeter rows, while getListByDB returns null outside
		// 1 to 5, so an unknown type has no local fallback.
		switch (type) {
		case 1:
			return JkBp.class;
		case 2:
			return JkGlu.class;
		case 3:
			return JkEar.class;
		case 4:
			return JkBong.class;
		default:
			return JkOximeter.class;
		}
	}

	private JEREHPageUtils getListByDB(String startDate, String endDate) {
		switch (type) {
		case 1:
			return controlService.getBpListByDB(this, 1, MAX_COUNT, startDate, endDate, userId);
		case 2:
			return controlService.getGluListByDB(this, 1, MAX_COUNT, startDate, endDate, userId);
		case 3:
			return controlService.getEarListByDB(this, 1, MAX_COUNT, startDate, endDate, userId);
		case 4:
			return controlService.getBongListByDB(this, 1, MAX_COUNT, startDate, endDate, userId);
		case 5:
			return controlService.getOximeterListByDB(this, 1, MAX_COUNT, startDate, endDate, userId);
		}
		return null;
	}

	private String[] getLineNames() {
		switch (type) {
		case 1:
			return new String[] { "收缩压", "舒张压" };
		case 2:
			return new String[] { "血糖" };
		case 3:
			return new String[] { "耳温" };
		case 4:
			return new String[] { "卡路里" };
		default:
			return new String[] { "血氧", "脉率" };
		}
	}

	/**
	 * Each row adds one date label and one value to every line of its kind, keeping the lines as
	 * long as labels; the kind is found by instanceof, so rows must be of the entity class for
	 * type.
	 */
	private void addRow(Object row) {
		Timestamp date = null;
		if (row instanceof JkBp) {
			JkBp bp = (JkBp) row;
			date = bp.getCatDate();
			values.get(0).add((float) bp.getPcp());
			values.get(1).add((float) bp.getPdp());
		} else if (row instanceof JkGlu) {
			JkGlu glu = (JkGlu) row;
			date = glu.getCatDate();
			values.get(0).add(JEREHCommNumTools.getFormatFloat(glu.getGlu()));
		} else if (row instanceof JkEar) {
			JkEar ear = (JkEar) row;
			date = ear.getCatDate();
			values.get(0).add(JEREHCommNumTools.getFormatFloat(ear.getEar()));
		} else if (row instanceof JkBong) {
			JkBong bong = (JkBong) row;
			date = bong.getCatDate();
			values.get(0).add(JEREHCommNumTools.getFormatFloat(bong.getCalories()));
		} else if (row instanceof JkOximeter) {
			JkOximeter oxi = (JkOximeter) row;
			date = oxi.getCatDate();
			values.get(0).add((float) oxi.getSpo());
			values.get(1).add((float) oxi.getPr());
		}
		// A missing date still adds an empty label so points and labels stay aligned.
		labels.add(date == null ? "" : JEREHCommDateTools.getFormatDate("MM-dd", date));
	}

	private void showLine() {
		if (labels.isEmpty()) {
			infoText.setText("暂无" + getTypeName() + "记录");
			return;
		}
		// Twelve blood-pressure rows give, for example, 最近12次记录：收缩压(红)，舒张压(蓝).
		StringBuilder info = new StringBuilder("最近" + labels.size() + "次记录：");
		for (int i = 0; i < lineNames.length; i++) {
			info.append(i == 0 ? "" : "，").append(lineNames[i]).append(i == 0 ? "(红)" : "(蓝)");
		}
		infoText.setText(info.toString());
		LineView lineView = new LineView(this);
		// At least the screen width, wider (and scrolled) when the points need more room.
		int step = JEREHCommBasicTools.dip2px(this, 48);
		// At a density where 48dp is 144px, 30 points need 31 × 144 = 4464px, far wider than a
		// 1080px screen; 5 points need 864px, so the screen width wins.
		int width = Math.max(JEREHCommBasicTools.getScreenWidth(this), step * (labels.size() + 1));
		lineView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		contentView.addView(lineView);
	}

	/**
	 * 折线图: each line is drawn point by point on one shared scale, values written above the
	 * points and dates along the bottom.
	 */
	class LineView extends View {
		private Paint linePaint = new Paint();
		private Paint textPaint = new Paint();
		private Paint axisPaint = new Paint();

		public LineView(Context context) {
			super(context);
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(JEREHCommBasicTools.dip2px(context, 2));
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.DKGRAY);
			textPaint.setTextSize(JEREHCommBasicTools.dip2px(context, 11));
			textPaint.setTextAlign(Paint.Align.CENTER);
			axisPaint.setColor(Color.LTGRAY);
			axisPaint.setStrokeWidth(1);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int count = labels.size();
			if (count == 0) {
				return;
			}
			// All lines share one scale, so the two pressures, or saturation and pulse, are drawn
			// on the same axis.
			float max = -Float.MAX_VALUE;
			float min = Float.MAX_VALUE;
			for (List<Float> line : values) {
				for (Float v : line) {
					max = Math.max(max, v);
					min = Math.min(min, v);
				}
			}
			// A flat series would divide by zero below; widening by one each way, all 36.5 becomes
			// 35.5 to 37.5 and is drawn at mid height.
			if (max == min) {
				max = max + 1;
				min = min - 1;
			}
			float pad = JEREHCommBasicTools.dip2px(getContext(), 24);
			float left = pad;
			float top = pad;
			float bottom = getHeight() - pad;
			// Points are spread evenly between the side pads; a single point gets step 0 and sits
			// on the left pad.
			float step = count > 1 ? (getWidth() - 2 * pad) / (count - 1) : 0;
			canvas.drawLine(left, bottom, getWidth() - pad, bottom, axisPaint);
			for (int i = 0; i < count; i++) {
				float x = left + i * step;
				canvas.drawLine(x, top, x, bottom, axisPaint);
				// Each date sits one text height plus 4px below the axis.
				canvas.drawText(labels.get(i), x, bottom + textPaint.getTextSize() + 4, textPaint);
			}
			for (int n = 0; n < values.size(); n++) {
				List<Float> line = values.get(n);
				// Colours cycle by line index, so a third line would reuse red.
				linePaint.setColor(LINE_COLORS[n % LINE_COLORS.length]);
				float lastX = 0, lastY = 0;
				for (int i = 0; i < line.size(); i++) {
					float x = left + i * step;
					// Linear map from min..max onto bottom..top: with min 60, max 140 and value
					// 100 the point sits halfway up.
					float y = bottom - (line.get(i) - min) / (max - min) * (bottom - top);
					if (i > 0) {
						canvas.drawLine(lastX, lastY, x, y, linePaint);
					}
					// Each point gets a dot with twice the stroke width as radius, and its value
					// 8px above it.
					canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
					canvas.drawText(formatValue(line.get(i)), x, y - 8, textPaint);
					lastX = x;
					lastY = y;
				}
			}
		}
	}

	/** 120.0 is written 120, 6.7 stays 6.7 */
	private static String formatValue(float v) {
		// Equality with the rounded value picks out whole numbers, which are then written without
		// a decimal part.
		return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(v);
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
