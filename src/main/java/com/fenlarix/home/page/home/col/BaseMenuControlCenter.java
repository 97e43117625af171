/*
 * Keeps a list of BbsTopic items that is filled page by page through the overridable executeSearch
 * and executeSearchByLocal hooks, which are empty here. Each search runs on a background thread,
 * then posts a callback to a Handler on the calling thread, which merges by id and sorts the list
 * with comparator. The same list drives a title rotation: a Timer posts messages every few
 * seconds, and a Handler writes the next topic's title into title. play and stop start and halt
 * that rotation, and the isStop flag guards it.
 */
package com.fenlarix.home.page.home.col;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fenlarix.common.comparator.ComparatorTopic;
import com.fenlarix.common.entity.BbsTopic;
import com.fenlarix.platform.net.JEREHNetInfoUtils;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseMenuControlCenter {
	protected Context ctx;
	protected JEREHPageUtils pageUtils;
	protected JEREHNetInfoUtils netUtils;
	protected ComparatorTopic comparator;
	protected List<BbsTopic> list;
	protected DataControlResult result;
	protected TextView title;
	protected Timer timer;
	protected TimerTask timerTask;
	/**
	 * Index into list of the title the rotation is currently showing.
	 */
	protected int position;
	protected Handler handleProgress;
	protected int SecondFourmId;
	protected int FourmId;

	protected Animation animation;
	
	/**
	 * Set by stop and cleared by play; the Handler checks it so that messages already queued after
	 * stop change nothing.
	 */
	private boolean isStop;

	protected void executeSearch(int page) {

	}

	protected void executeSearchByLocal(int page) {

	}

	protected void dealDataCenter() {

	}

	public void searchDatCallBack() {
		updateData(list);
		// Sorting happens in place after the merge, so the rotation index follows comparator
		// order.
		Collections.sort(list, comparator);

	}

	public void searchDatCallBackByLocal() {
		updateData(list);
		Collections.sort(list, comparator);
	}

	public void netErrorCallBack() {
		searchDatCallBack();
	}

	/**
	 * Must be called on a thread with a Looper, because each new Handler binds to the calling
	 * thread, where the results are then applied. With isLocal true, a local search starts first
	 * and a network search follows when online, so both callbacks may run.
	 */
	protected void startSearchData(boolean isLocal) {
		if (netUtils == null)
			netUtils = new JEREHNetInfoUtils();
		if (isLocal) {
			startSearchDataByLocal();
		}
		if (netUtils.checkNetInfoStatus(ctx)) {
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {

				@Override
				public void run() {
					try {
						searchDatCallBack();
					} catch (Exception e) {

					}
				}

			};
			Thread thread = new Thread() {
				public void run() {
					// Search errors are swallowed, so the callback is still posted and the list is
					// still sorted.
					try {
						executeSearch(pageUtils.getPageIndex());
					} catch (Exception e) {

					}
					handler.post(callBack);
				};
			};
			thread.start();
		} else {
			netErrorCallBack();
		}

	}

	protected void startSearchDataByLocal() {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {

			@Override
			public void run() {
				try {
					searchDatCallBackByLocal();
				} catch (Exception e) {

				}
			}

		};
		Thread thread = new Thread() {
			public void run() {
				try {
					executeSearchByLocal(pageUtils.getPageIndex());
				} catch (Exception e) {

				}
				handler.post(callBack);
			};
		};
		thread.start();
	}

	protected void nextPage(Integer tg) {
		// The page index advances only when another page exists. Online it searches the network
		// and offline the local source, both for the new index.
		if (pageUtils.isHaveNext()) {
			pageUtils.setPageIndex(pageUtils.getPageIndex() + 1);
			if (netUtils.checkNetInfoStatus(ctx))
				startSearchData(false);
			else
				startSearchData(true);
		}
	}

	public void flushPage() {
		pageUtils.setPageIndex(1);
		startSearchData(false);
	}

	public void updateData(List<BbsTopic> tlist) {
		// Merges by id: a matching topic replaces the old one at its index, and any other topic is
		// appended. For example, ids [1,2] merged with [2,3] give [1, new 2, 3].
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	public boolean isExists(BbsTopic bbs) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == bbs.getId())
				return true;
		}
		return false;
	}

	public void update(BbsTopic bbs) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == bbs.getId()) {
				list.remove(i);
				list.add(i, bbs);
				break;
			}
		}
	}

	// Cycles the shown title through the topic list every 10 seconds
	public void updateTime() {
		// The TimerTask runs on the Timer's own thread, so it only sends a message; the Handler
		// created here calls setText on the calling thread.
		timer = new Timer();
		handleProgress = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					if(isStop)
						return;
					// Wraps to the first title after the last one: with 3 topics, position goes 0,
					// 1, 2, 0.
					if (position < list.size() - 1)
						position++;
					else
						position = 0;
					title.setText(list.get(position).getTitle());
				} catch (Exception e) {

				}
			};
		};
		timerTask = new TimerTask() {

			@Override
			public void run() {
				handleProgress.sendEmptyMessage(0);
			}
		};
		// The first title change comes after 2 seconds.
		timer.schedule(timerTask, 2000, 10000);
	}
	
	public void play(){
		isStop = false;
		// Rotation starts only for a non-empty list. Any earlier timer is cancelled first, so only
		// one timer drives the title.
		if(list != null && !list.isEmpty()){
			if (timer != null) {
				timerTask.cancel();
				timerTask = null;
				timer.cancel();
				timer = null;
			}
			updateTime();
		}
	}
	
	public void stop(){
		// The flag is set before cancelling, so messages already in the queue are dropped.
		isStop = true;
		if (timer != null) {
			timerTask.cancel();
			timerTask = null;
			timer.cancel();
			timer = null;
		}
	}

}
