/*
 * Asks the user to pick from a list by pairing a ListData with actions that apply to that list.
 * The accept action comes from Prompt, and the cancel and other actions come from Interaction.
 */
package com.micros_retail.xm.cheetah.data;

import java.util.List;

/**
 * A prompt to select one or more items of a list.
 */
public class ListPrompt extends Prompt
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ListData _listPromptData;
  private List<Action> _listRelatedActions;
  /**
   * Kept apart from the selected indices inside ListData, and setting one array leaves the other
   * unchanged. Code that updates a selection must set whichever array its reader uses.
   */
  private int[] _selectedRowIndicies;

  //~ Methods ------------------------------------------------------------------------------------

  public ListData getListPromptData()
  {
    return _listPromptData;
  }

  public List<Action> getListRelatedActions()
  {
    return _listRelatedActions;
  }

  public int[] getSelectedRowIndicies()
  {
    return _selectedRowIndicies;
  }

  public void setListPromptData(ListData argListPromptData)
  {
    _listPromptData = argListPromptData;
  }

  public void setListRelatedActions(List<Action> argListRelatedActions)
  {
    _listRelatedActions = argListRelatedActions;
  }

  public void setSelectedRowIndicies(int[] argSelectedRowIndicies)
  {
    _selectedRowIndicies = argSelectedRowIndicies;
  }
}
