package com.drasavo.mobile.app.constant;

/**
 * startActivityForResult的请求码
 */
public final class RequestCodes {

	/** 写评论；与Limits.MAX_SIZE相同，详情页以此判断评论结果 */
	public static final int ADD_COMMENT = 65536;

	/** 同ADD_COMMENT */
	public static final int COMMENT = ADD_COMMENT;
}
