/*
 * Checks that CustomDistinguishedNameParser.findMostSpecific matches attribute types
 * case-insensitively, returns the first CN rather than the later "outer", undoes the escaped comma
 * and the quotes around "Vel + Co", and returns null for an absent type.
 */
package com.velravik.sdk.http.okhttp.okhttpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

public class CustomDistinguishedNameParserTest {

    @Test
    public void theFirstValueOfTheTypeIsFoundWithItsEscapesUndone() {
        X500Principal subject = new X500Principal("CN=api.vendor.example, OU=Sales\\, East, O=\"Vel + Co\", CN=outer");
        CustomDistinguishedNameParser parser = new CustomDistinguishedNameParser(subject);

        assertEquals("api.vendor.example", parser.findMostSpecific("cn"));
        assertEquals("Sales, East", parser.findMostSpecific("OU"));
        assertEquals("Vel + Co", parser.findMostSpecific("o"));
        assertNull(parser.findMostSpecific("c"));
    }
}
