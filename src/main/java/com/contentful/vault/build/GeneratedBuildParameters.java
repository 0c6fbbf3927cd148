/*
 * Exposes the project version as a compile-time string constant for other code to read.
 */
package com.contentful.vault.build;

public final class GeneratedBuildParameters {
  public static final String PROJECT_VERSION = "3.2.1";
}
