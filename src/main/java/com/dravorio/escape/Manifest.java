/*
 * Holds a permission name as a string constant.
 */
package com.dravorio.escape;

public final class Manifest
{
	public final static class permission
	{
		public static final String C2D_MESSAGE = "com.dravorio.escape.permission.C2D_MESSAGE";
	}
}
