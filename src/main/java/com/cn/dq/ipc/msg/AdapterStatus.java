/*
 * Integer codes 0 to 7 name adapter states such as load-more complete, end, failed and loading,
 * with a source-retained Status annotation for marking values that hold them.
 */
package com.cn.dq.ipc.msg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdapterStatus {
	public static final int loadMoreComplete = 0;
	public static final int loadMoreEnd = 1;
	public static final int setEnableLoadMoreTrue = 2;
	public static final int setEnableLoadMoreFalse = 3;
	public static final int isUseEmptyTrue = 4;
	public static final int isUseEmptyFalse = 5;
	public static final int isLoading = 6;
	public static final int loadMoreFail = 7;

	@Retention(RetentionPolicy.SOURCE)
	public @interface Status {
	}
}
