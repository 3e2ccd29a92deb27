package com.adventnet.iam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page of a scrolled result: the page's values and the scroll id of the next page, none on
 * the last. Built from its map: the id under SCROLL_ID, the values under VALUES (read back from
 * the wire, they come under their class name).
 */
public class ScrollVO<T extends VO> extends VO
{
	private String scrollId;
	private List<T> values = new ArrayList<T>();

	public ScrollVO()
	{
	}

	public ScrollVO(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initialize(Map<String, Object> map)
	{
		scrollId = getString(map.get("SCROLL_ID"));
		values = new ArrayList<T>();
		for(Object value : map.values())
		{
			if(value instanceof List)
			{
				values = (List<T>) value;
			}
		}
		super.initialize(map);
	}

	public String getScrollId()
	{
		return scrollId;
	}

	public List<T> getValues()
	{
		return values;
	}
}
