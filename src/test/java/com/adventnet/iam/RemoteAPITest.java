package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;

import standin.accounts.AccountsServerStandIn;

/** Remote API calls: IAMProxy, IAMPDU, HTTP, the accounts-server stand-in and its seed. */
class RemoteAPITest {

    private static AccountsServerStandIn server;

    @BeforeAll
    static void pointTheAgentAtTheStandIn() throws Exception {
        // The URL is read from server.url() afterwards, so nothing here assumes a port.
        server = AccountsServerStandIn.start(0, Path.of(AccountsServerStandIn.DEFAULT_SEED));
        IAMProxy.setIAMInternalServerURL(server.url());
        IAMProxy.setServiceName("ExampleService");
        // Reset after setting the URL, so proxies or configurations cached earlier for another
        // server are dropped.
        forgetServerData();
    }

    @AfterAll
    static void stop() {
        server.stop();
        // Clearing the URL and service name keeps other classes from calling this stopped server.
        IAMProxy.setIAMInternalServerURL(null);
        IAMProxy.setServiceName(null);
        forgetServerData();
    }

    /** New proxies, and the accounts configurations read again on next use. */
    private static void forgetServerData() {
        IAMProxy.resetIAMProxyInstance();
        AccountsConfiguration.initConfiguration(new ArrayList<>());
    }

    @Test
    void userBySeededZuidAndByEmail() throws Exception {
        UserAPI users = IAMProxy._getIAMInstance().getUserAPI();
        User ada = users.getUser(1001L);
        assertEquals("Ada", ada.getFirstName());
        assertEquals("Lovelace", ada.getLastName());
        // getEmailIds joins the addresses with commas, with the primary one first in this seed.
        assertEquals("ada@example.com,ada.lovelace@example.org", ada.getEmailIds());
        assertTrue(ada.getEmails().get(0).isPrimary());
        // The lookup address differs in case from the seeded one, so the server must match emails
        // without regard to case.
        assertEquals(1001L, users.getUser("Ada.Lovelace@example.org").getZUID());
    }

    @Test
    void serverErrorIsAnIAMExceptionWithItsCode() {
        // No user 4242 is seeded; the server's own code U101 is carried on the exception.
        IAMException e = assertThrows(IAMException.class, () -> IAMProxy._getIAMInstance().getUserAPI().getUser(4242L));
        assertEquals("U101", e.getErrorCode());
        // An HTTP error status instead of an answer (a path the server does not serve: 404) is Z122.
        IAMProxy.setIAMInternalServerURL(server.url() + "/elsewhere");
        try {
            assertEquals("Z122", assertThrows(IAMException.class, () -> IAMProxy._getIAMInstance().getUserAPI().getUser(4242L)).getErrorCode());
        } finally {
            // Restored in finally so a failed assertion does not leave the later tests pointed at
            // the wrong path.
            IAMProxy.setIAMInternalServerURL(server.url());
        }
    }

    /**
     * The call returns null rather than throwing, since it declares no exception to carry the
     * server's error.
     */
    @Test
    void undeclaredServerErrorGivesTheDefault() {
        // getAllServicesByOrder declares no exception; the stand-in answers it with Z101.
        assertNull(IAMProxy._getIAMInstance().getServiceAPI().getAllServicesByOrder());
    }

    @Test
    void groupMembersArePagedInAsGroupMembers() throws Exception {
        Group group = IAMProxy._getIAMInstance().getGroupAPI().getGroup(3001L);
        List<Long> zuids = new ArrayList<>();
        for (Iterator<GroupMember> members = group.getMembersIterator(); members.hasNext();) {
            // Kept as Object so assertInstanceOf checks the runtime type. Generics are erased, so
            // the iterator could hand back some other object, such as a raw map, without a compile
            // error.
            Object member = members.next();
            zuids.add(assertInstanceOf(GroupMember.class, member).getZUID());
        }
        assertEquals(List.of(1001L, 1002L), zuids);
        assertEquals(2L, group.getMemberCount());
        assertEquals(1, group.getModerators().size());
        assertEquals(2, group.getActualModerators().size()); // 1002 moderates through ACTUAL_ROLE
    }

    @Test
    void accountsConfigurationIsTheSeededOne() {
        // The default is not localhost but the current value is, so the value must come from the
        // seeded configuration.
        assertNotEquals("localhost", AccountsConfiguration.COOKIE_DOMAIN.getDefaultValue());
        assertEquals("localhost", AccountsConfiguration.COOKIE_DOMAIN.getValue());
    }

    @Test
    void textFormsAndLookupsOfValueObjects() throws Exception {
        // A pipe-separated location: the first field is read as the ZOID (10) and the last as the
        // city.
        String location = "10|20|30|HQ|10|1 Main St|Springfield";
        UserOrgLocation back = new UserOrgLocation(location);
        assertEquals(10L, back.getOrgLocation().getZOID());
        assertEquals("Springfield", back.getOrgLocation().getAddress().getCity());
        // Parsing the object's own toString must give the same text again.
        assertEquals(back.toString(), new UserOrgLocation(back.toString()).toString());

        UserContact contact = new UserContact("Ada", 1001L, "ada@example.com", "ada", null, "https://photo.example/ada");
        contact.setDesignation("Analyst");
        // The info string from the first contact carries the photo URL and designation into the
        // other constructor.
        UserContact read = new UserContact(5L, "Ada", "ada@example.com", 1001L, 0L, contact.toInfoString());
        assertEquals("https://photo.example/ada", read.getPhotoUrl());
        assertEquals("Analyst", read.getDesignation());
        contact.addCategory(42L, "Friends");
        // A second category with the same id 42 does not replace the first: "Friends" stays.
        contact.addCategory(42L, "Others");
        assertEquals("Friends", contact.getCategoryList().getProperty("42"));

        // The token's data is copied into a new map and rebuilt; a refused token has no ZID type.
        OAuthToken refused = new OAuthToken(new HashMap<>(new OAuthToken("INVALID_OAUTHTOKEN").getData()));
        assertEquals(OAuthToken.ZIDType.NONE, refused.getZIDType());

        assertTrue(AccountsConstants.AuthDomainPolicy.IDLE_DAYS_ALLOWED.matches("30"));
        // A value outside the policy throws O136 rather than returning false.
        assertEquals("O136", assertThrows(IAMException.class, () -> AccountsConstants.AuthDomainPolicy.IDLE_DAYS_ALLOWED.matches("3")).getErrorCode());

        Map<String, Object> group = new HashMap<>(Map.of("ZGID", "3001", "GROUP_NAME", "Engineering"));
        // Two groups built from equal maps must be equal and hash alike for the set lookup to find
        // them.
        assertTrue(new HashSet<>(List.of(new Group(group))).contains(new Group(new HashMap<>(group))));
        assertEquals("Engineering", group.get("DISPLAY_NAME"));
        // A group with data never equals an empty one.
        assertNotEquals(new Group(group), new Group());
    }
}
