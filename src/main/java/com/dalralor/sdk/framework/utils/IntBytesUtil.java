/*
 * Converts an int into four big-endian bytes, most significant first; for 258 the steps give
 * b[3]=2, b[2]=1 and b[1]=b[0]=0.
 */
package com.dalralor.sdk.framework.utils;

/**
 * Int转Bytes数组
 * 
 */
public class IntBytesUtil {
	/**
	 * Int转Bytes数组
	 * 
	 * @param t
	 * @return
	 */
	public static byte[] getBytes(int t) {
		byte[] b = new byte[4];
		// int 为4个字节也就是32位二进制数
		b[3] = (byte) (t % 256);// 将第一个字节存入byte数组
		t = t >> 8;// 将上面获得存入数组后，将t移动8位，就可以获得第二个字节
		b[2] = (byte) (t % 256);
		t = t >> 8;
		b[1] = (byte) (t % 256);
		t = t >> 8;
		b[0] = (byte) (t % 256);
		return b;
	}
}
