/*
 * Builds a permission name by appending the application ID to a fixed prefix.
 */
package com.wellatra.loanking;

public final class Manifest {

  public static final class permission {

    public static final String testdm2 = "getui.permission.GetuiService."
        + BuildConfig.APPLICATION_ID;
  }

}
