// Stand-in for the host bot's Base64Utils: Base64 of a string's UTF-8 bytes.
package com.github.manolo8.garvibex.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Utils {
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
