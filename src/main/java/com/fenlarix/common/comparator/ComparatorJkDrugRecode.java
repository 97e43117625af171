package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkDrug;

import java.util.Comparator;

/**
 * 用药记录  排序方式：按id倒序
 *
 */
public class ComparatorJkDrugRecode implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		JkDrug u0 =(JkDrug)arg0;
		JkDrug u1 =(JkDrug)arg1;
		return u1.getId() - u0.getId();
	}
}
