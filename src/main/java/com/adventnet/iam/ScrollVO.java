package com.adventnet.iam;

/**
 * One page of a scrolled result.
 */
public class ScrollVO<T extends VO> extends VO
{
}
