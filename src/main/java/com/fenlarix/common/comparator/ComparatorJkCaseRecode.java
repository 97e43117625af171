package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkCase;

import java.util.Comparator;

/**
 * 门诊病历  排序方式：按id倒序
 *
 */
public class ComparatorJkCaseRecode implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		JkCase u0 =(JkCase)arg0;
		JkCase u1 =(JkCase)arg1;
		return u1.getId() - u0.getId();
	}
}
