/*
 * Holds the compact part of a conditional policy: condition id, match mode, access control, an
 * encoded client bit set and an int of allowed conditions. Instances move to and from a column map
 * through initialize and getData, and to and from a "~" joined string through toLiteString and
 * parseLiteString. The int fields use -1 for unset, and getData omits those fields.
 * ConditionalPolicy extends this class and writes accessControl directly.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionalPolicyLite extends VO
{
    private String conditionId;

    /**
     * Protected so that ConditionalPolicy.setAccessControl can set it without a setter here.
     */
    protected int accessControl = -1;

    /**
     * Base64 URL encoding of the ClientApp bit set; getClientApps decodes it.
     */
    private String allowedClients;

    private int conditionMatches = -1;

    /**
     * A bitmask over ConditionalAccess.ConditionType values; -1 means no restriction has been
     * recorded.
     */
    private int allowedConditions = -1;

    private List<ConditionalPolicy.ClientApp> apps;

    public ConditionalPolicyLite()
    {

    }

    public ConditionalPolicyLite(String conditionId, int condition, int accessControl, String allowedClients, int allowedConditions)
    {
        this.conditionId = conditionId;
        this.accessControl = accessControl;
        this.conditionMatches = condition;
        this.allowedClients = allowedClients;
        this.allowedConditions = allowedConditions;
    }

    public ConditionalPolicyLite(String conditionId, ConditionalPolicy.ConditionMatch conditionMatch, ConditionalPolicy.AccessControl accessControl, List<ConditionalPolicy.ClientApp> apps)
    {
        // conditionMatch, accessControl and apps must all be non-null, since each is dereferenced;
        // the given list is kept as the cached apps.
        this(conditionId, conditionMatch.getValue(), accessControl.getValue(), AccountsUtil.toBase64URLEncodedString(ConditionalPolicy.ClientApp.toBitSet(apps)), -1);
        this.apps = apps;
    }

    @Override
    public void initialize(Map<String, Object> data)
    {
        super.initialize(data);
        this.conditionId = getString(data.get("CONDITION_ID"));
        this.conditionMatches = getInteger(data, "CONDITION_MATCH", this.conditionMatches);
        this.allowedClients = getString(data.get("ALLOWED_CLIENTS"));
        this.accessControl = getInteger(data, "ACCESS_CONTROL", this.accessControl);
        this.allowedConditions = getInteger(data, "ALLOWED_CONDITIONS", this.allowedConditions);
    }

    public String getConditionalId()
    {
        return this.conditionId;
    }

    public ConditionalPolicy.AccessControl getAccessControl()
    {
        return ConditionalPolicy.AccessControl.getAccessControl(accessControl);
    }

    public String getAllowedClients()
    {
        return this.allowedClients;
    }

    public List<ConditionalPolicy.ClientApp> getClientApps()
    {
        // Decodes the client list on first use and caches it. When the encoding has no set bits,
        // toClientApps returns null, so the decode repeats on every call.
        if(this.apps == null && this.allowedClients != null)
        {
            this.apps = ConditionalPolicy.ClientApp.toClientApps(this.allowedClients);
        }
        return this.apps;
    }

    public List<ConditionalAccess.ConditionType> getAllowedConditions()
    {
        // The list is rebuilt on every call. It keeps each ConditionType whose getValue index is
        // set in the decoded bitmask, and -1 returns null.
        if(allowedConditions != -1)
        {
            BitSet bitSet = AccountsUtil.toBitSet(allowedConditions);
            List<ConditionalAccess.ConditionType> conditions = new ArrayList<>();
            for(ConditionalAccess.ConditionType condition : ConditionalAccess.ConditionType.values())
            {
                if(bitSet.get(condition.getValue()))
                {
                    conditions.add(condition);
                }
            }
            return conditions;
        }
        return null;
    }

    public ConditionalPolicy.ConditionMatch getConditionMatch()
    {
        // Any value other than ALL's 0, including the unset -1, reports ANY.
        if(ConditionalPolicy.ConditionMatch.ALL.getValue() == this.conditionMatches)
        {
            return ConditionalPolicy.ConditionMatch.ALL;
        }
        else
        {
            return ConditionalPolicy.ConditionMatch.ANY;
        }
    }

    public boolean isConditionMatchAny()
    {
        return ConditionalPolicy.ConditionMatch.ANY == getConditionMatch();
    }

    public void setConditionMatch(ConditionalPolicy.ConditionMatch conditionMatch)
    {
        this.conditionMatches = conditionMatch.getValue();
    }

    public void setAllowedClients(List<ConditionalPolicy.ClientApp> clientApps)
    {
        // The cached apps field is not reset here, so a list already cached by the constructor or
        // getClientApps keeps being returned.
        this.allowedClients = AccountsUtil.toBase64URLEncodedString(ConditionalPolicy.ClientApp.toBitSet(clientApps));
    }

    @Override
    public Map<String, Object> getData()
    {
        Map<String, Object> data = new HashMap<>();

        // CONDITION_ID is put even when null; the other fields are added only when set.
        data.put("CONDITION_ID", this.conditionId);

        if(this.conditionMatches != -1)
        {
            data.put("CONDITION_MATCH", this.conditionMatches);
        }
        if(this.allowedClients != null)
        {
            data.put("ALLOWED_CLIENTS", this.allowedClients);
        }
        if(this.accessControl != -1)
        {
            data.put("ACCESS_CONTROL", this.accessControl);
        }
        if(this.allowedConditions != -1)
        {
            data.put("ALLOWED_CONDITIONS", this.allowedConditions);
        }
        return data;
    }

    /**
     * Serializes the lite fields as a "~" separated string.
     **/

    public String toLiteString()
    {
        StringBuilder builder = new StringBuilder();

        // Null fields are written as the text "null". For example, id "7", match 1, access 2, null
        // clients and -1 conditions give "7~1~2~null~-1".
        builder.append(conditionId).append("~");
        builder.append(conditionMatches).append("~");
        builder.append(accessControl).append("~");
        builder.append(allowedClients).append("~");
        builder.append(allowedConditions);

        return builder.toString();
    }

    /**
     * Parses a string made by toLiteString; returns null if it has too few fields.
     **/

    public static ConditionalPolicyLite parseLiteString(String parsable)
    {
        // A null input throws NullPointerException from split. split drops trailing empty parts,
        // and any parts after the fifth are ignored.
        String[] splitStr = parsable.split("~");

        // At least five parts are required. The client part is kept as text, so a "null" written
        // by toLiteString comes back as the string "null".
        if(splitStr.length > 4)
        {
            return new ConditionalPolicyLite(splitStr[0], IAMUtil.getInt(splitStr[1]), IAMUtil.getInt(splitStr[2]), splitStr[3], IAMUtil.getInt(splitStr[4]));
        }

        return null;
    }
}
