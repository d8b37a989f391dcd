/*
 * Paging input, defaulting to page 1 with 10 rows, turned into a row offset.
 */
package com.cz.framework.bean;

/**
 * 分页参数: 页码从1开始
 */
public class PageBean {
	private int page = 1;
	private int rows = 10;

	public int getStart() {
		// Offset of the page's first row, e.g. page 2 with 5 rows gives (2-1)*5 = 5.
		return (page - 1) * rows;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
