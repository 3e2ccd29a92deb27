package example;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;

/**
 * The page: who the request authenticated as, as JSON. "remote_user" is the request's remote user
 * (the ZUID, or a space id); "user" is IAMUtil.getCurrentUser() (zuid, name, email) and
 * "actual_user" IAMUtil.getCurrentActualUser() when it is another user; missing values are null.
 */
public class WhoAmIServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        User user = IAMUtil.getCurrentUser();
        User actual = IAMUtil.getCurrentActualUser();
        JSONObject body = new JSONObject()
                .put("remote_user", orNull(request.getRemoteUser()))
                .put("user", describe(user))
                .put("actual_user", actual != user ? describe(actual) : JSONObject.NULL);
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().print(body.toString());
    }

    private static Object describe(User user) {
        if (user == null) {
            return JSONObject.NULL;
        }
        return new JSONObject()
                .put("zuid", user.getZUID())
                .put("name", orNull(user.getDisplayName()))
                .put("email", orNull(user.getPrimaryEmail()));
    }

    private static Object orNull(Object value) {
        return value != null ? value : JSONObject.NULL;
    }
}
