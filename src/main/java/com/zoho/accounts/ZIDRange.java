package com.zoho.accounts;

import com.adventnet.iam.VO;

/**
 * A range of unique ids.
 */
public class ZIDRange extends VO
{
}
