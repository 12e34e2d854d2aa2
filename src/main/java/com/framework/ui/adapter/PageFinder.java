/*
 * Contract for a paged data source: the current page, the maximum page, all rows and the row
 * count.
 */
package com.framework.ui.adapter;

import java.util.List;

public interface PageFinder<T> {
	/**
	 * 获取当前请求页数
	 */
	public int getCurrPage();

	/**
	 * 获取最大页数
	 */
	public int getMaxPage();

	/***
	 * 查找所有
	 */
	public List<T> findAll();

	/**
	 * 获取查询数量
	 */
	public int getCount();

}
