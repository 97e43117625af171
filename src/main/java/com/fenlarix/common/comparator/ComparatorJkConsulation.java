package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkConsultation;

import java.util.Comparator;

/**
 * 咨询回复  排序方式：按id倒序
 *
 */
public class ComparatorJkConsulation implements Comparator {
	@Override
	public int compare(Object arg0, Object arg1) {
		JkConsultation u0 =(JkConsultation)arg0;
		JkConsultation u1 =(JkConsultation)arg1;
		return u1.getId() - u0.getId();
	}
}
