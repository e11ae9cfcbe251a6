/*
 * Settings read by ProgressTool: a timeout message, three millisecond delays and an animation
 * flag.
 */
package com.tordanor.smart.tusi;

public class ProgressToolOption {
	public String timeoutText;
	public int shortTimeout;
	public int waittingTimeout;
	public int longTimeout;
	public boolean showImage;
}
