package com.micros_retail.xm.cheetah.data;

/**
 * The errors the server reports when it refuses a connection or ends a session; the client looks up its message by the constant's name.
 */
public enum CheetahError
{
  /** The session ended because it was idle too long. */
  SESSION_TIMEOUT,
  /** The session was reset on the server. */
  SESSION_RESET,
  /** The configured retail location does not exist. */
  INVALID_RETAIL_LOCATION_ID,
  /** The configured workstation does not exist. */
  INVALID_WORKSTATION_ID,
  /** The configured workstation belongs to another device. */
  MISMATCHED_WORKSTATION_ID,
  /** The device waits for approval. */
  CLIENT_PENDING_APPROVAL,
  /** The credentials given for the device are wrong. */
  CLIENT_ACCESS_BAD_CREDENTIALS,
  /** The credentials given for the device lack the needed privilege. */
  CLIENT_ACCESS_INSUFFICIENT_PRIVILEGE,
  /** The device is blocked. */
  CLIENT_BLOCKED,
  /** The server failed. */
  SERVER_FAILURE;
}
