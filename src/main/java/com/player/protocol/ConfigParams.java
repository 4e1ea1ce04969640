/*
 * Plain holder of nine public String settings, each null until a caller assigns it.
 */
package com.player.protocol;

public class ConfigParams {
        
	public String intent;
	public String target;
	public String tryValue;
	public String condition;
	public String sourceName;
	public String charset;
	public String byteOrder;
	public String caseMode;
	public String newValue;  
}
