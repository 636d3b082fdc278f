/*
 * Exposes the app's MAPS_RECEIVE permission name as a compile-time string constant.
 */
package org.example.buddy;

public final class Manifest 
{

    /**
     *  Permissions for org.example.buddy.
     */
    public static final class permission 
    {
		public static final java.lang.String MAPS_RECEIVE="org.example.buddy.permission.MAPS_RECEIVE";
    }
}
