/*
 * Serializable class with no fields or methods beyond its serialVersionUID.
 */
package com.galvovex.framework.message.bean;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SysMessage implements Serializable {

	private static final long serialVersionUID = 1L;

}
