package com.micros_retail.xm.cheetah.data.field;

import com.micros_retail.xm.cheetah.data.Action;
import com.micros_retail.xm.cheetah.data.Element;
import com.micros_retail.xm.cheetah.data.ListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Several lists shown one after another under their own headers; picking an item sends the
 * selection action with the item's id.
 */
public class GroupedListsField extends Field
{
  private static final long serialVersionUID = 1L;

  private Element _header;
  private List<ListData> _listDatas = new ArrayList<ListData>();
  private Action _selectListItemAction;

  public GroupedListsField()
  {}

  public Element getHeader()
  { return _header; }

  public void setHeader(Element argHeader)
  { _header = argHeader; }

  public List<ListData> getListDatas()
  { return _listDatas; }

  public void setListDatas(List<ListData> argListDatas)
  { _listDatas = argListDatas; }

  public Action getSelectListItemAction()
  { return _selectListItemAction; }

  public void setSelectListItemAction(Action argSelectListItemAction)
  { _selectListItemAction = argSelectListItemAction; }
}
