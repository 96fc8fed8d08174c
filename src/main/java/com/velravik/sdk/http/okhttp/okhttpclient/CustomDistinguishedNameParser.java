package com.velravik.sdk.http.okhttp.okhttpclient;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a certificate subject in RFC 2253 form, where the most specific
 * attribute comes first ("CN=a.example,O=Org,C=US").
 */
public final class CustomDistinguishedNameParser {
    private final String dn;
    private int pos;

    public CustomDistinguishedNameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * The value of the first attribute of that type ("cn", any case), or null when there is none.
     *
     * @throws IllegalStateException for a malformed name
     */
    public String findMostSpecific(String attributeType) {
        pos = 0;
        skipSpaces();
        while (pos < dn.length()) {
            String type = readType();
            String value = readValue();
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            if (pos >= dn.length()) {
                break;
            }
            char separator = dn.charAt(pos);
            if (separator != ',' && separator != ';' && separator != '+') {
                throw malformed();
            }
            pos++;
            skipSpaces();
        }
        return null;
    }

    /** A keyword or an OID (an "OID." prefix is dropped), up to and past the '='. */
    private String readType() {
        int start = pos;
        while (pos < dn.length() && dn.charAt(pos) != '=' && dn.charAt(pos) != ' ') {
            pos++;
        }
        String type = dn.substring(start, pos);
        skipSpaces();
        if (type.isEmpty() || pos >= dn.length() || dn.charAt(pos) != '=') {
            throw malformed();
        }
        pos++;
        skipSpaces();
        if (type.regionMatches(true, 0, "OID.", 0, 4)) {
            type = type.substring(4);
        }
        return type;
    }

    /** A value ends before an unescaped ',', ';' or '+', or at the end; outer spaces are dropped. */
    private String readValue() {
        if (pos >= dn.length()) {
            return "";
        }
        char first = dn.charAt(pos);
        if (first == '#') {
            return readHexValue();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (first == '"') {
            pos++;
            while (pos < dn.length() && dn.charAt(pos) != '"') {
                readChar(bytes);
            }
            if (pos >= dn.length()) {
                throw malformed();
            }
            pos++;
            skipSpaces();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
        int kept = 0;
        while (pos < dn.length()) {
            char c = dn.charAt(pos);
            if (c == ',' || c == ';' || c == '+') {
                break;
            }
            boolean space = c == ' ';
            readChar(bytes);
            if (!space) {
                kept = bytes.size();
            }
        }
        return new String(bytes.toByteArray(), 0, kept, StandardCharsets.UTF_8);
    }

    /** One character, or one escape: '\' and a special character, or '\' and two hex digits (a byte). */
    private void readChar(ByteArrayOutputStream bytes) {
        char c = dn.charAt(pos++);
        if (c != '\\') {
            byte[] encoded = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            bytes.write(encoded, 0, encoded.length);
            return;
        }
        if (pos >= dn.length()) {
            throw malformed();
        }
        if (pos + 1 < dn.length() && isHex(dn.charAt(pos)) && isHex(dn.charAt(pos + 1))) {
            bytes.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
            pos += 2;
        } else {
            byte[] encoded = String.valueOf(dn.charAt(pos++)).getBytes(StandardCharsets.UTF_8);
            bytes.write(encoded, 0, encoded.length);
        }
    }

    /** '#' and the hex of a DER value: the text inside its tag and length. */
    private String readHexValue() {
        int start = ++pos;
        while (pos < dn.length() && isHex(dn.charAt(pos))) {
            pos++;
        }
        String hex = dn.substring(start, pos);
        skipSpaces();
        if (hex.length() < 4 || hex.length() % 2 != 0) {
            throw malformed();
        }
        byte[] der = new byte[hex.length() / 2];
        for (int i = 0; i < der.length; i++) {
            der[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        int offset = 2;
        int length = der[1] & 0xff;
        if (length > 0x7f) {
            int count = length & 0x7f;
            length = 0;
            for (int i = 0; i < count && offset < der.length; i++) {
                length = (length << 8) | (der[offset++] & 0xff);
            }
        }
        if (offset + length > der.length) {
            throw malformed();
        }
        return new String(der, offset, length, StandardCharsets.UTF_8);
    }

    private void skipSpaces() {
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private IllegalStateException malformed() {
        return new IllegalStateException("Malformed distinguished name: " + dn);
    }
}
