package example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.Org;
import com.adventnet.iam.User;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.ClientHandler;

/**
 * The example service's ClientHandler (security property com.zoho.client.handler): a request for
 * a client portal names the portal's app account in the parameter "portal" (e.g.
 * /whoami?portal=70002); a portal user without a session is sent to the portal's sign-in page.
 */
public class ExampleClientHandler extends ClientHandler {

    @Override
    public String getClientPortalZAID(HttpServletRequest request) {
        return request.getParameter("portal");
    }

    @Override
    public void handleClientLogin(HttpServletRequest request, HttpServletResponse response, String portalId) {
        String url = request.getRequestURL() + (request.getQueryString() != null ? "?" + request.getQueryString() : "");
        try {
            response.sendRedirect(IAMProxy.getClientServerURL() + AccountsConfiguration.LOGIN_PAGE.toStringValue()
                    + "?client_portal=true&zaid=" + portalId + "&serviceurl=" + URLEncoder.encode(url, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void handleClientUser(Org org, User user, HttpServletRequest request) {
    }
}
