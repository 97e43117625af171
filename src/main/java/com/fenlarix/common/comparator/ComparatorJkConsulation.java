/*
 * Sorts consultations by descending id by subtracting the left id from the right.
 * ComparatorconsultationRecode reuses it unchanged.
 */
package com.fenlarix.common.comparator;

import com.fenlarix.common.entity.JkConsultation;

import java.util.Comparator;

/**
 * 咨询回复  排序方式：按id倒序
 *
 */
public class ComparatorJkConsulation implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		JkConsultation u0 =(JkConsultation)lhs;
		JkConsultation u1 =(JkConsultation)rhs;
		return u1.getId() - u0.getId();
	}
}
