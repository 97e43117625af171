/*
 * Holds one page of a paged query together with the counts needed to tell whether another page
 * follows.
 */
package com.fenlarix.platform.tools;

import java.util.List;

/**
 * 分页信息
 */
public class JEREHPageUtils {
	//当前页，从 1 开始
	private int pageIndex = 1;
	//每页条数
	private int pageSize;
	//总条数
	private int totalCount;
	//当前页数据
	private List<?> item;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<?> getItem() {
		return item;
	}

	public void setItem(List<?> item) {
		this.item = item;
	}

	/**
	 * True while rows remain after the current page.
	 */
	public boolean isHaveNext() {
		// Page 2 of size 10 with 25 rows gives 20 < 25, so there is a next page. With 20 rows, 20
		// < 20 is false.
		return pageIndex * pageSize < totalCount;
	}
}
