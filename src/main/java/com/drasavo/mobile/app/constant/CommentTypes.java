package com.drasavo.mobile.app.constant;

/**
 * 评论的服务类别（specId）
 */
public final class CommentTypes {

	/** 家电维修服务商 */
	public static final Integer FACTORY = 53;
}
