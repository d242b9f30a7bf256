// Stand-in for the maio ad SDK, an ad service that no registry here serves: plain, with only the members the code calls.
package jp.maio.sdk.android;

public enum FailNotificationReason {
	NOT_READY
}
