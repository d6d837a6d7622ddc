package com.micros_retail.xm.cheetah.api;

import com.micros_retail.xm.cheetah.data.CheetahError;
import com.micros_retail.xm.cheetah.data.CheetahState;
import com.micros_retail.xm.cheetah.data.ClientInfo;

import java.util.Map;

/**
 * The API of the point-of-sale server that the client drives: it starts a connection, polls for the next state,
 * and reports what the user did on the screen with the given id.
 */
public interface ICheetahAPI
{
  //~ Methods ------------------------------------------------------------------------------------

  /** Ends the poll that is waiting on the server. */
  void cancelPoll();

  /**
   * @param lastReceivedScreenId the id of the last screen the client received
   * @return the next state, or null if there is none yet
   */
  CheetahState poll(int lastReceivedScreenId);

  void processAction(int clientScreenId, String actionId);

  void processExternalApp(int clientScreenId, String appLaunchedSuccessfullyUrl);

  void processFieldUpdate(int clientScreenId, String fieldId, String fieldValue);

  void processFormSubmission(int clientScreenId, String actionId, Map<String, String> formData);

  void processHardwareEvent(int clientScreenId, String hardwareEventId, Map<String, byte[]> hardwareEventData);

  void processHwdSvcMessage(int currentScreenId, String messageData);

  void processListSelection(int clientScreenId, String listId, String[] selectedListItemIds);

  void processSearchField(int clientScreenId, String searchFieldId, String searchString);

  /** @param xyPoints one [x, y] pair per point; a pair whose y is -1 ends a stroke */
  void processSigCap(int clientScreenId, String sigCapArea, int[][] xyPoints);

  void processTextPrompt(int clientScreenId, String promptId, String promptResponse);

  void resetWorkstation();

  /**
   * @param clientSettings what the client tells about itself
   * @return null if the connection was started, otherwise why not
   */
  CheetahError startConnection(ClientInfo clientSettings);
}
