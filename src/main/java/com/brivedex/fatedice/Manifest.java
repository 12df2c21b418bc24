/*
 * Holds, as a constant, the permission name string for cloud-to-device messages.
 */
package com.brivedex.fatedice;

public final class Manifest {
	  public static final class permission {
	    public static final String C2D_MESSAGE = "com.brivedex.fatedice.permission.C2D_MESSAGE";
	  }
}
