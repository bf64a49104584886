/*
 * Three group-change kinds with int codes 0 to 2; the fields are package-private and there is no
 * lookup by code.
 */
package com.bellenix.enums;

public enum CreateChatGroupTypeEnum {
	CREATE(0,"创建新的群组"),
	ADD(1,"添加群中成员"),
	DELETE(2,"删除群中成员");
	
	int code;
	String description;
	private CreateChatGroupTypeEnum(int code,String description){
		this.code = code;
		this.description = description;
	}
}
