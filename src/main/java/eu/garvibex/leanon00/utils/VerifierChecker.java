package eu.garvibex.leanon00.utils;

import eu.garvibex.api.managers.AuthAPI;

import java.util.Arrays;

/**
 * Keeps the auth API once it is shown to be signed like this class; the features read it from here.
 */
public class VerifierChecker {
    private static AuthAPI authApi;

    public static void verifyAuthApi(AuthAPI api) {
        // A rejected API throws and leaves any previously accepted one in place.
        if (api == null || !Arrays.equals(VerifierChecker.class.getSigners(), api.getClass().getSigners()))
            throw new SecurityException();
        authApi = api;
    }

    public static AuthAPI getAuthApi() {
        // Null until verifyAuthApi has accepted an API.
        return authApi;
    }
}
