// Stand-in for the host bot's AuthAPI: authentication and donor state.
package eu.garvibex.api.managers;

public class AuthAPI {
    public boolean authenticated;
    public String authId = "local-user";
    public boolean donor;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setupAuth() {
        authenticated = true;
    }

    public String getAuthId() {
        return authId;
    }

    public boolean requireDonor() {
        return donor;
    }
}
