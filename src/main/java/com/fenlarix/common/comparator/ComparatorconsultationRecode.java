package com.fenlarix.common.comparator;

/**
 * 我的问题  排序方式：按id倒序(同咨询回复)
 *
 */
public class ComparatorconsultationRecode extends ComparatorJkConsulation {
}
