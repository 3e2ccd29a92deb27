package example;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.Org;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.User;
import com.adventnet.iam.filter.IAMAgentCallbackHandlerProvider;

/**
 * The example service's IAMHandler (security property com.adventnet.iam.handler). The service
 * keeps no data of its own: the accounts server's notifications are accepted and ignored. What
 * the agent asks of it:
 * <ul>
 * <li>the agent callback RESTORE_APP: a numeric zid is accepted as data space (handleDataSpace);
 * restoreApp and restoreMember answer what they were asked, with "handled_by" naming this class;</li>
 * <li>the unauth space switch (rules with the attribute unauth-space): the space is the
 * request's "space" parameter when it is a number;</li>
 * <li>org selection: the first of the user's service orgs or app accounts;</li>
 * <li>OAuth sub-scopes (rules with the auth type oauth-sub): the request's "subscope" and "operation" parameters.</li>
 * </ul>
 */
public class ExampleIAMHandler extends IAMHandler {

    private static final String NAME = ExampleIAMHandler.class.getSimpleName();

    @Override
    public boolean handleDataSpace(IAMAgentCallbackHandlerProvider.IAMActionHandler action, int orgType, String zid) {
        return isNumber(zid);
    }

    @Override
    public JSONObject restoreApp(int orgType, String zid, HttpServletRequest request) {
        return new JSONObject().put("APP_RESTORED", isNumber(zid)).put("orgtype", orgType).put("zid", zid)
                .put("remote_user", request.getRemoteUser() != null ? request.getRemoteUser() : JSONObject.NULL)
                .put("handled_by", NAME);
    }

    @Override
    public JSONObject restoreMember(int orgType, String zid, JSONArray zuids, HttpServletRequest request) {
        return new JSONObject().put("MEMBERS_RESTORED", zuids.length()).put("zuids", zuids).put("zid", zid)
                .put("handled_by", NAME);
    }

    @Override
    public String getSpaceForUnAuth(HttpServletRequest request) {
        String space = request.getParameter("space");
        return isNumber(space) ? space : null;
    }

    @Override
    public String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] orgs, String identyParam) {
        return orgs != null && orgs.length > 0 ? orgs[0].getZsoid() : null;
    }

    @Override
    public String getCurrentAppAccount(HttpServletRequest request, AppAccount[] orgs, String orgClaimName, String identyParam) {
        return orgs != null && orgs.length > 0 ? orgs[0].getZaaid() : null;
    }

    /** Rules with the auth type oauth-sub: the scope named by the parameter "subscope", with its "operation" when given. */
    @Override
    public JSONArray getOAuthSubScope(String id, HttpServletRequest req, HttpServletResponse res) {
        String scope = req.getParameter("subscope");
        return scope == null ? null : new JSONArray().put(new JSONObject().put("scopename", scope).putOpt("operation", req.getParameter("operation")));
    }

    @Override
    public boolean isUserSpace(HttpServletRequest request, String param) {
        return false;
    }

    private static boolean isNumber(String value) {
        return value != null && value.matches("[0-9]{1,19}");
    }

    // Notifications about accounts data that the example does not keep.

    @Override
    public void handleUser(User user, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void handleGroup(Group group, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void handleOrg(Org org, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void deleteUser(long iamUserId, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void deleteGroup(long groupId, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void deleteOrg(long orgId, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    @Deprecated
    public void handlePreCloseAction(String requestID, String zsoid, Properties props) {
    }

    @Override
    public void deleteAppAccount(String zaaid, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void deleteServiceOrg(String zsoid, HttpServletRequest request, HttpServletResponse response) {
    }

    @Override
    public void handleUserInParentAccount(String extnUserIdorEmailorLDAP, JSONObject userObj) {
    }

    @Override
    public JSONObject getOrgInformation(JSONObject org) {
        return null;
    }

    @Override
    public boolean updateZOID(String oldZOID, String newZOID) {
        return true;
    }

    @Override
    public JSONObject validateFields(String domain, JSONObject props) {
        return new JSONObject();
    }

    @Override
    public JSONObject updateFields(String domain, JSONObject props) {
        return new JSONObject();
    }
}
