/*
 * Gathers paged query results into one flat row list. Subclasses supply getListData, which pulls
 * the rows out of a page object, and maxPage. AddPage appends a non-empty page's rows and advances
 * currPage, and reset goes back to page 1 with no rows.
 */
package com.framework.ui.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 *         对业务数据再封装
 */
public abstract class AbsDataFinder<TUNIT, TPAGE> implements PageFinder<TUNIT> {
	private List<TPAGE>	pages			= new ArrayList<>();
	private List<TUNIT>	rows			= new ArrayList<>();

	private int			currPage	= 1;						// 如果做上拉刷新下拉分页的滚动组建必须初始传个1

	/**
	 * 获取当前请求页数
	 */
	public int getCurrPage() {
		return currPage;
	}

	/**
	 * 获取最大页数
	 */
	public int getMaxPage() {
		return maxPage();
	}

	/**
	 * 返回list行多;
	 */
	@Override
	public List<TUNIT> findAll() {
		return getRows();
	}

	/**
	 * 刷新当前 pageGroup
	 * 
	 * @param query
	 *            传入需要加载的page
	 * @return 返回值为0说明当前页没有数据
	 */
	public int AddPage(TPAGE query) {
		// For example, a page holding 10 rows appends 10 rows, records the page and moves currPage
		// from 1 to 2. A null or empty page returns 0 and changes nothing.
		int refreshCount = 0;
		/* 防错处理 */
		if (query != null) {
			// getListData is called twice here and once more for each row, so it must return the
			// same list every time for the same page.
			if (getListData(query).size() != 0) {
				refreshCount = getListData(query).size();
				// 加载前满足列表长度条件
				if (refreshCount > 0) {
					this.pages.add(query);
					this.currPage++;
					for (int i = 0; i < refreshCount; i++) {
						this.rows.add(getListData(query).get(i));
					}
				}
			}
		}
		return refreshCount;
	}

	/** 重置数据源 */
	public void reset() {
		currPage = 1;
		rows.clear();
		pages.clear();
	}

	public int getCount() {
		return getRows().size();
	}

	public abstract List<TUNIT> getListData(TPAGE page);

	/**
	 * Returns the live internal list, so any changes a caller makes also show in getCount and
	 * findAll.
	 */
	public List<TUNIT> getRows() {
		return rows;
	}

	public abstract int maxPage();

}
