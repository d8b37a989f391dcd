/*
 * One page of results: the count of all matching rows plus only the current page's rows, e.g. a
 * total of 13 with 5 rows.
 */
package com.cz.framework.bean;

import java.util.List;

public class PageData<T> {
	private int totalCount;
	private List<T> data;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
