/*
 * Checks that value objects come back unchanged from their two text forms. Each object is written
 * with toXMLString or toJSONString, read into a fresh instance with initialize or initializeJSON,
 * and its fields compared. FORMS holds both round trips, so one test body runs against each. The
 * sample User has markup characters, a newline, a non-ASCII letter, a pipe-separated address and
 * two emails, to exercise escaping and nested objects. Arg must keep the Java type of each value
 * it wraps. Further tests cover Java serialization of contacts, a few parsers and constructors,
 * and malformed XML.
 */
package com.adventnet.iam;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/** The value objects' two wire forms (XML and JSON) give back what was sent. */
class ValueObjectWireFormatTest {

    /**
     * One function for each wire form: the XML round trip, then the JSON one.
     */
    private static final List<Function<VO, VO>> FORMS = List.of(
            vo -> decode(vo, true), vo -> decode(vo, false));

    /**
     * Needs a no-argument constructor on every VO class passed in. Any failure is rethrown as an
     * AssertionError, since a Function cannot throw checked exceptions and the test should fail
     * with the cause.
     */
    private static VO decode(VO vo, boolean xml) {
        try {
            VO copy = vo.getClass().getDeclaredConstructor().newInstance();
            if (xml) {
                copy.initialize(vo.toXMLString());
            } else {
                copy.initializeJSON(vo.toJSONString());
            }
            return copy;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the email from a map of column names, as the server's rows would give it.
     */
    private static UserEmail email(long zuid, String id, boolean primary) {
        Map<String, Object> map = new HashMap<>();
        map.put("ZUID", zuid);
        map.put("EMAIL_ID", id);
        map.put("IS_PRIMARY", primary);
        map.put("IS_CONFIRMED", true);
        UserEmail email = new UserEmail();
        email.initialize(map);
        return email;
    }

    static User user() {
        Map<String, Object> map = new HashMap<>();
        map.put("ZUID", 1001L);
        map.put("ZOID", 2001L);
        map.put("USER_STATUS", 1);
        map.put("USER_ROLE", 0);
        map.put("GENDER", 1);
        map.put("REGISTERED_TIME", 1700000000000L);
        // Quotes, angle brackets and an ampersand must be escaped in XML and JSON and come back
        // exactly.
        map.put("FIRST_NAME", "Ada <&> \"Lovelace\"");
        // A newline and an accented letter check that whitespace and non-ASCII text survive both
        // forms.
        map.put("LAST_NAME", "Byron\nKing \u00e9");
        // The address is pipe-separated; the test reads Springfield back as the city and 12345 as
        // the postal code.
        map.put("ADDRESS", "1 Main St|Springfield|12345|IL");
        User user = new User(map);
        user.setEmails(new ArrayList<>(List.of(email(1001L, "ada@example.com", true), email(1001L, "ada.king@example.com", false))));
        return user;
    }

    @Test
    void userWithEmailsAndAddressComesBack() {
        for (Function<VO, VO> form : FORMS) {
            User back = (User) form.apply(user());
            assertEquals(1001L, back.getZUID());
            assertEquals(2001L, back.getZOID());
            assertEquals("Ada <&> \"Lovelace\"", back.getFirstName());
            assertEquals("Byron\nKing \u00e9", back.getLastName());
            assertEquals(1, back.getUserStatus());
            assertEquals(1700000000000L, back.getRegisteredTime());
            assertEquals("Springfield", back.getAddress().getCity());
            assertEquals("12345", back.getAddress().getPostalCode());
            assertEquals(2, back.getEmails().size());
            assertEquals("ada@example.com", back.getEmails().get(0).getEmailId());
            assertTrue(back.getEmails().get(0).isPrimary());
            // Emails are joined in list order, the primary one first here.
            assertEquals("ada@example.com,ada.king@example.com", back.getEmailIds());
        }
    }

    @Test
    void argKeepsTheTypesOfItsValue() throws Exception {
        // Covers a long, a boolean, a string array, a list of nested value objects and null.
        Object[] values = { 7L, true, new String[] { "a", "b" }, new ArrayList<>(List.of(user())), null };
        for (boolean xml : new boolean[] { true, false }) {
            for (Object value : values) {
                Arg sent = new Arg(0, value);
                Arg back = new Arg();
                if (xml) {
                    back.initialize(sent.toXMLString());
                } else {
                    back.initializeJSON(sent.toJSONString());
                }
                Object got = back.getValue();
                if (value == null) {
                    assertEquals(null, got);
                } else if (value instanceof String[]) {
                    assertArrayEquals((String[]) value, (String[]) got);
                } else if (value instanceof List) {
                    // The list must come back as an ArrayList, and the nested user must keep both
                    // of its emails.
                    assertEquals(ArrayList.class, got.getClass());
                    assertEquals("ada.king@example.com", ((User) ((List<?>) got).get(0)).getEmails().get(1).getEmailId());
                } else {
                    // 7L must come back as a Long; an Integer 7 would not be equal to it.
                    assertEquals(value, got);
                }
            }
        }
    }

    @Test
    void valueObjectsKeepWhatTheyAreGiven() throws Exception {
        Path file = Files.createTempFile("contacts", ".ser");
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            out.writeObject(new ArrayList<>(List.of(new UserContact("Ada", 1001L, "ada@example.com", "ada", null, null),
                    new UserContact("Grace", 1002L, "grace@example.com", "grace", null, null))));
        }
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            List<?> contacts = (List<?>) in.readObject();
            assertEquals("grace", ((UserContact) contacts.get(1)).getNickName());
        }
        Files.delete(file);
        // The value keeps every '=' after the first, so "k=x=y" gives x=y for k.
        assertEquals("x=y", User.convertToProperties("k=x=y;j").getProperty("k"));
        assertTrue(new Invitation(2001L, "grace@example.com", 0, 50001L, "Grace", "Hopper", "member", 3, null, null).isActive());
        assertEquals("Personal", new Phone("Personal", "+1 555 0100").getLabel());
    }

    @Test
    void malformedXmlIsAnIAMException() {
        // An unclosed element is reported as an IAMException with Z101 rather than as a parser
        // exception.
        IAMException e = assertThrows(IAMException.class, () -> new User().initialize("<vo c=\"com.adventnet.iam.User\">"));
        assertEquals(IAMException.IAMErrorCode.Z101, e.getErrorCodeObj());
    }
}
