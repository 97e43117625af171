/*
 * Shows an ECG result: reads waveform samples, an analysis code and a submit flag from the
 * launching intent, fills a measurement record, optionally submits it, and draws the waveform. The
 * record is built in onCreate. One second later the waveform view is added on the UI thread, where
 * the inner view puts each sample in its own pixel column and joins neighbouring samples with
 * lines.
 */
package com.fenlarix.implement.plate.measure.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.implement.plate.measure.col.HealthyMeasureControl.MeasureType;
import com.fenlarix.implement.plate.measure.service.HealthyMeasureControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UITextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class ECGShowActivity extends JEREHBaseActivity {

	private HealthyMeasureControlService healthyMeasureControlService;
	private JkMeasure jkMeasure;
	
    private RelativeLayout contentView;
	private VisualizerView mVisualizerView;
    private UITextView leftbtn;

    // Waveform samples from the "data" extra. The count also sets the drawn view's width, one
    // pixel per sample.
    private ArrayList<Integer> data;
    // Analysis code from the "status" extra, shown as text and saved as the record's result.
    private int nAnalysis;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化服务
		healthyMeasureControlService = new HealthyMeasureControlService(this);
		jkMeasure = healthyMeasureControlService.initEntity();
		
		setContentView(R.layout.ecg_show_content);

		contentView = (RelativeLayout) findViewById(R.id.contentView);
		leftbtn = (UITextView) findViewById(R.id.leftBtn);
		leftbtn.setText("心电图");
		JEREHCommBasicTools.setPageTitle(this, leftbtn, 2);
		
		data = (ArrayList) getIntent().getSerializableExtra("data");
		nAnalysis = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("status"));
		int flag = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("flag"));
		
		TextView nAnalysisText = (TextView) findViewById(R.id.nAnalysis);
		nAnalysisText.setText("测量结果：" + JEREHHealthyAnalysisTools.analysisEcgByDoctor(ECGShowActivity.this, nAnalysis));
		
		
		// Type and id both take MeasureType.ECG (6). The catalogued result is the same text shown
		// on screen.
		jkMeasure.setResult(nAnalysis);
		jkMeasure.setType(MeasureType.ECG);
		jkMeasure.setId(MeasureType.ECG);
		jkMeasure.setCatResult(JEREHHealthyAnalysisTools.analysisEcgByDoctor(ECGShowActivity.this, nAnalysis));
		
		JSONArray json = new JSONArray();
		json.addAll(data);
		jkMeasure.setData(json.toJSONString());//将波形点进行存储
		
		// The record is submitted only when the flag extra equals 1. Any other value leaves it
		// unsent.
		if(JEREHCommStrTools.checkNotEmpty(flag) && flag == 1){//立即提交到服务器
			healthyMeasureControlService.newThreadToSub(jkMeasure);
		}
		
		// The Handler is created here on the UI thread, so the posted runnable runs there, as
		// adding views requires. The worker thread only waits one second, and it still posts if
		// the sleep is interrupted.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				handler.post(new Runnable() {
					public void run() {
						try {
							setupVisualizerFxAndUi();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	private void setupVisualizerFxAndUi() {
		mVisualizerView = new VisualizerView(this);
		// The width equals the sample count in pixels, matching the one-column-per-sample x
		// positions used in onDraw.
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(data.size(), ViewGroup.LayoutParams.FILL_PARENT));
		contentView.addView(mVisualizerView);
		
		// Pass through Visualizer data to VisualizerView
		mVisualizerView.updateVisualizer(data);
	}

	class VisualizerView extends View {
		private List<Integer> mBytes;
		private float[] mPoints;
		private Rect mRect = new Rect();

		private Paint mPaint = new Paint();

		public VisualizerView(Context context) {
			super(context);
			init();
		}

		private void init() {
			mBytes = null;

			mPaint.setStrokeWidth(2f);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.GREEN);
		}

		public void updateVisualizer(List<Integer> mbyte) {
			mBytes = mbyte;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mBytes != null) {
				// The point buffer is reused across draws and is only ever grown.
				if (mPoints == null || mPoints.length < mBytes.size()) {
					mPoints = new float[mBytes.size()];
				}
				mRect.set(0, 0, getWidth(), getHeight());
				final int baseY = mRect.height();

				for (int i = 0; i < mBytes.size(); i++) {
					// Inverts and scales each sample: y = (4095 - v - 2048 + 1040) / 2080 *
					// height. For v = 2048 this gives 1039/2080, about mid-height. v = 1008
					// reaches the bottom and v = 3088 the top, so larger samples are drawn higher.
					mPoints[i] = ((4095-mBytes.get(i))-2*1024+13*80)*1f/(26*80) * (baseY*1f);
					if(i==0){
						// The first sample has no predecessor, so a vertical stroke at x = 0 links
						// mid-height to it.
						canvas.drawLine(0.0f, baseY * 0.5f, 0.0f, mPoints[i], mPaint);
					}else{
						canvas.drawLine((i - 1) * 1.0f, mPoints[i - 1],  i * 1.0f, mPoints[i], mPaint);
					}
				}
			}			
		}
	}
	
	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
