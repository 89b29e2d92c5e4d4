/*
 * AUTO_RETRY_WITH_DIALOG turns a transport failure into a retry dialog rather than onFailure.
 */
package app.network;

public enum RetryPolicy {
  AUTO_RETRY_WITH_DIALOG,
  AUTO_RETRY_BACKGROUND,
  NO_RETRY
}
